/*
 * A section view that shows one date heading and the contacts for that date. bind parses the date
 * text into a month and day for the heading, asks the adapter for that date's contacts, and
 * rebuilds the child list with one contact row per item and gray dividers between rows. Instances
 * come from GroupSmsSendDateSectionImpl, which must set dateView and contactList before bind is
 * called.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.cyrabex.android.model.member.ContactItem;
import com.cyrabex.android.presenter.function.clientmanager.BirthdayGroupAdapter;

import net.cyrabex.android.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_group_sms_send_section)
public class GroupSmsSendDateSection extends LinearLayout {

	@ViewById
	LinearLayout contactList;
	@ViewById
	TextView dateView;
	
	List<ContactItem> contacts;

	public GroupSmsSendDateSection(Context context) {
	
		super(context);
		
	}

	public final GroupSmsSendDateSection bind(String date,
			BirthdayGroupAdapter adapter) {

		// %tm and %td print the calendar's month and day as two digits each; the calendar is
		// passed twice because each specifier consumes its own argument.
		String template = " %tm 月 %td 日 ";
		Calendar calendar = null;

		// the date arrives as the digits of MMdd without a leading zero, like "315": month digits
		// first, then day digits
		if (date != null) {
			// Removing the two unit characters and the spaces lets text already in heading form,
			// such as " 11 月 20 日 ", be parsed back to 1120.
			String trimmed = date.replace("日", "").replace("月", "")
					.replace(" ", "");
			// For example, "1120" gives month 11 and day 20. Text shorter than
			// 3 characters shows the placeholder, and non-digit text makes parseInt throw.
			if (trimmed.length() >= 3) {
				calendar = Calendar.getInstance();
				// Exactly 3 characters give one month digit and 4 or more give two, so "912"
				// yields month 9, day 12, while "1205" yields month 12, day 5.
				int month = (trimmed.length() == 3 ? Integer.parseInt(
						trimmed.substring(0, 1), 10) : Integer.parseInt(
						trimmed.substring(0, 2), 10));
				int day = (trimmed.length() == 3 ? Integer.parseInt(
						trimmed.substring(1), 10) : Integer.parseInt(
						trimmed.substring(2), 10));
				// Calendar months are zero-based, hence month - 1; the year stays the current one.
				calendar.set(Calendar.MONTH, month - 1);
				calendar.set(Calendar.DAY_OF_MONTH, day);
			}
		}
		dateView.setText(calendar == null ? "请输入日期" : String.format(
				Locale.getDefault(), template, calendar, calendar));
		
		// The original date string, not the trimmed one, is the key the adapter is asked with.
		contacts = adapter.getItemsForDate(date);
		List<ContactItem> contactItems = contacts;
		// Old rows are removed before the empty check, so binding a date with no contacts leaves
		// the list blank.
		contactList.removeAllViews();
		
		if (contactItems == null || contactItems.size() == 0) {
			return this;
		}
		
		for (ContactItem contactItem : contactItems) {
			
            // A divider goes before every row whose object is not the list's first element, by
            // identity.
            if (contactItem != contactItems.get(0)) {
                View dividerView = new View(getContext());
                // Each divider is 1 pixel high and inset 20 pixels on each side.
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                dividerParams.leftMargin = 20;
                dividerParams.rightMargin = 20;
                dividerView.setLayoutParams(dividerParams);
                dividerView.setBackgroundColor(getResources().getColor(
                        R.color.view_gray));
                contactList.addView(dividerView);
            }
			GroupSmsSendContactItem child = GroupSmsSendContactItemImpl.create(getContext());
			child.contact = contactItem;
			child.nameView.setText(contactItem.getName());
			child.phoneView.setText(contactItem.getNamePinyin());
			// contact is assigned before this call because a selected item flips the box from
			// unchecked. That fires the row's check listener, which writes the status text, sets
			// the contact as selected and notifies the activity.
			child.checkBox.setChecked(contactItem.isSelected());
			contactList.addView(child);
			
		}
		
		return this;

	}
	
}
