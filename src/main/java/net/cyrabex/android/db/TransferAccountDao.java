/*
 * Keeps a user's saved transfer recipients in trs_accounts through a lazily created singleton on
 * BaseDao's connection. ExtraItemBean carries the fields: label is the receiver name, amount the
 * receiver account, date the sender name, status the phone, type the bank, extra the sender id
 * card and message the user id. A recipient is keyed by user and receiver account: exists checks
 * that key, update rewrites a matching row and save inserts a new one. queryRecords returns the
 * five most recently added or updated rows.
 */
package net.cyrabex.android.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import net.cyrabex.android.beans.ExtraItemBean;
import net.cyrabex.android.util.QfLog;

public final class TransferAccountDao extends BaseDao {
	private static TransferAccountDao instance = null;

	private TransferAccountDao() {
	}

	public static TransferAccountDao getInstance() {
		if (instance == null) {
			instance = new TransferAccountDao();
		}

		return instance;
	}

	public Object save(Object object) {
		ExtraItemBean extraItemBean = (ExtraItemBean) object;
		// Without a receiver account nothing is stored, because that value is the lookup key for
		// exists and update.
		if (extraItemBean.getAmount() == null
				|| extraItemBean.getAmount().equals("")) {
			return null;
		}
		ContentValues values = new ContentValues();

		values.put("receiver_name", extraItemBean.getLabel());
		values.put("receiver_cd", extraItemBean.getAmount());
		values.put("sender_name", extraItemBean.getDate());
		values.put("user_id", extraItemBean.message);
		values.put("phone_number", extraItemBean.getStatus());
		values.put("bank", extraItemBean.getType());
		// add_time is the current time in milliseconds, which sets the newest-first order in
		// queryRecords.
		values.put("add_time", System.currentTimeMillis());
		values.put("sender_idcard", extraItemBean.getExtra());
		database.insert("trs_accounts", null, values);
		return null;
	}

	public Object queryRecords(String user_id) {

		Cursor cursor = null;
		ArrayList<ExtraItemBean> trsAccounts = new ArrayList<ExtraItemBean>();
		try {
			String sql = "select _id,receiver_name,receiver_cd,bank,sender_idcard,sender_name,phone_number,add_time"
					+ " from trs_accounts "
					+ " where user_id = ? order by add_time desc limit ?,?  ";
			// SQLite treats the offset -1 as 0, so at most 5 rows are returned.
			String selection[] = { user_id, -1 + "", String.valueOf(5) };

			cursor = database.rawQuery(sql, selection);

			while (cursor.moveToNext()) {
				String receiverName = cursor.getString(cursor.getColumnIndex("receiver_name"));
				String receiverCard = cursor.getString(cursor.getColumnIndex("receiver_cd"));
				String senderName = cursor.getString(cursor.getColumnIndex("sender_name"));
				String phoneNumber = cursor.getString(cursor.getColumnIndex("phone_number"));
				String bank = cursor.getString(cursor.getColumnIndex("bank"));
				String senderIdCard = cursor.getString(cursor.getColumnIndex("sender_idcard"));
				String id = cursor.getString(cursor.getColumnIndex("_id"));
				ExtraItemBean extraItemBean = new ExtraItemBean();
				// code ends up as the real row id, because the later assignment overwrites this
				// one.
				extraItemBean.code = "_id";
				extraItemBean.setLabel(receiverName);
				extraItemBean.setAmount(receiverCard);
				extraItemBean.setDate(senderName);
				extraItemBean.setStatus(phoneNumber);
				extraItemBean.code = id;
				// message is set to the queried user so an item can be passed straight back to
				// update, which matches on message and amount.
				extraItemBean.message = user_id;
				extraItemBean.setType(bank);
				extraItemBean.setExtra(senderIdCard);
				trsAccounts.add(extraItemBean);
			}
		} catch (Exception ex) {
			QfLog.logException(ex);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return trsAccounts;
	}

	/**
	 * Any matching row gives true; a query error is logged and gives false.
	 */
	public boolean exists(String user_id, String account) {
		Cursor cursor = null;
		try {
			String sql = "select _id from trs_accounts  where user_id = ? and receiver_cd = ?";
			String selection[] = { user_id, account };
			cursor = database.rawQuery(sql, selection);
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

	/**
	 * The receiver account and bank stay unchanged because the account is the match key.
	 * Refreshing add_time moves the row to the top of queryRecords.
	 */
	public Object update(Object object) {
		ExtraItemBean extraItemBean = (ExtraItemBean) object;
		ContentValues values = new ContentValues();
		values.put("receiver_name", extraItemBean.getLabel());
		values.put("sender_name", extraItemBean.getDate());
		values.put("sender_idcard", extraItemBean.getExtra());
		values.put("phone_number", extraItemBean.getStatus());
		values.put("add_time", System.currentTimeMillis());

		database.update(
				"trs_accounts",
				values,
				"user_id = ? and receiver_cd =  ? ",
				new String[] { extraItemBean.message,
						extraItemBean.getAmount() });
		return null;
	}

	/**
	 * Unlike CreditRepayDao.release, this leaves the singleton in place, so getInstance keeps
	 * returning this object.
	 */
	@Override
	public final void close() {
		if (dbHelper != null)
			dbHelper.close();
	}

}
