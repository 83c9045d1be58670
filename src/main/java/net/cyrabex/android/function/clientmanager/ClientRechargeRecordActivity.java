/*
 * Lists one customer's recharge trades (type "2") from the trade/list endpoint, ten per page. On
 * its first onResume the screen resets lastUpdateTime, clears records and pendingRecords, and
 * issues the first load. Later loads come from reloadTrades, which fetches the first page again,
 * or loadMoreTrades, which asks for the page starting at lastUpdateTime. addTrade copies each
 * trade into pendingRecords. handleMessage (what 1 for a first page, 3 for a next page, 2 for an
 * error) then merges that batch into records, updates the empty view and footer, and clears
 * loading. The footer view is kept as the list's tag so message handling can reach it.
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
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

public class ClientRechargeRecordActivity extends BaseActivity implements Handler.Callback {
	/**
	 * True only until the first onResume, so returning from another screen does not reload the
	 * list.
	 */
	private boolean needRefresh = true;
	Handler handler;
	@SuppressLint("HandlerLeak")
	Handler loadMoreHandler = new ClientRechargeRecordPageHandler(this);

	String lastUpdateTime;
	/**
	 * Staging batch filled by addTrade; each page's handling moves its entries into records and
	 * then empties it.
	 */
	ArrayList<HashMap<String,Object>> pendingRecords;
	private HashMap<String,Object> tradeRecord;
	ArrayList<HashMap<String,Object>> records;
	private ClientRechargeRecordAdapter adapter;
	ListView listView;
	ClientInfo customer;
	/**
	 * loading blocks a second request while one is in flight; noMoreData is set once a page
	 * returns fewer than ten entries.
	 */
	boolean loading,noMoreData;
	boolean destroyed;
	
	LinearLayout emptyView;
	
	ProgressBar loadingBar;

	@SuppressLint("HandlerLeak")
	private Handler refreshHandler = new ClientRechargeRecordRefreshHandler(
			this);
	/**
	 * 刷新
	 */
	@SuppressLint("HandlerLeak")
	private Handler reloadHandler = new ClientRechargeRecordQueryHandler(this);

	/**
	 * Shows dialog 1 when offline; when a request is already in flight it does nothing, so
	 * repeated taps never queue duplicate requests.
	 */
	static void reloadTrades(ClientRechargeRecordActivity activity) {
		if (!Utils.isNetworkAvailable(activity)) {
			activity.showDialog(1);
		} else if (!activity.loading) {
			activity.loadTrades(false);
		}
	}

	/**
	 * Runs ClientRechargeRecordCacheLoadRunnable on its own thread, so its work stays off the UI
	 * thread.
	 */
	static void startDetailQuery(ClientRechargeRecordActivity activity, Bundle bundle, int what) {
		new Thread(new ClientRechargeRecordCacheLoadRunnable(activity, what, bundle)).start();
	}

	/**
	 * 查询储值记录
	 * 
	 * @param refresh
	 *            true:刷新 false：重新查询
	 */
	private void loadTrades(boolean refresh) {
		this.loadingBar.setVisibility(View.VISIBLE);
		loading = true;
		// Unlike loadMoreTrades, no start_time is sent, so the server returns the first page.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("len", 10);
		params.put("type", "2");
		params.put("customer_id", customer.getCustomerId());
		TradeListHandler callback;
		// The callback handler chosen here is the only thing that separates a refresh from a
		// reload; the request itself is identical.
		if (refresh) {
			callback = new TradeListHandler(refreshHandler);
		} else {
			callback = new TradeListHandler(reloadHandler);
		}
		
		ApiRequest request = new ApiRequest(0,
				params, AppConfig.apiBaseUrl
						+ "/membercard/v2/trade/list", callback, callback);
		engine.addToQueue(request);
	}

	/**
	 * Adds the copied record only after every field has been read. A non-String value makes a cast
	 * throw, and the catch then returns false without adding a partial entry.
	 */
	private boolean addTrade(HashMap<String, Object> trade) {
		boolean result = false;
		try {
			tradeRecord = null;
			tradeRecord = new HashMap<String, Object>();
			tradeRecord.put("trade_type",
					(String) trade.get("trade_type"));
			QfLog.logError("trade_type:"
					+ (String) trade.get("trade_type"));

			tradeRecord.put("id", (String) trade.get("id"));
			QfLog.logError("id:"
					+ (String) trade.get("id"));

			tradeRecord
			          .put("syssn", (String) trade.get("syssn"));
			QfLog.logError("syssn:"
					+ (String) trade.get("syssn"));

			tradeRecord.put("amount", (String) trade.get("amount"));
			QfLog.logError("amount:" + (String) trade.get("amount"));

			// memo is optional and is copied only when present, so readers of the record must
			// allow it to be missing.
			if (trade.containsKey("memo")) {
				tradeRecord.put("memo", (String) trade.get("memo"));
			}
			
			tradeRecord.put("update_time",
					(String) trade.get("update_time"));
			if (pendingRecords == null) {
				pendingRecords = new ArrayList<HashMap<String, Object>>();
			}
			pendingRecords.add(tradeRecord);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Package-visible entry to addTrade for classes outside this activity.
	 */
	static boolean addTradeRecord(ClientRechargeRecordActivity activity, HashMap<String, Object> trade) {
		return activity.addTrade(trade);
	}

	/**
	 * 从最后一条记录的更新时间开始分页加载
	 */
	static void loadMoreTrades(ClientRechargeRecordActivity activity) {
		// Checks run in order: no-more toast, then the offline dialog, then the in-flight guard.
		// After a short page, a scroll or tap only shows the toast.
		if (activity.noMoreData) {
			Toaster.showShortToast(activity, activity.getString(R.string.refresh_no_more));
		} else if (!Utils.isNetworkAvailable(activity)) {
			activity.showDialog(1);
		} else if (!activity.loading) {
			activity.loading = true;
			activity.loadingBar.setVisibility(View.VISIBLE);
			Map<String, Object> params = new HashMap<String, Object>();
			// Pages continue from the last update_time seen. If the previous page ended at time T,
			// this request sends start_time T.
			if (activity.lastUpdateTime != null) {
				params.put("start_time", activity.lastUpdateTime);
			}
			params.put("len", 10);
			params.put("type", "2");
			params.put("customer_id", activity.customer.getCustomerId());
			TradeListHandler callback = new TradeListHandler(activity.loadMoreHandler);
			ApiRequest request = new ApiRequest(0, params,
					AppConfig.apiBaseUrl + "/membercard/v2/trade/list", callback, callback);
			activity.engine.addToQueue(request);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (!destroyed) {
			switch (msg.what) {
			case 1: {
				loading = false;
				loadingBar.setVisibility(View.INVISIBLE);
				// A page of 10 keeps paging open and stores the last entry's update_time. A page
				// of 4, or of 0, sets noMoreData and hides the footer.
				if (pendingRecords != null) {
					int size = pendingRecords.size();
					if (size > 0) {
						emptyView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// addAll copies the references, so clearing pendingRecords afterwards
						// leaves records intact.
						records.addAll(pendingRecords);
					} else {
						emptyView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
					if (size == 0 || size < 10) {
						noMoreData = true;

						((View) listView.getTag()).setVisibility(View.GONE);
					} else {
						noMoreData = false;
						lastUpdateTime = (String) pendingRecords
						.get(pendingRecords.size() - 1).get("update_time");
						((View) listView.getTag()).setVisibility(View.VISIBLE);
					}
					pendingRecords.clear();
				}
				adapter.notifyDataSetChanged();
				// After a first page or reload the list jumps back to the top; next pages (what 3)
				// keep the scroll position.
				listView.setSelection(0);
				break;
			}
			case 2: {
				loading = false;
				loadingBar.setVisibility(View.INVISIBLE);
				// With nothing loaded yet, the load-more footer is hidden so an error leaves only
				// the empty area.
				if (records == null || records.size() == 0) {
					((View) listView.getTag()).setVisibility(View.GONE);
				}
				// The server's resperr is shown when present. A null or empty value, a null obj,
				// or an obj that is not a map falls back to the generic string.
				try {
					if (msg.obj != null) {
						String resperr = (String) ((HashMap<String, Object>) msg.obj)
								.get("resperr");
						if (resperr == null || resperr.equals("")) {
							Toaster.showShortToast(this, getResources()
									.getString(R.string.tradeack_handler_R02));
						} else {
							Toaster.showShortToast(this,resperr);
						}
					} else {
						Toaster.showShortToast(this, getResources().getString(
								R.string.tradeack_handler_R02));
					}
				} catch (Exception e) {
					Toaster.showShortToast(this, getResources().getString(
							R.string.tradeack_handler_R02));
				}
				break;
			}
			case 3: {
				loading = false;
				loadingBar.setVisibility(View.INVISIBLE);
				if (pendingRecords != null) {
					int size = pendingRecords.size();
					if (size > 0) {
						// Unlike what 1, an empty next page leaves the empty view alone and only
						// shows a toast, because earlier rows are still listed.
						records.addAll(pendingRecords);
					} else {
						Toaster.showShortToast(this,
								getString(R.string.refresh_no_more));
					}
					if (size == 0 || size < 10) {
						noMoreData = true;
						((View) this.listView.getTag()).setVisibility(View.GONE);
					} else {
						noMoreData = false;
						lastUpdateTime = (String) pendingRecords
								.get(pendingRecords.size() - 1).get(
										"update_time");
						((View) this.listView.getTag()).setVisibility(View.VISIBLE);
					}
					pendingRecords.clear();
				}
				adapter.notifyDataSetChanged();
				break;
			}
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.client_recharge_record);

		// handleMessage is this handler's callback, so the merge steps above run on the UI thread.
		this.handler = new Handler(this);

		Bundle data = this.getIntent().getExtras();
		// Without extras, no views or listeners are set up and no customer is read.
		if (data == null) {
			return;
		}
		this.customer = (ClientInfo) data.getSerializable("data");

		this.loadingBar = (ProgressBar) this
				.findViewById(R.id.box_page_progressbar);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int scrWidth = dm.widthPixels;
		// Stretches the progress bar to the screen width plus 10 pixels; on a 720-pixel screen it
		// becomes 730 wide.
		scrWidth = scrWidth + 10;
		android.view.ViewGroup.LayoutParams layoutPars = this.loadingBar
				.getLayoutParams();
		layoutPars.width = scrWidth;
		this.loadingBar.setLayoutParams(layoutPars);

		findViewById(R.id.back_btn).setOnClickListener(new ClientRechargeRecordCloseClickListener(this));
		findViewById(R.id.common_context_menu).setOnClickListener(new ClientRechargeRecordRefreshClickListener(this));

		emptyView = (LinearLayout) this.findViewById(R.id.empty);
		View footerView = LayoutInflater.from(this).inflate(
				R.layout.loading_more_footer, null);
		footerView.setOnClickListener(new ClientRechargeRecordRetryClickListener(this));

		listView = (ListView) this.findViewById(R.id.list);
		// 底部加载更多的布局保存在列表的 tag 中
		listView.setTag(footerView);
		listView.addFooterView(footerView);
		adapter = new ClientRechargeRecordAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ClientRechargeRecordItemClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		// Only id 1 is built here, by BaseActivity; any other id gets null.
		switch (id) {
		case 1: {
			dlg = super.onCreateDialog(id);
			break;
		}
		default:
			break;
		}
		return dlg;
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			needRefresh = false;
			this.loading = false;
			// Seeds lastUpdateTime with the server time before the first page arrives. A full
			// first page then overwrites it with its last entry's update_time.
			this.lastUpdateTime = Utils.getServerDateTime();
			// Existing lists are reused and cleared; new ones are created only when the field is
			// null.
			if (this.records != null && this.records.size() >= 0) {
				this.records.clear();
			}
			else {
				this.records = new ArrayList<HashMap<String, Object>>();
			}
			if (this.pendingRecords != null && this.pendingRecords.size() >= 0) {
				this.pendingRecords.clear();
			}
			else {
				this.pendingRecords = new ArrayList<HashMap<String, Object>>();
			}
			// The initial load goes through refreshHandler; reloadTrades later uses reloadHandler.
			loadTrades(true);
		}
	}
}
