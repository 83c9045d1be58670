/*
 * Shows settlement records in a list: onCreate builds the header, title bar, buttons and adapter,
 * then loadSettleInfo queues a request to the settleinfo endpoint whose response object is built
 * around the activity's handler. The loading flag blocks further requests until resetLoading
 * clears it, and refreshItems swaps a new record list into both the items list and the adapter.
 * The bind methods take one SettlementInfo by its index in items and fill a holder's state,
 * amount, period and date texts. A customer-service dialog with id 0 starts a dial intent, and its
 * text sizes are reapplied each time it is prepared.
 */
package net.cyrabex.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.OrderListResponse;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.beans.SettlementInfo;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.DensityUtils;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

/**
 * 清算列表页.
 */
public class QingSuanListActivity extends BaseActivity {

    /**
     * Holds the same records that refreshItems gives the adapter; the bind methods index into it,
     * so a position must lie within its size.
     */
    ArrayList<SettlementInfo> items;
    String settleDate = null;
    public static int sortOrder;
    LayoutInflater inflater;

    QingSuanListAdapter adapter;
    ListView listView;
    ProgressBar progressBar;
    /**
     * Guard for loadSettleInfo; only resetLoading sets it back to false.
     */
    boolean loading = false;
    int pageIndex = 0;
    boolean hasMore;

    /**
     * Built once with this activity and handed to every OrderListResponse that loadSettleInfo
     * creates.
     */
    private Handler handler = new QingSuanListHandler(
            QingSuanListActivity.this);
    
    /**
     * Screen width plus 10 pixels, applied to the progress bar in onCreate.
     */
    private int layoutWidth;

    /**
     * Queues at most one request at a time: once loading is true, later calls do nothing until
     * resetLoading clears it. It touches adapter and progressBar, so both must exist first, which
     * is why onCreate calls it last.
     */
    final void loadSettleInfo() {
        if (!loading) {
            loading = true;
            adapter.enabled = true;
            progressBar.setVisibility(View.VISIBLE);
            OrderListResponse response = new OrderListResponse(handler);
            // The same response object fills both trailing arguments, and the URL is the
            // configured base followed by the settleinfo path.
            ApiRequest request = new ApiRequest(0, null,
                    AppConfig.apiBaseUrl + "/merchant/v1/settleinfo", response,
                    response);
            engine.addToQueue(request);
        }
    }

