/*
 * Shows the selectable bank list. A header names the user's real name, BankListAdapter supplies
 * the rows and BankListItemClickListener handles the choice. The bank names come from the
 * array_bank_names resource and are loaded before the adapter is built.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.view.ListViewWithFooterTrsAccountBanks;

/**
 * 银行列表页。（代发代付）
 * 
 */
public class TrsAccountBankListActivity extends BaseActivity {

    /** 可选银行列表 */
    String[] bankNames;
    /** listview的header部分 */
    private View headerView;
    /** 用于inflate布局文件 */
    LayoutInflater layoutInflater;
    /** 银行列表 */
    private ListViewWithFooterTrsAccountBanks bankListView;
    /** 银行列表适配器 */
    private BankListAdapter bankAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trs_accounts_bank_list);

        findViewById(R.id.img_btn_left).setOnClickListener(new BackClickListener(this));

        bankListView = (ListViewWithFooterTrsAccountBanks) findViewById(R.id.list_view_trs_account_bank_list);

        this.layoutInflater = LayoutInflater.from(this);

        // Inflating with a null root means the layout's own root layout parameters are not
        // applied.
        headerView = layoutInflater.inflate(R.layout.list_header_trs_account_bank_list, null);
        TextView headerTextView = (TextView) headerView
                .findViewById(R.id.trs_account_bank_list_view_header_text);
        headerTextView.setText(getString(R.string.trs_accounts_bank_list_header_text, "["
                + BaseApplication.instance.userSession.getRealName() + "]"));

        // Passing false makes the header unselectable, and item click positions count it as
        // position 0.
        bankListView.addHeaderView(headerView, null, false);

        // Loaded before BankListAdapter is created with this activity.
        bankNames = this.getResources().getStringArray(R.array.array_bank_names);

        // 实例化适配器
        bankAdapter = new BankListAdapter(this);
        // 给ListView设置适配器
        bankListView.setAdapter(bankAdapter);
        // The footer is made non-clickable and non-focusable so it does not respond like a bank
        // row.
        bankListView.updateFooterVisibility();
        bankListView.getFooterView().setClickable(false);
        bankListView.getFooterView().setFocusable(false);
        bankListView.getFooterView().setFocusableInTouchMode(false);

        // 对listview的item设置监听事件
        bankListView.setOnItemClickListener(new BankListItemClickListener(this));

    }
}
