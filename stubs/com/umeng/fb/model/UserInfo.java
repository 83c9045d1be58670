/*
 * Stand-in for the Umeng feedback SDK's user info (com.umeng.fb.model.UserInfo), a closed SDK
 * that no registry serves: contact and remark maps that the app fills before opening feedback.
 */
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {

    private Map<String, String> contact;
    private Map<String, String> remark;

    public Map<String, String> getContact() {
        return contact;
    }

    public void setContact(Map<String, String> contact) {
        this.contact = contact;
    }

    public Map<String, String> getRemark() {
        return remark;
    }

    public void setRemark(Map<String, String> remark) {
        this.remark = remark;
    }
}
