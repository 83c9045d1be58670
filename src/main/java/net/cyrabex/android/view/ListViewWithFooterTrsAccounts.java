/*
 * A ListView that attaches a non-selectable list_footer_more footer during construction and, in
 * the same step, hides it unless the adapter already holds items. It has only the two constructors
 * that take an AttributeSet, so it is built from XML or with attributes.
 */
package net.cyrabex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import net.cyrabex.android.R;

public class ListViewWithFooterTrsAccounts extends ListView {

    private Context context;
    private LayoutInflater inflater;
    private View footerView;

    public ListViewWithFooterTrsAccounts(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ListViewWithFooterTrsAccounts(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {

        inflater = LayoutInflater.from(context);
        footerView = inflater.inflate(R.layout.list_footer_more, null);
        setFooterDividersEnabled(false);
        addFooterView(footerView, null, false);

        setFooterDividersEnabled(true);

        // A null or empty adapter leaves the footer GONE; this check runs only here, during
        // construction.
        if (getAdapter() == null) {
            footerView.setVisibility(View.GONE);

        } else {
            if (getAdapter().isEmpty()) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }

        }

    }

}
