/*
 * Base for the singleton DAOs: field initialisers open a writable connection through the
 * application context as soon as a subclass is constructed, and close() releases it.
 */
package net.cyrabex.android.db;

import android.database.sqlite.SQLiteDatabase;

import net.cyrabex.android.base.BaseApplication;

public abstract class BaseDao extends DatabaseAccess {
	protected DatabaseHelper dbHelper = new DatabaseHelper(this,
			BaseApplication.instance);
	protected SQLiteDatabase database = dbHelper.getWritableDatabase();

	public void close() {
		if (dbHelper != null)
			dbHelper.close();
	}

}
