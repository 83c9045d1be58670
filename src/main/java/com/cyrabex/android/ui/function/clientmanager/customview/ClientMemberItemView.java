/*
 * Row for the contact picker that shows a ContactItem's name, its pinyin name in the second text
 * view, and whether it is selected.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrabex.android.model.member.ContactItem;
import com.cyrabex.android.presenter.function.clientmanager.ContactPickerAdapter;

import net.cyrabex.android.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.member_item)
public class ClientMemberItemView extends LinearLayout {

    ContactPickerAdapter presenter;

    @ViewById
    TextView nameText;

    @ViewById
    TextView phoneText;

    @ViewById
    CheckBox checkBox;

    ContactItem member;

    public ClientMemberItemView(Context context) {
        super(context);
    }

    public final ClientMemberItemView bind(ContactItem member,
                                           ContactPickerAdapter presenter) {
        // member must be non-null. presenter is set before setChecked, so if the box's state
        // changes, the check listener reports it to this presenter. Returns this so an adapter can
        // use the result as its row.
        this.member = member;
        this.presenter = presenter;
        nameText.setText(member.getName());
        phoneText.setText(member.getNamePinyin());
        checkBox.setChecked(member.isSelected());
        return this;
    }

}
