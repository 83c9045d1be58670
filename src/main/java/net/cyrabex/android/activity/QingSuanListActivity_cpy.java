/*
 * Lists settlement records: onCreate sets up the header, title, back and refresh listeners and a
 * QingSuanListAdapter2, then loadSettleInfo queues one settleinfo request whose response object is
 * built around the activity's handler. The loading flag blocks further requests until resetLoading
 * clears it, and refreshItems empties items and the adapter's entries before loading the new list
 * into both. The bind methods read one SettlementInfo by index and fill a QingSuanViewHolder's
 * state, amount, period, date and detail indicator. For the paid states the date comes from
 * computeDueDate, which moves the pay date forward past weekends. A service-phone dialog with id 0
 * has its text sizes reapplied each time it is prepared.
 */
package net.cyrabex.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.OrderListResponse;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.beans.SettlementInfo;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.util.DensityUtils;

/**
 * 清算列表页.
 */
public class QingSuanListActivity_cpy extends BaseActivity {

    private ListView listView;
    /**
     * Mirrors the list handed to the adapter by refreshItems; every bind method indexes into it.
     */
    ArrayList<SettlementInfo> items;
    String settleDate = null;
    LayoutInflater inflater;

    QingSuanListAdapter2 adapter;
    ProgressBar progressBar;
    Animation animation;
    /**
     * Guard for loadSettleInfo; only resetLoading clears it.
     */
    boolean loading = false;
    
    /**
     * Screen width plus 10 pixels, used as the progress bar width.
     */
    private int itemWidth;

    /**
     * Created once with this activity and passed to each OrderListResponse.
     */
    private Handler handler = new QingSuanCpyListHandler(
            QingSuanListActivity_cpy.this);

