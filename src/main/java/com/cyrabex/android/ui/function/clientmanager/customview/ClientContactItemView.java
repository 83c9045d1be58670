/*
 * List row that shows one MemberRecord's phone, extra text and password value, with a checkbox
 * whose look and role depend on the mode passed to bind. An adapter calls bind with the record,
 * the mode and the SmsTemplateAdapter. After that, a row click either selects a template through
 * the presenter or toggles the record's checked flag. A long click may switch the presenter into
 * edit mode, and then refreshes.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrabex.android.model.member.MemberRecord;
import com.cyrabex.android.presenter.function.clientmanager.SmsTemplateAdapter;

import net.cyrabex.android.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.contact_item)
public class ClientContactItemView extends LinearLayout {

    /**
     * normal mode
     */
    private static final int NOMAL_MODE = 3;
    /**
     * modify template mode
     */
    private static final int MOD_MODE = 5;
    /**
     * select template mode
     */
    private static final int SEL_MODE = 4;

    /**
     * contact instance
     */
    private MemberRecord contact;
    private SmsTemplateAdapter presenter;

    /**
     * Last mode given to bind. It stays 0 before the first bind, and 0 matches no mode, so row
     * clicks do nothing until then.
     */
    int mode;

    @ViewById
    LinearLayout rowLayout;

    @ViewById
    TextView titleText;

    @ViewById
    TextView subtitleText;

    @ViewById
    TextView valueText;

    @ViewById
    CheckBox checkBox;

    public ClientContactItemView(Context context) {
        super(context);
    }

    @Click
    final void onRowClick() {
        // The checkbox is hidden in normal mode and for the fixed-token record in modify mode, so
        // those rows ignore clicks.
        if (checkBox.getVisibility() == View.VISIBLE) {
            switch (mode) {
                case SEL_MODE:
                    presenter.selectTemplate(contact.getAccountId());
                    break;

                case MOD_MODE:
                    // Toggles the model first and then copies the flag to the checkbox, so the
                    // flag is kept when the row is rebound to another record.
                    contact.setChecked(!contact.isChecked());
                    checkBox.setChecked(contact.isChecked());
                    break;
            }
        }
    }

    final public void bind(MemberRecord member, int mode, SmsTemplateAdapter presenter) {
        // A null member leaves the row showing its previous record, presenter and mode.
        if (member != null) {
            this.contact = member;
            this.presenter = presenter;
            titleText.setText(member.getPhone());
            subtitleText.setText(member.getExtra());
            valueText.setText(member.getPassword());
            // The checkbox takes no touches itself; onRowClick makes every change to it.
            checkBox.setClickable(false);
            checkBox.setChecked(member.isChecked());
            this.mode = mode;
            switch (mode) {
                case NOMAL_MODE: {
                    checkBox.setVisibility(GONE);
                    break;
                }
                case SEL_MODE: {
                    checkBox.setVisibility(VISIBLE);
                    checkBox.setButtonDrawable(R.drawable.selector);
                    break;
                }
                case MOD_MODE: {
                    checkBox.setVisibility(VISIBLE);
                    checkBox.setButtonDrawable(R.drawable.checkmark);
                    break;
                }
            }

            // A record holding this fixed token gets no checkbox in modify mode, so it cannot be
            // toggled.
            if ("deflaut12312312313123".equals(member.getToken()) && mode == MOD_MODE) {
                checkBox.setVisibility(GONE);
            }
        }
    }

    @LongClick(R.id.row_layout)
    final void onRowLongClick() {
        // Precondition: bind must already have set contact. Only the fixed-token record turns on
        // edit mode, but every long press refreshes the activity.
        if ("deflaut12312312313123".equals(contact.getToken())) {
            presenter.setEditMode(true);
        }
        presenter.refreshActivity();
    }

}
