/*
 * Lists past transfer records through HistoryAdapter, with close, transfer and item-click
 * listeners that each receive this activity. maskCardNumber shortens card numbers for display.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;

/**
 * 代付历史纪录界面
 * 
 */
public class TrsAccountsHistoryActivity_NOUSE extends BaseActivity {

    /** 代付历史纪录listview */
    private ListView listView;
    /** 适配器 */
    private HistoryAdapter adapter;
    /** 历史纪录列表，用于提供listview的data */
    ArrayList<HashMap<String, String>> records;

    /**
     * 卡号脱敏：保留前6位和后4位，中间替换为***
     */
    static String maskCardNumber(String cardNum) {
        StringBuilder builder = new StringBuilder(20);
        // Numbers longer than 10 characters keep 6 leading and 4 trailing characters around
        // exactly three asterisks, so "1234567890123456" becomes "123456***3456". Null or shorter
        // input is returned unchanged.
        if (cardNum != null && cardNum.length() > 10) {
            String head = cardNum.substring(0, 6);
            String tail = cardNum.substring(cardNum.length() - 4);
            builder.append(head);
            for (int i = 0; i < 3; i++) {
                builder.append("*");
            }
            cardNum = builder.append(tail).toString();
        }
        return cardNum;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trs_accounts_history);
        findViewById(R.id.img_btn_left).setOnClickListener(new HistoryCloseClickListener(this));
        findViewById(R.id.btn_ensure).setOnClickListener(new HistoryTransferClickListener(this));
        listView = ((ListView) findViewById(R.id.list_view_trs_accounts_history));
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        adapter = new HistoryAdapter(this);
        listView.setAdapter(adapter);

    }

}
