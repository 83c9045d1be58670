package net.cyrabex.android.member;

import java.io.Serializable;

/**
 * 会员交易明细的一行（/membercard/v2/trade/list 的一条记录）。
 */
public class MemberTradeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String amount;
    private String method;
    private String memo;
    private String syssn;
    private String tradeTime;
    // 这一行代表的交易笔数：服务器每行是一笔
    private int count = 1;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getSyssn() {
        return syssn;
    }

    public void setSyssn(String syssn) {
        this.syssn = syssn;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public int getCount() {
        return count;
    }
}
