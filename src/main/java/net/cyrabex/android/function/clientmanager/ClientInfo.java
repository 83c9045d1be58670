/*
 * Holds one client's profile, card and trade figures as a Serializable bean, so a whole record can
 * travel between screens as an Intent extra; the trade record screen reads it back under the key
 * "data". Nearly every value is kept as a string exactly as set, with no parsing or validation,
 * and only vip, active and marked are booleans. Getters return fields unchanged, except getRemark,
 * which turns null into an empty string.
 */
package net.cyrabex.android.function.clientmanager;

import java.io.Serializable;

/* 客户信息 */
public final class ClientInfo implements Serializable {

    /**
     * Sent as customer_id in every trade list request made by the trade record screen.
     */
    private String customerId;

    private String customerName;

    private String phone;

    private String sex;

    private String birthday;

    /* 是否为vip（服务端 sex 为 "2" 时为 true，setFemale 即写此项） */
    private boolean vip;

    /* 是否激活 */
    private boolean active;

    private String cardNo;

    private String level;

    private String memberType;

    // 备注
    private String note;

    // 个人备注
    private String remark;

    private String balance;
    // 储值卡余额（分）
    private String cardBalance;
    private String bigPhotoUrl;
    private String smallPhotoUrl;
    private String cardTradeCount;
    private String tradeTotalAmount;
    private String tradeTotalCount;
    private String points;
    private boolean marked;

    /**
     * Returns "" rather than null when no remark was set or null was passed to setRemark; getNote,
     * by contrast, returns null unchanged.
     */
    public String getRemark() {
        if (remark == null)
            return "";
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }


    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getPhone() {
        return phone;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * sex is a separate string from vip; setting one never changes the other.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public boolean isVip() {
        return vip;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public boolean isActive() {
        return active;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNote(String note) {
        this.note = note;
    }


    public String getNote() {
        return note;
    }

    public String getCardBalance() {
        return cardBalance;
    }

    public void setCardBalance(String cardBalance) {
        this.cardBalance = cardBalance;
    }

    public String getBigPhotoUrl() {
        return bigPhotoUrl;
    }

    public void setBigPhotoUrl(String bigPhotoUrl) {
        this.bigPhotoUrl = bigPhotoUrl;
    }

    public String getSmallPhotoUrl() {
        return smallPhotoUrl;
    }

    public void setSmallPhotoUrl(String smallPhotoUrl) {
        this.smallPhotoUrl = smallPhotoUrl;
    }

    public void setCardTradeCount(String cardTradeCount) {
        this.cardTradeCount = cardTradeCount;
    }

    public void setTradeTotalAmount(String tradeTotalAmount) {
        this.tradeTotalAmount = tradeTotalAmount;
    }

    public void setTradeTotalCount(String tradeTotalCount) {
        this.tradeTotalCount = tradeTotalCount;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }
}
