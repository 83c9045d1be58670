/*
 * Plain serializable holder for one member trade waiting to be uploaded, with one getter and one
 * setter per field. TradeDatabase.save copies every field into a table row, and getPendingTrades
 * builds beans back from rows, so a field added here needs a column and a mapping in both methods.
 */
package net.cyrabex.android.member;

import java.io.Serializable;

/**
 * 一笔会员交易（上传到会员服务器 /membercard/v2/trade/add 的内容），上传前先存在本地 TradeDatabase。
 * amount 以分计，method 2 为现金。
 */
public class TradeBean implements Serializable {
    /**
     * Fixed so that beans serialized earlier still deserialize. Changing it makes reading them
     * fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key of TradeDatabase's table: saving another bean with the same value replaces the
     * earlier row.
     */
    private String syssn;
    private String customerId;
    private String mobile;
    private String userId;
    private String tradeTime;
    private int method;
    private int amount;

    public String getSyssn() {
        return syssn;
    }

    public void setSyssn(String syssn) {
        this.syssn = syssn;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
