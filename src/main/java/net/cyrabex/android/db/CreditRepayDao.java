/*
 * Keeps one row per user and credit card in credit_repay through a lazily created singleton that
 * shares BaseDao's connection. ItemBean carries the data: message is the user id, name the card,
 * value the swipe time, unit the mobile and remark the bank. save looks the pair up with exists
 * and then updates or inserts. release closes the connection and clears the singleton, so the next
 * getInstance opens a fresh one.
 */
package net.cyrabex.android.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import net.cyrabex.android.beans.ItemBean;
import net.cyrabex.android.util.QfLog;

public final class CreditRepayDao extends BaseDao {
	private static CreditRepayDao instance = null;

	private CreditRepayDao() {
	};

	public static CreditRepayDao getInstance() {
		if (instance == null) {
			instance = new CreditRepayDao();
		}

		return instance;
	}

	/**
	 * Any matching row gives true; a query error is logged and gives false, which makes save
	 * insert.
	 */
	private boolean exists(ItemBean itemBean) {
		Cursor cursor = null;
		try {
			String sql = "select _id from credit_repay  where user_id = ? and credit_card = ?";
			String selection[] = { itemBean.message, itemBean.getName() };
			cursor = database.rawQuery(sql, selection);
			QfLog.logInfo("query trade Record sql: " + sql);
			if (cursor.moveToNext()) {
				return true;
			}
		} catch (Exception ex) {
			QfLog.logException(ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;

	}

	// Updates the stored card for this user if present, otherwise inserts it.
	public Object save(Object object) {
		ItemBean itemBean = (ItemBean) object;
		// A null or empty card stores nothing, and save returns null in every case.
		if (itemBean.getName() == null || itemBean.getName().equals("")) {
			return null;
		}
		if (exists(itemBean)) {
			// An update rewrites only swip_time and mobile, so the bank stays as first inserted.
			ContentValues values = new ContentValues();
			values.put("swip_time", itemBean.getValue());
			values.put("mobile", itemBean.getUnit());

			database.update(
					"credit_repay",
					values,
					"user_id = ? and credit_card =  ? ",
					new String[] { itemBean.message,
							itemBean.getName() });
		} else {

			ContentValues values = new ContentValues();

			values.put("credit_card", itemBean.getName());
			values.put("mobile", itemBean.getUnit());
			values.put("swip_time",itemBean.getValue());
			values.put("user_id", itemBean.message);
			values.put("bank", itemBean.getRemark());
			database.insert("credit_repay", null, values);
		}
		return null;
	}

	public Object queryRecords(String user_id) {

		Cursor cursor = null;
		ArrayList<ItemBean> creditRepayings = new ArrayList<ItemBean>();
		try {
			String sql = "select _id,credit_card,mobile,swip_time,bank from credit_repay "
					+ " where user_id = ? order by swip_time desc limit ?,?  ";
			// With LIMIT offset,count, SQLite treats the offset -1 as 0, so at most the 10 newest
			// rows by swip_time come back.
			String selection[] = { user_id, -1 + "", String.valueOf(10) };

			cursor = database.rawQuery(sql, selection);

			QfLog.logInfo("query trade Record sql: " + sql);
			while (cursor.moveToNext()) {
				String card = cursor.getString(cursor.getColumnIndex("credit_card"));
				String swipTime = cursor.getString(cursor.getColumnIndex("swip_time"));
				String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
				String id = cursor.getString(cursor.getColumnIndex("_id"));
				String bank = cursor.getString(cursor.getColumnIndex("bank"));
				ItemBean itemBean = new ItemBean();
				itemBean.setName(card);
				itemBean.setValue(swipTime);
				// The row id is kept as text in code.
				itemBean.code = id;
				itemBean.setRemark(bank);
				itemBean.setUnit(mobile);
				creditRepayings.add(itemBean);
			}
		} catch (Exception ex) {
			QfLog.logException(ex);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return creditRepayings;
	}

	/**
	 * Once the instance is cleared, a later getInstance builds a new DAO with a new connection.
	 */
	public void release() {
		this.close();
		if (instance != null) {
			instance = null;
		}
	}

}
