/*
 * Lists a user's saved balance results from BalanceDao under a header that holds the query button
 * and an empty-state view. onResume reloads the first page of up to ten records into records,
 * which the list adapter shows, and toggles the empty view. Listeners built with this activity
 * call back into showItemDialog, deleteRecord, deleteRecordById and clearHistory. Each DAO call
 * uses the user id plus user name as its key, matching what BalanceActivity stores.
 */
package net.cyrabex.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.TimedRecord;
import net.cyrabex.android.db.BalanceDao;
import net.cyrabex.android.util.QfLog;

public class BalanceHistoryActivity extends Activity {
    /**
     * Holds the rows shown in the list; loadFirstPage refills it in place.
     */
    ArrayList<TimedRecord> records;
    private BalanceHistoryAdapter adapter;
    private ListView listView;
    private View headerView;
    LayoutInflater inflater;
    private BalanceDao historyDb;
    /**
     * Number of rows fetched per page.
     */
    private static int pageSize = 10;
    /**
     * Index of the next page to fetch; loadFirstPage leaves it at 1 after reading page 0.
     */
    private int pageIndex;

    String[] itemNames;

    AlertDialog itemDialog;

    // 弹出条目操作菜单
    static void showItemDialog(BalanceHistoryActivity activity, int position) {
        // A new menu is built only when none is showing, so repeated long presses do not stack
        // dialogs. The menu's listener receives the pressed position.
        if (activity.itemDialog == null || !activity.itemDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setItems(activity.itemNames, new BalanceHistoryDialogClickListener(activity, position));
            activity.itemDialog = builder.create();
            activity.itemDialog.setCanceledOnTouchOutside(true);
            activity.itemDialog.show();
        }
    }

    final void loadFirstPage() {
        pageIndex = 0;
        if (historyDb == null) {
            historyDb = new BalanceDao(this);
        }
        // The post-increment queries page 0 and then advances pageIndex to 1.
        ArrayList<TimedRecord> tmp = historyDb.queryRecords(BaseApplication.instance.userSession.getUserId() + BaseApplication.instance.userSession.getUserName(), pageIndex++, pageSize);
        // Cleared before refilling, so a reload replaces the rows instead of appending to them.
        records.clear();
        if (tmp.size() > 0) {
            records.addAll(tmp);
        }
        adapter.notifyDataSetChanged();
        QfLog.logInfo("data size : " + records.size());
        updateEmptyView();
    }

    private void updateEmptyView() {
        // The empty view lives in the list header, so it is looked up there and not in the
        // activity layout.
        View emptyView = headerView.findViewById(R.id.empty_view);
        if (records.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected final void clearHistory() {
        records.clear();
        updateEmptyView();
        // Relies on historyDb having been opened by loadFirstPage during onResume.
        historyDb.deleteAll(BaseApplication.instance.userSession.getUserId() + BaseApplication.instance.userSession.getUserName());
    }

    protected final void deleteRecord(int position) {
        if (historyDb == null) {
            historyDb = new BalanceDao(this);
        }
        if (records != null) {
            // List positions count the header as 0, so position 1 maps to records index 0. Only
            // the stored row is removed; records itself is not changed here.
            TimedRecord record = records.get(position - 1);
            if (record != null) {
                historyDb.deleteRecord(BaseApplication.instance.userSession.getUserId() + BaseApplication.instance.userSession.getUserName(), record
                        .getTime());
            }
        }
    }

    protected final void deleteRecordById(long rowId) {
        if (historyDb == null) {
            historyDb = new BalanceDao(this);
        }
        if (records != null) {
            // Passes rowId in the same argument that deleteRecord fills with a record's time.
            historyDb.deleteRecord(BaseApplication.instance.userSession.getUserId() + BaseApplication.instance.userSession.getUserName(), rowId);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemNames = getResources().getStringArray(R.array.items_base);
        setContentView(R.layout.balance_history_activity);
        inflater = LayoutInflater.from(this);

        ((TextView) findViewById(R.id.context_title)).setText("余额查询");
        final Button button = (Button) findViewById(R.id.namecard_finish);
        Drawable drawableRight = getResources().getDrawable(R.drawable.right_arrow);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight
                .getMinimumHeight());
        button.setCompoundDrawables(null, null, drawableRight, null);

        button.setOnClickListener(new BalanceHistoryFinishClickListener(this));

        listView = (ListView) findViewById(R.id.listview);

        headerView = inflater.inflate(R.layout.balance_history_layout, null);
        headerView.findViewById(R.id.check_balance_button).setOnClickListener(new BalanceHistoryQueryClickListener(this));
        // Added before setAdapter, because ListView on older platform versions requires headers to
        // be added first.
        listView.addHeaderView(headerView);
        listView.setHeaderDividersEnabled(false);

        records = new ArrayList<TimedRecord>();
        adapter = new BalanceHistoryAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new BalanceHistoryItemClickListener(this));

        listView.setOnItemLongClickListener(new BalanceHistoryItemLongClickListener(this));

    }

    /*
     * 创建AlertDialog
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
        // Confirmation dialog for id 1; any other id yields null.
        case 1:
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.alert_dialog_title).setMessage(
                            getString(R.string.balance_history_item_operation));
            builder.setPositiveButton(R.string.yes_comfirm, new BalanceHistoryUpdateKeysClickListener(this));
            dialog = builder.create();
            break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Assumes historyDb is open, which loadFirstPage ensures on each resume.
        historyDb.close();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so rows added or deleted elsewhere appear.
        loadFirstPage();
    }

}
