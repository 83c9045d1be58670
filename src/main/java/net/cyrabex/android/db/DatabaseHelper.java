/*
 * Opens the qianfang.db SQLite file at schema version 11 and creates the four tables the DAOs use.
 * Each DAO constructs its own helper and passes itself as the owner. On a version change only the
 * credit_repay and trs_accounts tables are dropped and rebuilt.
 */
package net.cyrabex.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends
		SQLiteOpenHelper {
	final DatabaseAccess owner;
	private Context context;

	public DatabaseHelper(DatabaseAccess owner, Context ctx) {
		// Raising this version number makes existing installs run onUpgrade on their next open.
		super(ctx, "qianfang.db", null, 11);
		this.owner = owner;
		context = ctx;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db
				.execSQL("CREATE TABLE IF NOT EXISTS notify (_id INTEGER primary key autoincrement, user_id text, notify_content text, notify_date text);");
		db
				.execSQL("CREATE TABLE IF NOT EXISTS trs_accounts (_id INTEGER primary key autoincrement, user_id text, bank text, receiver_name text, receiver_cd text, sender_name text, add_time text, sender_idcard text, phone_number text);");
		db
				.execSQL("CREATE TABLE IF NOT EXISTS balance (_id INTEGER primary key autoincrement, user_id text, bl_amt text, bl_card text, bl_time text);");
		// Unlike the other three, this statement has no IF NOT EXISTS; it still works on upgrade
		// because onUpgrade drops credit_repay first.
		db
				.execSQL("CREATE TABLE credit_repay (_id INTEGER primary key autoincrement, mobile text, swip_time text, user_id text, bank text, credit_card text);");

	}

	// Only credit_repay and trs_accounts are rebuilt; the other tables keep their data.
	@Override
	public final void onUpgrade(SQLiteDatabase db,
			int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS credit_repay");
		db.execSQL("DROP TABLE IF EXISTS trs_accounts");
		// Rerunning onCreate recreates the two dropped tables, while IF NOT EXISTS leaves notify
		// and balance untouched.
		onCreate(db);
	}
}