    /**
     * 按照dp的像素值来动态调整字号.
     */
    private void scaleTextSize(View view) {
        // Walks the view tree depth first and only resizes leaves; buttons extend TextView, so
        // dialog buttons get the same size as the message.
        if (view instanceof ViewGroup) {
            ViewGroup rootView = (ViewGroup) view;
            int childCount = rootView.getChildCount();
            for (int index = 0; index < childCount; index++) {
                scaleTextSize(rootView.getChildAt(index));
            }
        } else if (view instanceof TextView) {
            // The dimension is read in pixels and converted back to an sp value through
            // DensityUtils, so every TextView gets one uniform size.
            int scaledSize = DensityUtils.pxToSp(QingSuanListActivity.this,
                    this.getResources().getDimension(R.dimen.kuaibeiQingsuan));
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    scaledSize);
        }
    }

    /**
     * 绑定清算状态及金额.
     */
    static void bindState(QingSuanListActivity activity, int position,
            QingSuanItemViewHolder holder) {
        // Status is compared with equals on the record's status, so each record must carry a
        // non-null status.
        SettlementInfo info = activity.items.get(position);
        // State strings are matched literally. Any other state leaves the text as it was.
        if (info.getStatus().equals("已划款")) {
            holder.payeeView.setText(activity.getResources().getString(R.string.preDateTagDaoZ));
        } else if (info.getStatus().equals("未划款")) {
            holder.payeeView.setText(activity.getResources().getString(R.string.preDateTagHuaK));
        } else if (info.getStatus().equals("已延迟")) {
            holder.payeeView.setText(activity.getResources().getString(R.string.preDateTagYanC));
        } else if (info.getStatus().equals("退票重划")) {
            holder.payeeView.setText(activity.getResources().getString(R.string.preDateTagTPCH));
        } else if (info.getStatus().equals("退票暂延迟")) {
            holder.payeeView.setText(activity.getResources().getString(R.string.preDateTagTPYC));
        }
        // The amount is set whatever the state, as ￥ followed by Utils.formatAmount of the pay
        // amount.
        holder.amountView.setText("￥" + Utils.formatAmount(info.getPayAmount()));
    }

    /**
     * 用新数据替换列表内容.
     */
    static void refreshItems(QingSuanListActivity activity, ArrayList list) {
        // Clears items, resets the adapter, fills the adapter and then items from the same list,
        // and only then calls notifyDataSetChanged so the list redraws from the new data; an empty
        // list leaves both empty.
        if (!activity.items.isEmpty()) {
            activity.items.clear();
        }
        QingSuanListAdapter.reset(activity.adapter);
        activity.adapter.appendItems(list);
        activity.items.addAll(list);
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * 判断该位置的条目当前是否可见.
     */
    static boolean isItemVisible(QingSuanListActivity activity, int position) {
        // Both bounds are inclusive and are ListView positions, which count the header added in
        // onCreate as position 0.
        return position >= activity.listView.getFirstVisiblePosition()
                && position <= activity.listView.getLastVisiblePosition();
    }

    /**
     * 把内部日期yyyy-MM-dd格式转成MM-dd E的格式
     * 
     * @param shortDate
     *            日期字串 格式为 'yyyy-mm-dd'
     * @return 日期字串 格式为'MM-dd E'
     */
    static String formatShortDate(String shortDate) {
        // Parses as yyyy-MM-dd in the default locale, then formats with Locale.CHINA so the
        // weekday is in Chinese; replacing 星期 with 周 shortens a long weekday name, so a Friday
        // ends in 周五 either way.
        Date result = null;
        try {
            result = new SimpleDateFormat("yyyy-MM-dd").parse(shortDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd E",
                Locale.CHINA);
        String gloablStr = formatter.format(result).replaceAll("星期", "周");

        return gloablStr;
    }

    /**
     * Same yyyy-MM-dd parse as formatShortDate without reformatting; a ParseException prints its
     * trace and the method returns null.
     */
    private static Date parseDate(String date) {
        Date result = null;
        try {
            result = new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Clears the request guard so the next loadSettleInfo call can queue again; the return value
     * is always false.
     */
    static boolean resetLoading(QingSuanListActivity activity) {
        activity.loading = false;
        return false;
    }

    /**
     * 拨打客服电话.
     */
    static void dialServicePhone(QingSuanListActivity activity) {
        // The DIAL action opens the dialer with the number from R.string.qf_settings_qianmicall
        // filled in and leaves placing the call to the user.
        activity.startActivity(new Intent("android.intent.action.DIAL",
                Uri.parse("tel:" + activity.getString(R.string.qf_settings_qianmicall))));
    }

    /**
     * 绑定周期.
     */
    public final void bindPeriod(final int position,
                                 final QingSuanItemViewHolder holder) {

        SettlementInfo info = items.get(position);
        String start = info.getPeriodStart();
        String end = info.getPeriodEnd();

        QfLog.logError("start:" + start + " end:" + end);
        // A null or empty bound on either side clears the text; equal bounds show one date,
        // otherwise both are joined by " ~ ", each in the MM-dd and weekday form from
        // formatShortDate.
        if (start == null || end == null || start.equals("") || end.equals("")) {
            holder.numberView.setText("");
        } else {
            if (start.equals(end)) {
                holder.numberView.setText(formatShortDate(start));
            } else {
                String semi = " ~ ";
                holder.numberView.setText(formatShortDate(start) + semi
                        + formatShortDate(end));
            }
        }

    }

    /**
     * 绑定清算日期.与清算状态有关系.
     */
    public final void bindDate(final int position,
            final QingSuanItemViewHolder holder) {

        SettlementInfo info = items.get(position);
        String state = info.getStatus();
        // The shown date comes from the expected date, read as yyyy-MM-dd.
        String date = info.getExpectDate();

        // The delayed states show no date, and 未划款 and the paid states show the settle date as
        // MM月dd日. Any other state leaves the date unchanged.
        if (state.equals("已延迟") || state.equals("退票暂延迟")) {
            // not settled yet. display nothing
            holder.dateView.setText("");
        } else if (state.equals("未划款")) {
            // 要显示一个大概的预期时间.
            final Date newDate = parseDate(date);

            // MM月dd日 keeps zero padding, so month 3 day 7 prints as 03月07日.
            final SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日",
                    Locale.CHINA);
            String dateStr = sdf.format(newDate);

            holder.dateView.setText(dateStr);
        } else if (state.equals("已划款") || state.equals("退票重划")) {
            final Date newDate = parseDate(date);

            final SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日",
                    Locale.CHINA);
            String dateStr = sdf.format(newDate);

            holder.dateView.setText(dateStr);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView; Android rejects it afterwards.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qf_activity_main);
        listView = (ListView) findViewById(R.id.main_listview);
        inflater = LayoutInflater.from(QingSuanListActivity.this);
        View head = inflater.inflate(R.layout.qf_qingsuan_header, null);
        // The header handles its own clicks but never takes focus.
        head.setClickable(true);
        head.setFocusable(false);
        head.setFocusableInTouchMode(false);
        // The header is added before setAdapter below, which older Android versions require.
        listView.addHeaderView(head);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        
        // 重设progressBar的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For a screen 1080 pixels wide the bar becomes 1090 pixels wide.
        layoutWidth = dm.widthPixels + 10;
        
        ViewGroup.LayoutParams param = progressBar.getLayoutParams();
        param.width = layoutWidth;
        progressBar.setLayoutParams(param);

        TextView txtTitle = (TextView) findViewById(R.id.titleText);
        txtTitle.setText("清算列表");

        View btnBack = findViewById(R.id.leftBtn);
        btnBack.setOnClickListener(new QingSuanBackClickListener(this));

        View btnRefresh = findViewById(R.id.refreshBtn);
        btnRefresh.setOnClickListener(new QingSuanRefreshClickListener(this));

        final Drawable divider = getResources().getDrawable(
                R.drawable.qf_ic_listdiv);

        ImageView listDivider = (ImageView) findViewById(R.id.listdiv);
        listDivider.setBackgroundDrawable(divider);

        // items and adapter are created before loadSettleInfo runs, since it sets a flag on the
        // adapter.
        items = new ArrayList<SettlementInfo>();
        adapter = new QingSuanListAdapter(QingSuanListActivity.this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new QingSuanItemClickListener(this));

        loadSettleInfo();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Only id 0 builds a dialog; any other id returns null.
        switch (id) {
        case 0:
            dialog = new AlertDialog.Builder(
                    QingSuanListActivity.this)
                    .setMessage(
                            "客服电话：" + getString(R.string.qf_settings_qianmicall))
                    .setPositiveButton("拨打", new QingSuanRetryDialogListener(this))
                    .setNegativeButton("取消", new QingSuanNoOpDialogListener(this))
                    .create();
            break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Runs each time the dialog is shown, so the text sizes are reapplied before super
        // prepares it.
        View rootView = dialog.getWindow().getDecorView();
        scaleTextSize(rootView);
        super.onPrepareDialog(id, dialog);
    }
    
}
