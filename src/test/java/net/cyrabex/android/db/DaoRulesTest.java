/*
 * Exercises four local DAOs under Robolectric: BalanceDao paging, CreditRepayDao card
 * de-duplication, TransferAccountDao's payee cap, and NotifyDao's read-date filter. Each test
 * inserts rows through the DAO and reads them back through its query method, checking counts and
 * newest-first order. CreditRepayDao and TransferAccountDao are obtained through getInstance, and
 * @After releases CreditRepayDao only.
 */
package net.cyrabex.android.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import net.cyrabex.android.beans.ExtraItemBean;
import net.cyrabex.android.beans.ItemBean;
import net.cyrabex.android.beans.TimedRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 本地库的规则：余额查询分页、信用卡还款卡片去重、转账收款人最近 5 个、公告按已读日期过滤 */
@RunWith(RobolectricTestRunner.class)
public class DaoRulesTest {

    @After
    public void release() {
        // Runs after every test, including tests that never touch this DAO.
        CreditRepayDao.getInstance().release();
    }

    @Test
    public void balancePagesFollowEachOtherWithoutOverlap() {
        BalanceDao dao = new BalanceDao(RuntimeEnvironment.getApplication());
        // Inserts 25 rows for u1 with amounts 0..24 and times 10:00..10:24, so a later time always
        // goes with a higher amount.
        for (int i = 0; i < 25; i++) {
            ContentValues v = new ContentValues();
            v.put("user_id", "u1");
            v.put("bl_amt", "" + i);
            v.put("bl_card", "card" + i);
            v.put("bl_time", String.format("2026-01-01 10:%02d:00", i));
            dao.insert(v);
        }
        // This row belongs to another user and has a later time; it must not show up in any of
        // u1's pages.
        ContentValues other = new ContentValues();
        other.put("user_id", "u2");
        other.put("bl_time", "2027-01-01 00:00:00");
        dao.insert(other);

        // Pages are zero-based with 10 rows each, newest first: page 0 starts at amount 24, page 1
        // at 14, and page 2 holds the 5 rows 4..0, ending with 0.
        ArrayList<TimedRecord> first = dao.queryRecords("u1", 0, 10);
        ArrayList<TimedRecord> second = dao.queryRecords("u1", 1, 10);
        ArrayList<TimedRecord> third = dao.queryRecords("u1", 2, 10);
        assertEquals(10, first.size());
        assertEquals("24", first.get(0).getContent());
        assertEquals("14", second.get(0).getContent());
        assertEquals(5, third.size());
        assertEquals("0", third.get(4).getContent());
        dao.close();
    }

    /**
     * Maps the fields as message=user, name=card number, value=time, unit=mobile and remark=bank.
     */
    private static ItemBean card(String user, String no, String time, String mobile, String bank) {
        ItemBean b = new ItemBean();
        b.message = user;
        b.setName(no);
        b.setValue(time);
        b.setUnit(mobile);
        b.setRemark(bank);
        return b;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void creditCardIsStoredOnceAndNewestFirst() {
        CreditRepayDao dao = CreditRepayDao.getInstance();
        // Trace: 6225 is saved twice, and the result keeps the later mobile number but the first
        // bank name. The save with an empty card number is not listed, and u2's card is kept
        // apart, which leaves 2 cards for u1, with 6225 (newest save) ahead of 4392.
        dao.save(card("u1", "6225", "2026-01-01", "13900000000", "招商银行"));
        dao.save(card("u1", "4392", "2026-01-02", "13900000000", "中国银行"));
        dao.save(card("u1", "6225", "2026-01-03", "13911111111", "别的银行"));
        dao.save(card("u1", "", "2026-01-04", "", ""));
        dao.save(card("u2", "9999", "2026-01-05", "", ""));

        ArrayList<ItemBean> cards = (ArrayList<ItemBean>) dao.queryRecords("u1");
        assertEquals(2, cards.size());
        assertEquals("6225", cards.get(0).getName());
        assertEquals("13911111111", cards.get(0).getUnit());
        assertEquals("招商银行", cards.get(0).getRemark());
        assertEquals("4392", cards.get(1).getName());
    }

    /**
     * The card number goes into amount and the payee name into label; the payer is always "payer".
     */
    private static ExtraItemBean payee(String no, String name) {
        ExtraItemBean b = new ExtraItemBean();
        b.message = "payer";
        b.setAmount(no);
        b.setLabel(name);
        b.setType("工商银行");
        return b;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void transferKeepsTheFiveLatestPayeesAndUpdateMovesOneUp() throws Exception {
        TransferAccountDao dao = TransferAccountDao.getInstance();
        // Saves 7 payees, 622200..622206, and the 3 ms sleep spaces the saves apart in time.
        for (int i = 0; i < 7; i++) {
            dao.save(payee("62220" + i, "收款人" + i));
            Thread.sleep(3);
        }
        // Checks that 622201 is still stored before it is updated.
        assertEquals(true, dao.exists("payer", "622201"));
        // After the update the list is capped at 5, with 622201 first under its new name, followed
        // by 622206.
        dao.update(payee("622201", "改名"));

        ArrayList<ExtraItemBean> list = (ArrayList<ExtraItemBean>) dao.queryRecords("payer");
        assertEquals(5, list.size());
        assertEquals("改名", list.get(0).getLabel());
        assertEquals("622201", list.get(0).getAmount());
        assertEquals("622206", list.get(1).getAmount());
    }

    @Test
    public void noticesNewerThanTheReadDateOnly() {
        NotifyDao dao = new NotifyDao(RuntimeEnvironment.getApplication()).open();
        String[] dates = { "2026-01-01 09:00:00", "2026-01-02 09:00:00", "2026-01-03 09:00:00" };
        for (String d : dates) {
            ContentValues v = new ContentValues();
            v.put("user_id", "u1");
            v.put("notify_content", d);
            v.put("notify_date", d);
            dao.insert(v);
        }
        // An empty read date returns all 3 notices for u1.
        Cursor all = dao.queryNotify("u1", "");
        assertEquals(3, all.getCount());
        all.close();
        // The filter is strictly newer: the notice dated exactly 2026-01-02 09:00:00 is excluded,
        // leaving only the 01-03 one.
        Cursor unread = dao.queryNotify("u1", "2026-01-02 09:00:00");
        assertEquals(1, unread.getCount());
        unread.moveToFirst();
        assertEquals("2026-01-03 09:00:00", unread.getString(unread.getColumnIndex("notify_content")));
        unread.close();
        dao.close();
    }
}
