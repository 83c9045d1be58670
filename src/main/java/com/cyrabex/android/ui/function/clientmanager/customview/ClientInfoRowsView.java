/*
 * Shows up to three text rows; callers fill them through setRowTexts once the wrapper has found
 * the views.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cyrabex.android.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.client_detail_info_rows)
public class ClientInfoRowsView extends LinearLayout {

    @ViewById
    TextView firstText;

    @ViewById
    TextView secondText;

    @ViewById
    TextView thirdText;

    @ViewById
    LinearLayout firstRow;

    @ViewById
    LinearLayout secondRow;

    @ViewById
    LinearLayout thirdRow;

    public ClientInfoRowsView(Context context) {
        super(context);
    }

    /**
     * A null text hides its row as INVISIBLE, keeping its space: setRowTexts("A", null, "C")
     * leaves a blank gap between A and C. An empty string still shows its row, just with no text.
     */
    public final void setRowTexts(String first, String second, String third) {
        if (first != null) {
            firstRow.setVisibility(View.VISIBLE);
            firstText.setText(first);
        } else {
            firstRow.setVisibility(View.INVISIBLE);
        }

        if (second != null) {
            secondRow.setVisibility(View.VISIBLE);
            secondText.setText(second);
        } else {
            secondRow.setVisibility(View.INVISIBLE);
        }

        if (third != null) {
            thirdRow.setVisibility(View.VISIBLE);
            thirdText.setText(third);
        } else {
            thirdRow.setVisibility(View.INVISIBLE);
        }

    }
}
