/*
 * Reads and writes the notify table. Unlike the other DAOs, the constructor opens nothing: open()
 * must be called before queryNotify, insert or close, and it returns this so the calls can be
 * chained. queryNotify hands back a live Cursor that the caller must close.
 */
package net.cyrabex.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class NotifyDao extends DatabaseAccess {

	private final Context context;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;

	public NotifyDao(Context ctx) {
		this.context = ctx;
	}

	// Only notifications newer than newestDate are returned when it is given.
	public final Cursor queryNotify(String user_id, String newestDate) {
		String str_query = "user_id= ?";
		// A null user_id becomes the string "null" here and matches no real user.
		String[] args = { String.valueOf(user_id) };
		if ((newestDate != null) && (!newestDate.equals(""))) {
			// notify_date is text, so "newer" means greater in string comparison.
			str_query = str_query + " and notify_date> ?";
			args = new String[] { String.valueOf(user_id), newestDate };
		}

		String[] columns = { "_id", "notify_date", "notify_content" };

		return database.query("notify", columns, str_query, args, null, null,
				"notify_date desc");
	}

	public final NotifyDao open() {
		dbHelper = new DatabaseHelper(this, context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public final void insert(ContentValues cv) {
		database.insert("notify", null, cv);
	}

	public final void close() {
		dbHelper.close();
	}
}
