/*
 * Stores members in one SQLite table keyed by the pair customer_id and user_id, through a single
 * lazily created helper on the application context. Bulk sync goes through insertAll inside one
 * transaction, single edits through insert and update. Every read builds ClientInfo objects with
 * fromCursor in COLUMNS order. Both insert paths replace on conflict, so a member already stored
 * for that merchant is overwritten rather than rejected.
 */
package net.cyrabex.android.member;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.function.clientmanager.ClientInfo;
import net.cyrabex.android.util.QfLog;

/**
 * 本地会员表：每个商户（user_id）一份从服务器同步来的会员，按 customer_id 区分。
 */
public class MemberDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "qianfang_member.db";
    /**
     * Raising this makes onUpgrade drop and recreate the table, so stored members are gone until
     * the next sync.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "member";

    private static MemberDatabase instance;

    /** 批量写入进行中，此时不再开始另一次批量写入 */
    public volatile boolean inserting = false;

    private MemberDatabase() {
        super(BaseApplication.instance, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so two threads cannot each create a helper.
     */
    public static synchronized MemberDatabase getInstance() {
        if (instance == null) {
            instance = new MemberDatabase();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With the composite key, the same customer_id can exist under several user_id values;
        // only a matching pair conflicts.
        db.execSQL("CREATE TABLE " + TABLE + " (customer_id TEXT NOT NULL, user_id TEXT NOT NULL,"
                + " name TEXT, mobile TEXT, sex TEXT, note TEXT, small_url TEXT, big_url TEXT,"
                + " PRIMARY KEY (customer_id, user_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    private static ContentValues toValues(ClientInfo member, String userId) {
        ContentValues values = new ContentValues();
        values.put("customer_id", member.getCustomerId());
        values.put("user_id", userId);
        values.put("name", member.getCustomerName());
        values.put("mobile", member.getPhone());
        values.put("sex", member.getSex());
        values.put("note", member.getNote());
        values.put("small_url", member.getSmallPhotoUrl());
        values.put("big_url", member.getBigPhotoUrl());
        return values;
    }

    /**
     * Indexes 0 to 6 follow COLUMNS, so changing either order requires changing the other.
     */
    private static ClientInfo fromCursor(Cursor cursor) {
        ClientInfo member = new ClientInfo();
        member.setCustomerId(cursor.getString(0));
        member.setCustomerName(cursor.getString(1));
        member.setPhone(cursor.getString(2));
        member.setSex(cursor.getString(3));
        member.setNote(cursor.getString(4));
        member.setSmallPhotoUrl(cursor.getString(5));
        member.setBigPhotoUrl(cursor.getString(6));
        return member;
    }

    private static final String COLUMNS = "customer_id, name, mobile, sex, note, small_url, big_url";

    /** 同步来的一批会员：已有的（同一 customer_id）被替换 */
    public boolean insertAll(ArrayList members, String userId) {
        // Set before the transaction and cleared in finally, so a failed batch does not leave it
        // true.
        inserting = true;
        SQLiteDatabase db = getWritableDatabase();
        // One transaction for the batch: a failure on any row rolls back all of them, since
        // setTransactionSuccessful is then never reached.
        db.beginTransaction();
        try {
            for (int i = 0; i < members.size(); i++) {
                db.insertWithOnConflict(TABLE, null, toValues((ClientInfo) members.get(i), userId),
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            QfLog.logException(e);
            return false;
        } finally {
            db.endTransaction();
            inserting = false;
        }
    }

    public boolean insert(ClientInfo member, String userId) {
        // insertWithOnConflict returns -1 on error, so true means the row was written.
        return getWritableDatabase().insertWithOnConflict(TABLE, null, toValues(member, userId),
                SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /** 修改会员资料；没有新值（null）的列保持原样 */
    public boolean update(ClientInfo member, String userId) {
        ContentValues values = toValues(member, userId);
        for (String key : new String[] { "name", "mobile", "sex", "note", "small_url", "big_url" }) {
            // Dropping null values keeps the old column. A member with only a new note changes
            // just note, and an update cannot set a column back to null.
            if (values.get(key) == null) {
                values.remove(key);
            }
        }
        // True only if a row for this customer and merchant existed.
        return getWritableDatabase().update(TABLE, values, "customer_id = ? AND user_id = ?",
                new String[] { member.getCustomerId(), userId }) > 0;
    }

    public ClientInfo getMember(String customerId) {
        // Matches on customer_id alone, across all user_id values, and returns null when no row is
        // found.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT " + COLUMNS + " FROM " + TABLE + " WHERE customer_id = ?", new String[] { customerId });
        try {
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** 商户的全部会员，后加入的在前 */
    public ArrayList getMembers(String userId) {
        ArrayList members = new ArrayList();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT " + COLUMNS + " FROM " + TABLE + " WHERE user_id = ? ORDER BY rowid DESC",
                new String[] { userId });
        try {
            // No rows gives an empty list, never null.
            while (cursor.moveToNext()) {
                members.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return members;
    }

    /** 该商户是否已有这个手机号的会员 */
    public boolean contains(String userId, String mobile) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT 1 FROM " + TABLE + " WHERE user_id = ? AND mobile = ?", new String[] { userId, mobile });
        try {
            // True when at least one row matched; SELECT 1 fetches nothing else.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
