/*
 * Stores and reads balance records for a user in the balance table of the shared SQLite database.
 * The constructor builds its own DatabaseHelper and opens a writable connection at once, so every
 * method can run right after construction, and close() ends that connection. queryRecords pages
 * through a user's rows, newest bl_time first, into TimedRecord objects. Each record carries the
 * row _id, and deleteRecord takes that id back to remove one row, while deleteAll clears every row
 * of the user.
 */
package net.cyrabex.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.cyrabex.android.beans.TimedRecord;
import net.cyrabex.android.util.QfLog;

public final class BalanceDao extends DatabaseAccess {
	private static final String TABLE = "balance";
	private Context context;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;

	public BalanceDao(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(this, this.context);
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Any exception is logged and whatever rows were read so far are returned, so the caller gets
	 * an empty list rather than an error. For example, start 2 and end 10 skip 20 rows and return
	 * rows 21 to 30.
	 */
	public final ArrayList<TimedRecord> queryRecords(String user_id, int start,
			int end) {
		Cursor cursor = null;
		ArrayList<TimedRecord> records = new ArrayList<TimedRecord>();
		try {
			// bl_time is a text column, so the descending order compares the stored strings, not
			// numbers.
			String sql = "select _id,bl_amt,bl_time,bl_card from " + TABLE
					+ "  where user_id = ? order by bl_time desc limit ?,?  ";
			// Offset is start*end (page start of end rows each) and end is the row count.
			String selection[] = { user_id, start * end + "",
					String.valueOf(end) };

			cursor = database.rawQuery(sql, selection);

			QfLog.logInfo("query trade Record sql: " + sql);
			while (cursor.moveToNext()) {
				String card = cursor.getString(cursor.getColumnIndex("bl_card"));
				String time = cursor.getString(cursor.getColumnIndex("bl_time"));
				String amount = cursor.getString(cursor.getColumnIndex("bl_amt"));
				// The row id is read as an int, widened, and kept in the record's time slot; the
				// card becomes the title, the amount the content and bl_time the remark.
				long id = cursor.getInt(cursor.getColumnIndex("_id"));
				TimedRecord record = new TimedRecord();
				record.setContent(amount);
				record.setTitle(card);
				record.setRemark(time);
				record.setTime(id);
				records.add(record);
			}
		} catch (Exception ex) {
			QfLog.logException(ex);
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (cursor != null)
				cursor.close();
		}

		return records;
	}

	public final void close() {
		dbHelper.close();
	}

	public final void insert(ContentValues values) {
		database.insert(TABLE, null, values);
	}

	public final void deleteAll(String user_id) {
		String where = "user_id = ?  ";
		String whereArgs[] = { user_id };
		database.delete(TABLE, where, whereArgs);
		QfLog.logInfo("del all user_iddatas");
	}

	/**
	 * value is the row _id, the same number queryRecords placed in TimedRecord.setTime; matching
	 * user_id too keeps one user from deleting another's row.
	 */
	public final void deleteRecord(String user_id, long value) {
		String where = "user_id = ?  and _id = ? ";
		String whereArgs[] = { user_id, String.valueOf(value) };
		database.delete(TABLE, where, whereArgs);
		QfLog.logInfo("del single sql : " + user_id + "  " + value);
	}
}
