/*
 * Serializable holder for one member trade's amount and time, both kept as strings exactly as they
 * are set, with a fixed serialVersionUID.
 */
package net.cyrabex.android.member;

import java.io.Serializable;

/**
 * 会员交易明细的一行（/membercard/v2/trade/list 的一条记录）。
 */
public class MemberTradeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String amount;
    private String tradeTime;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    // 这一行代表的交易笔数：服务器每行是一笔
    public int getCount() {
        return 1;
    }
}
