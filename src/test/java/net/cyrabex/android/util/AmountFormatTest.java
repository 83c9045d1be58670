/*
 * Unit tests for the two amount conversions in Utils: formatAmount turns a cent string into yuan
 * with two decimals and keeps the sign, and yuanToFen turns a yuan string with up to two decimals
 * into cents.
 */
package net.cyrabex.android.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** 金额格式：分 → 元的显示（收款、列表、结果页），网页给的元 → 分（充值付款单） */
public class AmountFormatTest {
    @Test
    public void centsShowAsYuan() {
        assertEquals("0.05", Utils.formatAmount("5"));
        assertEquals("0.50", Utils.formatAmount("50"));
        assertEquals("1234.00", Utils.formatAmount("123400"));
        assertEquals("-12.34", Utils.formatAmount("-1234"));
    }

    @Test
    public void yuanTextBecomesCents() {
        assertEquals(1000, Utils.yuanToFen("10"));
        assertEquals(1050, Utils.yuanToFen("10.5"));
        // A missing integer part is accepted: .05 gives 5 cents.
        assertEquals(5, Utils.yuanToFen(".05"));
        assertEquals(1999, Utils.yuanToFen("19.99"));
    }
}
