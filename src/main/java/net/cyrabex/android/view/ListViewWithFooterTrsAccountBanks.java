/*
 * A ListView with a non-selectable list_footer_more footer that stays attached for the view's
 * lifetime. updateFooterVisibility switches it between GONE and VISIBLE, and callers invoke it
 * after setting the adapter or changing its contents. getFooterView hands out that same footer
 * instance.
 */
package net.cyrabex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import net.cyrabex.android.R;

public class ListViewWithFooterTrsAccountBanks extends ListView {

    private Context context;
    private LayoutInflater inflater;
    private View footerView;

    public ListViewWithFooterTrsAccountBanks(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ListViewWithFooterTrsAccountBanks(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ListViewWithFooterTrsAccountBanks(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    // 添加footer
    private void initView() {
        inflater = LayoutInflater.from(context);
        footerView = inflater.inflate(R.layout.list_footer_more, null);
        // Dividers are switched off only while the footer is added. updateFooterVisibility turns
        // them back on right after, so the list ends up with footer dividers enabled.
        setFooterDividersEnabled(false);
        addFooterView(footerView, null, false);
        updateFooterVisibility();
    }

    public final void updateFooterVisibility() {
        setFooterDividersEnabled(true);
        if (getAdapter() == null) {
            footerView.setVisibility(View.GONE);
        } else if (getAdapter().isEmpty()) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    public final View getFooterView() {

        return footerView;
    }

}
