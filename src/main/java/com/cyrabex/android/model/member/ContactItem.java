/*
 * A contact list entry holding a name, its pinyin, a birthday string and a selection flag;
 * adapters and presenters toggle the flag and read birthdays for grouping by date.
 */
package com.cyrabex.android.model.member;

/**
 * 用户通讯录列表项
 *
 */
public final class ContactItem implements ClientRecord {
    private String name;
    private String namePinyin;
    private String birthday;

    private boolean selected =false;

    public ContactItem() {
        super();
    }

    /**
     * Entries built with a name and pinyin start selected, unlike those built with the no-argument
     * form.
     */
    public ContactItem(String name, String namePinyin) {
        super();
        this.name = name;
        this.namePinyin = namePinyin;
        this.selected = true;
    }

    public String getBirthday() {
        // Spaces are stripped on each read and the stripped value is stored back; a null birthday
        // makes replace throw NullPointerException.
        birthday = birthday.replace(" ", "");
        return this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    /**
     * Every entry compares equal, so sorting keeps the existing order.
     */
    @Override
	public int compareTo(Object another) {
        return 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean matchesKeyword(String keyword) {
        if (keyword == null) {
            return false;
        }

        // Case-sensitive substring match on the name first, then the pinyin; a null field reached
        // here throws NullPointerException.
        if (this.name.contains(keyword)) {
            return true;
        } else if (this.namePinyin.contains(keyword)) {
            return true;
        }
        return false;
    }
}
