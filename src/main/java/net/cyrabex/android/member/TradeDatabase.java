/*
 * Keeps member trades on the device in one SQLite table, keyed by syssn, until they reach the
 * server. getInstance hands out a single shared helper. save adds a trade or overwrites one with
 * the same syssn, getPendingTrades reads back one user's rows, and delete removes a row by syssn
 * once its upload succeeds.
 */
package net.cyrabex.android.member;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import net.cyrabex.android.base.BaseApplication;

/**
 * 还没传到会员服务器的会员交易。上传成功后按 syssn 删除，其余的下次再传。
 */
public class TradeDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "qianfang_member_trade.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "member_trade";

    /**
     * Created lazily under the class lock in getInstance, so every caller shares one helper and
     * its open database.
     */
    private static TradeDatabase instance;

    private TradeDatabase() {
        // Uses BaseApplication.instance as the context, so that field must be set before the first
        // getInstance call.
        super(BaseApplication.instance, DB_NAME, null, DB_VERSION);
    }

    public static synchronized TradeDatabase getInstance() {
        if (instance == null) {
            instance = new TradeDatabase();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (syssn TEXT PRIMARY KEY, user_id TEXT, customer_id TEXT,"
                + " mobile TEXT, amount INTEGER, method INTEGER, trade_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards every pending trade that has not yet been uploaded whenever
        // DB_VERSION is raised.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** 记下一笔待上传的交易（同一 syssn 只留一条） */
    public boolean save(TradeBean trade) {
        ContentValues values = new ContentValues();
        values.put("syssn", trade.getSyssn());
        values.put("user_id", trade.getUserId());
        values.put("customer_id", trade.getCustomerId());
        values.put("mobile", trade.getMobile());
        values.put("amount", trade.getAmount());
        values.put("method", trade.getMethod());
        values.put("trade_time", trade.getTradeTime());
        // With CONFLICT_REPLACE, an existing row with the same syssn is removed and the new one is
        // inserted. The method returns false only when the insert reports -1.
        return getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public void delete(String syssn) {
        // Deleting a syssn that has no row changes nothing and raises no error.
        getWritableDatabase().delete(TABLE, "syssn = ?", new String[] { syssn });
    }

    public ArrayList<TradeBean> getPendingTrades(String userId) {
        ArrayList<TradeBean> trades = new ArrayList<TradeBean>();
        // Column order here fixes the indexes 0 to 6 read below. Reordering the SELECT list
        // without changing those indexes puts values into the wrong setters.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT syssn, user_id, customer_id, mobile, amount, method, trade_time FROM " + TABLE
                        + " WHERE user_id = ?", new String[] { userId });
        try {
            while (cursor.moveToNext()) {
                TradeBean trade = new TradeBean();
                trade.setSyssn(cursor.getString(0));
                trade.setUserId(cursor.getString(1));
                trade.setCustomerId(cursor.getString(2));
                trade.setMobile(cursor.getString(3));
                // A NULL amount or method column reads back as 0.
                trade.setAmount(cursor.getInt(4));
                trade.setMethod(cursor.getInt(5));
                trade.setTradeTime(cursor.getString(6));
                trades.add(trade);
            }
        } finally {
            // Closes the cursor even when building a bean throws.
            cursor.close();
        }
        return trades;
    }
}
