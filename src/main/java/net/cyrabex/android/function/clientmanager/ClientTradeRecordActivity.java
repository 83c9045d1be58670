/*
 * Shows one client's card trade history in a paged list. On the first resume only, onResume clears
 * the lists and requests the first page of 10; loadMore asks for the next 10 from the last row's
 * update_time, and retry repeats the first page. Responses go through TradeListHandler to one of
 * three helper handlers. addTrade collects parsed rows into newTrades, and handleMessage on the UI
 * thread merges them into trades, toggles the empty view and footer, and refreshes the adapter.
 * The loading flag allows only one request at a time, and noMore stops paging once a page comes
 * back short.
 */
package net.cyrabex.android.function.clientmanager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.TradeListHandler;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

public class ClientTradeRecordActivity extends BaseActivity implements
        Handler.Callback {
    /**
     * Set from the "data" extra in onCreate; its customer id goes into each trade list request.
     */
    ClientInfo client;

    private LinearLayout emptyView;
    ListView listView;
    private TradeRecordAdapter adapter;

    /**
     * Set in onDestroy so that handleMessage drops messages that arrive after the screen is gone.
     */
    boolean destroyed = false;
    /**
     * Makes onResume reset the lists and send the first request only once for each instance.
     */
    private boolean isFirstResume = true;

    /**
     * trades accumulates every row shown so far; newTrades holds one response's rows, filled by
     * addTrade, and is emptied after handleMessage merges it.
     */
    ArrayList<HashMap<String, Object>> trades, newTrades;
    private HashMap<String, Object> tradeRecord;

    /* Views */

    ProgressBar progressBar;

    /* Data */

    /* 开始时间，表示之前已经加载过镀铜这个时间的数据 */
    String lastUpdateTime;

    // 控制是否正在加载更多
    boolean loading, noMore;

    /**
     * Created in onCreate with this activity as callback, so its messages reach handleMessage.
     */
    Handler handler;

    /**
     * Which of the three handlers below gets a response depends on the caller: loadMore uses this
     * one, and loadTrades uses refreshHandler when passed true and retryHandler when passed false.
     */
    @SuppressLint("HandlerLeak")
    Handler loadMoreHandler = new TradeRecordQueryHandler(this);

    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new TradeRecordDataHandler(this);

    @SuppressLint("HandlerLeak")
    private Handler retryHandler = new TradeRecordRefreshHandler(this);

    /* 重新加载：无网络时弹出提示，否则在未加载时从头请求 */
    static void retry(ClientTradeRecordActivity activity) {
        // The network check comes first, so dialog 1 appears even while a request is running; with
        // a network, a running request makes retry do nothing.
        if (!Utils.isNetworkAvailable(activity)) {
            activity.showDialog(1);
        } else if (!activity.loading) {
            activity.loadTrades(false);
        }
    }

    static void runTradeRecordTask(ClientTradeRecordActivity activity,
            Bundle bundle, int type) {
        // Each call starts a fresh thread, so the caller returns at once and nothing here waits
        // for the loader.
        new Thread(new TradeRecordCacheLoader(activity, type, bundle)).start();
    }

    /**
     * @param userControlled 为 true 时结果交给 refreshHandler，否则交给 retryHandler
     */
    private void loadTrades(boolean userControlled) {
        /* 显示进度条 */
        progressBar.setVisibility(View.VISIBLE);

        // Set before the request is queued so that retry and loadMore refuse to start another one
        // until handleMessage clears the flag in case 1, 2 or 3.
        loading = true;

        Map<String, Object> map = new HashMap<String, Object>();
        // First page: start 1 with a page size of 10; handleMessage takes a page of 10 or more as
        // a sign that more rows exist.
        map.put("start", 1);
        map.put("len", 10);
        map.put("type", "1");
        map.put("customer_id", client.getCustomerId());

        TradeListHandler requestHandler;

        // true routes the result to refreshHandler (used by onResume), false to retryHandler (used
        // by retry).
        if (userControlled) {
            requestHandler = new TradeListHandler(refreshHandler);
        } else {
            requestHandler = new TradeListHandler(retryHandler);
        }

        ApiRequest request = new ApiRequest(0, map,
                AppConfig.apiBaseUrl + "/membercard/v2/trade/list",
                requestHandler, requestHandler);

        engine.addToQueue(request);
    }

    /**
     * Copies the six known keys from one parsed row into a new map and appends it to newTrades,
     * creating that list if needed. Missing keys are stored as null. A value that is not a String
     * throws ClassCastException at its cast; this is caught, the row is dropped and false is
     * returned.
     */
    boolean addTrade(HashMap<String, Object> map) {
        try {
            tradeRecord = null;

            tradeRecord = new HashMap<String, Object>();
            tradeRecord.put("trade_type", (String) map.get("trade_type"));

            tradeRecord.put("id", (String) map.get("id"));
            tradeRecord.put("syssn", (String) map.get("syssn"));
            tradeRecord.put("amount", (String) map.get("amount"));
            tradeRecord.put("method", (String) map.get("method"));
            tradeRecord.put("update_time", (String) map.get("update_time"));

            if (newTrades == null) {
                newTrades = new ArrayList<HashMap<String, Object>>();
            }

            newTrades.add(tradeRecord);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /* 加载更多：从上次最后一条数据的时间继续请求 */
    static void loadMore(ClientTradeRecordActivity activity) {
        // Order of checks: once noMore is set, the toast shows even when offline and no request is
        // sent.
        if (activity.noMore) {
            /* 已加载全部数据 */
            Toaster.showShortToast(activity,
                    activity.getString(R.string.allhaveloaded));
        } else if (!Utils.isNetworkAvailable(activity)) {
            activity.showDialog(1);
        } else if (!activity.loading) {
            activity.loading = true;
            activity.progressBar.setVisibility(View.VISIBLE);

            Map<String, Object> map = new HashMap<String, Object>();
            // start_time is sent only when lastUpdateTime is set; onResume sets it to server time,
            // and each full page moves it to that page's last update_time. For example, if the
            // last of 10 rows has update_time T, the next call asks from T.
            if (activity.lastUpdateTime != null) {
                map.put("start_time", activity.lastUpdateTime);
            }
            map.put("len", 10);
            map.put("type", "1");
            map.put("customer_id", activity.client.getCustomerId());

            TradeListHandler requestHandler = new TradeListHandler(
                    activity.loadMoreHandler);

            ApiRequest request = new ApiRequest(0, map,
                    AppConfig.apiBaseUrl + "/membercard/v2/trade/list",
                    requestHandler, requestHandler);

            activity.engine.addToQueue(request);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After onDestroy nothing is touched, because the views may already be gone.
        if (destroyed) {
            return false;
        }

        switch (msg.what) {
        // First-page result: rows are appended to trades; the empty view replaces the list only
        // when this response brought no rows; afterwards the list scrolls to the top.
        case 1:
            /* 隐藏进度条 */
            loading = false;
            progressBar.setVisibility(View.INVISIBLE);

            if (newTrades != null) {
                int tradesSize = newTrades.size();

                if (tradesSize > 0) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    /* 将新请求到的数据添加到列表中 */
                    trades.addAll(newTrades);
                } else {
                    /* 列表为空 */
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }

                // A page of 10 or more rows keeps paging on and records the last row's
                // update_time. For example, 10 rows show the footer, while 7 rows set noMore and
                // hide it.
                if (tradesSize != 0 && tradesSize >= 10) {
                    noMore = false;
                    /* 获取最后一条数据的时间，并缓存 */
                    lastUpdateTime = (String) newTrades.get(
                            newTrades.size() - 1).get("update_time");

                    // The footer was stored as the list's tag in onCreate, which is how it is
                    // reached here.
                    View viewMore = (View) listView.getTag();
                    viewMore.setVisibility(View.VISIBLE);
                } else {
                    noMore = true;
                    View viewMore = (View) listView.getTag();
                    viewMore.setVisibility(View.GONE);
                }

                // Cleared so the next response starts from an empty batch; the merged rows stay in
                // trades.
                newTrades.clear();
            }

            /* 通过adapter通知listview刷新 */
            adapter.notifyDataSetChanged();
            listView.setSelection(0);

            break;
        // Failure: loading stops, and the footer is hidden when nothing is shown yet. The toast
        // uses the server's resperr when msg.obj is a map with a non-empty one; otherwise it shows
        // the generic network error text. A msg.obj of another type fails the cast and also falls
        // back to the generic text.
        case 2:
            /* 隐藏进度条 */
            loading = false;
            progressBar.setVisibility(View.INVISIBLE);

            /* 如果本来就没有数据，则需要隐藏加载更多 */
            if (trades == null || trades.size() == 0) {
                View viewMore = (View) listView.getTag();
                viewMore.setVisibility(View.GONE);
            }

            try {
                if (msg.obj != null) {
                    HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
                    String resperr = (String) data.get("resperr");
                    if (resperr != null && !resperr.equals("")) {
                        Toaster.showShortToast(this, resperr);
                    } else {
                        Toaster.showShortToast(this, getResources()
                                .getString(R.string.net_data_error));
                    }
                } else {
                    Toaster.showShortToast(this, getResources().getString(
                            R.string.net_data_error));
                }
            } catch (Exception e) {
                Toaster.showShortToast(this, getResources().getString(
                        R.string.net_data_error));
            }

            break;
        // loadMore result: rows are appended without scrolling, and an empty batch only shows the
        // all-loaded toast and sets noMore.
        case 3:
            /* 隐藏进度条 */
            loading = false;
            progressBar.setVisibility(View.INVISIBLE);

            if (newTrades != null) {
                int tradeSize = newTrades.size();

                if (tradeSize > 0) {
                    trades.addAll(newTrades);
                } else {
                    /* 已加载全部数据 */
                    Toaster.showShortToast(this,
                            getString(R.string.allhaveloaded));
                }

                if (tradeSize != 0 && tradeSize >= 10) {
                    noMore = false;
                    /* 获取最后一条数据的时间，并缓存 */
                    lastUpdateTime = (String) newTrades.get(
                            newTrades.size() - 1).get("update_time");

                    View viewMore = (View) listView.getTag();
                    viewMore.setVisibility(View.VISIBLE);
                } else {
                    noMore = true;
                    View viewMore = (View) listView.getTag();
                    viewMore.setVisibility(View.GONE);
                }

                newTrades.clear();
            }

            adapter.notifyDataSetChanged();
            break;
        }

        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.act_client_tradrecords);

        handler = new Handler(this);
        Bundle bundle = this.getIntent().getExtras();
        // Without extras the screen finishes right away, and none of the views or listeners below
        // are set up.
        if (bundle == null) {
            finish();
        } else {
            client = (ClientInfo) bundle.getSerializable("data");

            /* 初始化首次请求数据的控件 */
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The progress bar is made 10 pixels wider than the screen; for example, a 1080-pixel
            // screen gives 1090.
            int width = dm.widthPixels + 10;
            ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
            layoutParams.width = width;
            progressBar.setLayoutParams(layoutParams);

            findViewById(R.id.btn_up_back).setOnClickListener(
                    new FinishClickListener2(this));

            findViewById(R.id.tv_up_operation).setOnClickListener(
                    new TradeRecordRetryListener(this));

            emptyView = (LinearLayout) findViewById(R.id.empty);
            /* 添加footer，改变Loading--more不可用状态 */
            View viewMore = LayoutInflater.from(this).inflate(
                    R.layout.layout_tview_more, null);
            viewMore.setOnClickListener(new TradeRecordReloadListener(this));

            /* 获取商品列表listview */
            listView = (ListView) findViewById(R.id.lv_list_listview);
            // Stored as the tag so that handleMessage can show or hide the footer without a
            // separate field.
            listView.setTag(viewMore);

            /* 加入更多，置于最后 */
            listView.addFooterView(viewMore);
            // The footer is added before setAdapter, which older platform versions require for
            // footers.
            adapter = new TradeRecordAdapter(this);

            /* 数据绑定 */
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new TradeRecordItemClickListener(
                    this));
        }

    }

    /**
     * Only id 1, the no-network prompt shown by retry and loadMore, is built, by the base
     * activity; any other id yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
        case 1:
            dialog = super.onCreateDialog(id);
            break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super so that messages handled afterwards are dropped.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume loads; later returns to this screen keep the list as it was.
        if (isFirstResume) {
            isFirstResume = false;
            /* 第一次加载数据时从当前时间开始获取 */
            loading = false;
            // Server time is the paging starting point until a full page replaces it.
            lastUpdateTime = Utils.getServerDateTime();
            /* 从开始加载交易流水 */
            if (trades != null && trades.size() >= 0) {
                trades.clear();
            } else {
                trades = new ArrayList<HashMap<String, Object>>();
            }

            if (newTrades != null && newTrades.size() >= 0) {
                newTrades.clear();
            } else {
                newTrades = new ArrayList<HashMap<String, Object>>();
            }

            loadTrades(true);
        }
    }
}