    /**
     * 计算跳过周末后的清算日期
     */
    private Calendar computeDueDate(final int position) {
        // Reads the pay date as yyyy-MM-dd and moves it one day on, or past the weekend: 周五 adds 3
        // days and 周六 adds 2, so both land on the next Monday, while any other day, Sunday
        // included, adds 1.
        String date = items.get(position).getPayDate();
        String newDate = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        Date info = null;
        try {
            info = format.parse(date);
            calendar.setTime(info);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The check compares the Locale.CHINA short weekday text, so it matches only when that
        // pattern yields exactly 周五 or 周六; any other text takes the one-day step.
        SimpleDateFormat sdf = new SimpleDateFormat("E", Locale.CHINA);
        newDate = sdf.format(info);
        if (newDate.equals("周五")) {
            calendar.add(Calendar.DAY_OF_MONTH, 3);
        } else if (newDate.equals("周六")) {
            calendar.add(Calendar.DAY_OF_MONTH, 2);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return calendar;
    }

    /**
     * Queues a request only when none is outstanding; later calls do nothing until resetLoading
     * clears loading.
     */
    final void loadSettleInfo() {
        if (!loading) {
            loading = true;
            progressBar.setVisibility(View.VISIBLE);
            OrderListResponse response = new OrderListResponse(handler);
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
        // Recurses through every child; each TextView leaf, dialog buttons included, gets the same
        // sp size taken from R.dimen.kuaibeiQingsuan.
        if (view instanceof ViewGroup) {
            ViewGroup rootView = (ViewGroup) view;
            int i = rootView.getChildCount();
            for (int index = 0; index < i; index++) {
                scaleTextSize(rootView.getChildAt(index));
            }
        } else if (view instanceof TextView) {
            int scaledSize = DensityUtils.pxToSp(QingSuanListActivity_cpy.this,
                    this.getResources().getDimension(R.dimen.kuaibeiQingsuan));
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    scaledSize);
        }
    }

    /**
     * 绑定清算状态及金额.
     */
    static void bindState(QingSuanListActivity_cpy activity, int position,
            QingSuanViewHolder holder) {
        // The two delayed states show the contractUSGetMoreInfo text; a status matching none of
        // the five leaves stateText unchanged, while the amount is always set.
        SettlementInfo info = activity.items.get(position);
        if (info.getStatus().equals("已划款")) {
            holder.stateText.setText(activity.getResources().getString(R.string.preDateTagDaoZ));
        } else if (info.getStatus().equals("未划款")) {
            holder.stateText.setText(activity.getResources().getString(R.string.preDateTagHuaK));
        } else if (info.getStatus().equals("已延迟")) {
            holder.stateText.setText(activity.getResources().getString(R.string.contractUSGetMoreInfo));
        } else if (info.getStatus().equals("退票重划")) {
            holder.stateText.setText(activity.getResources().getString(R.string.preDateTagTPCH));
        } else if (info.getStatus().equals("退票暂延迟")) {
            holder.stateText.setText(activity.getResources().getString(R.string.contractUSGetMoreInfo));
        }
        holder.amountText.setText("￥" + Utils.formatAmount(info.getPayAmount()));
    }

    /**
     * 用新数据替换列表内容.
     */
    static void refreshItems(QingSuanListActivity_cpy activity, ArrayList list) {
        // Empties items and the adapter's entries, calls reset, hands the list to setItems, copies
        // it into items, and only then notifies the adapter so the list redraws once with the new
        // data.
        if (!activity.items.isEmpty()) {
            activity.items.clear();
        }
        if (!activity.adapter.entries.isEmpty()) {
            activity.adapter.entries.clear();
        }
        QingSuanListAdapter2.reset(activity.adapter);
        activity.adapter.setItems(list);
        activity.items.addAll(list);
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * Lets the next loadSettleInfo call queue a request; always returns false.
     */
    static boolean resetLoading(QingSuanListActivity_cpy activity) {
        activity.loading = false;
        return false;
    }

    /**
     * 把内部日期yyyy-MM-dd格式转成MM-dd E的格式
     * 
     * @param shortDate
     *            日期字串 格式为 'yyyy-mm-dd'
     * @return 日期字串 格式为'MM-dd E'
     */
    private static String formatShortDate(final String shortDate) {
        // Parses yyyy-MM-dd and reformats as MM-dd plus a Locale.CHINA weekday, with 星期 replaced
        // by 周 so a Friday ends in 周五.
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
     * 拨打客服电话.
     */
    static void dialServicePhone(QingSuanListActivity_cpy activity) {
        // Opens the dialer with the service number filled in; the DIAL action does not place the
        // call itself.
        activity.startActivity(new Intent("android.intent.action.DIAL",
                Uri.parse("tel:" + activity.getString(R.string.qf_settings_qianmicall))));
    }

    /**
     * 绑定周期.
     */
    public final void bindPeriod(final int position,
            final QingSuanViewHolder holder) {

        SettlementInfo info = items.get(position);
        String start = info.getPeriodStart();
        String end = info.getPeriodEnd();

        // The text is set only when both bounds are non-empty: equal bounds show one date, others
        // show start ~ end; otherwise periodText keeps what it had.
        if (start != null && !start.equals("") && end != null && !end.equals("")) {
            if (start != null && end != null && !start.equals("")
                    && !end.equals("")) {
                if (start.equals(end)) {
                    holder.periodText.setText(formatShortDate(start));
                } else {
                    String semi = " ~ ";
                    holder.periodText.setText(formatShortDate(start) + semi
                            + formatShortDate(end));
                }
            } else {
                holder.periodText.setText("");
            }
        }
    }

    /**
     * 显示Toast内容
     */
    protected final void showToast(final String msg) {
        // Short-duration Toast shown on this activity.
        Toast.makeText(QingSuanListActivity_cpy.this, msg, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * 绑定清算日期.与清算状态有关系.
     */
    public final void bindDate(final int position,
            final QingSuanViewHolder holder) {

        SettlementInfo info = items.get(position);
        String state = info.getStatus();
        // Reads the pay date; 未划款 shows it as it is, while 已划款 and 退票重划 show the weekend-adjusted
        // date from computeDueDate, and the delayed states show none.
        String date = info.getPayDate();

        if (state.equals("已延迟") || state.equals("退票暂延迟")) {
            // not settled yet. display nothing
            holder.dateText.setText("");
        } else if (state.equals("未划款")) {
            // 要显示一个大概的预期时间.
            Date newDate = null;
            try {
                newDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日",
                    Locale.CHINA);
            String dateStr = sdf.format(newDate);

            holder.dateText.setText(dateStr);
        } else if (state.equals("已划款") || state.equals("退票重划")) {
            // computeDueDate reads the pay date again itself, so only the position is passed.
            Calendar newDate = computeDueDate(position);

            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日",
                    Locale.CHINA);
            String dateStr = sdf.format(newDate.getTime());

            holder.dateText.setText(dateStr);
        }
    }

    /**
     * 绑定明细.
     */
    public final void bindDetailVisibility(final int position,
            final QingSuanViewHolder holder) {

        SettlementInfo info = items.get(position);
        String state = info.getStatus();

        // Only 已划款 hides the indicator; every other status, unknown ones included, shows it.
        if (state.equals("已划款")) {
            holder.detailIndicator.setVisibility(View.GONE);
        } else {
            holder.detailIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since Android rejects window features requested after
        // content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qf_activity_main);
        listView = (ListView) findViewById(R.id.main_listview);
        inflater = LayoutInflater.from(QingSuanListActivity_cpy.this);
        View head = inflater.inflate(R.layout.qf_qingsuan_header, null);
        // The header is attached before setAdapter, as older ListView versions require.
        listView.addHeaderView(head);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        
        // 重设progressBar的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For a 1080-pixel-wide screen this gives 1090.
        itemWidth = dm.widthPixels + 10;
        
        ViewGroup.LayoutParams param = progressBar.getLayoutParams();
        param.width = itemWidth;
        progressBar.setLayoutParams(param);

        TextView txtTitle = (TextView) findViewById(R.id.titleText);
        txtTitle.setText("清算列表");

        View btnBack = findViewById(R.id.leftBtn);
        btnBack.setOnClickListener(new QingSuanCpyBackClickListener(this));

        View btnRefresh = findViewById(R.id.listdiv);
        btnRefresh.setOnClickListener(new QingSuanCpyRefreshClickListener(this));

        items = new ArrayList<SettlementInfo>();
        adapter = new QingSuanListAdapter2(QingSuanListActivity_cpy.this);
        listView.setAdapter(adapter);

        // loadSettleInfo needs only progressBar and handler, both ready by this point.
        loadSettleInfo();
        animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Only id 0 builds the service-phone dialog; other ids return null.
        switch (id) {
        case 0:
            dialog = new AlertDialog.Builder(
                    QingSuanListActivity_cpy.this)
                    .setMessage(
                            "客服电话：" + getString(R.string.qf_settings_qianmicall))
                    .setPositiveButton("拨打",
                            new QingSuanCpyRetryDialogListener(this))
                    .setNegativeButton("取消",
                            new QingSuanCpyNoOpDialogListener(this)).create();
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
        // Called before every showing, so the sizes are reapplied to the whole decor view each
        // time.
        View rootView = dialog.getWindow().getDecorView();
        scaleTextSize(rootView);
        super.onPrepareDialog(id, dialog);
    }

}
