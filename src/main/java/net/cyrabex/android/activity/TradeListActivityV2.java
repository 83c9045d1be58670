/*
 * Shows trades as an expandable list with one group per day, fetched ten at a time from the
 * trade-list API, with the top group's header pinned while scrolling. A reload arrives as message
 * 3 on uiHandler, which clears all state and asks for the first page; loadNextPage asks for later
 * pages through pageHandler. handleMessage ends a load on codes 1 and 4, using the returned cursor
 * string to decide whether more pages exist, and reports failures on code 2. addTradeToGroup turns
 * raw trades into display maps inside pendingTrades, and parseTradesInBackground runs that parsing
 * through TradeListLoadRunnable on its own thread. mergePendingTrades and addPendingDates then
 * fold the results into the static tradesByDate map and the newest-first dateKeys list. The
 * loading flag stops overlapping requests, and destroyed stops handleMessage once onDestroy has
 * nulled tradesByDate.
 */
package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.stats.StatsResponseHandler;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.engine.core.ResultHandler;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.view.ExpandListViewTradeList;

import org.json.JSONObject;

/**
 * Implements Handler.Callback so that uiHandler, built with this as its callback, delivers into
 * handleMessage; the scroll listener drives the pinned group header.
 */
@SuppressLint("SimpleDateFormat")
public class TradeListActivityV2 extends BaseActivity implements Handler.Callback,
		AbsListView.OnScrollListener {

	/**
	 * Set in onDestroy; handleMessage checks it first so messages still queued after destruction
	 * never touch the views or the nulled static map.
	 */
	private boolean destroyed;

	/**
	 * The first onResume always reloads; later resumes reload only when
	 * BaseApplication.refreshTradeList has been raised.
	 */
	private boolean firstResume = true;

	/** trades grouped by date */
	public static HashMap<String, ArrayList<HashMap<String, Object>>> tradesByDate;
	/** list for dates in tradesByDate */
	public ArrayList<String> dateKeys;

	/******************** view declarations ********************/
	private ExpandListViewTradeList listView;

	/**
	 * Holds a copy of the group header row that floats above the list; onScroll rebinds its first
	 * child and slides it with a negative top margin.
	 */
	private LinearLayout groupHeaderContainer;
	/**
	 * List header row with the trade count, the total and the expected settle time, all filled by
	 * updateSummary.
	 */
	private View headerView;
	private TradeListAdapter adapter;
	/**
	 * Made visible after a first-page result that leaves tradesByDate empty.
	 */
	private LinearLayout emptyView;

	LayoutInflater inflater;

	/** the group position of the pinned group header */
	private int lastGroupPosition = -1;
	/** the height of the grouping header */
	private int headerHeight;

	/**
	 * Widened in onCreate to ten pixels more than the screen width.
	 */
	ProgressBar progressBar;

	/**
	 * True while a page request is in flight; loadNextPage and message 3 do nothing while it is
	 * set, and every result or error message clears it.
	 */
	boolean loading;
	/** today and yesterday as yyyy-MM-dd strings */
	String todayText;
	/**
	 * Recomputed on each reload from Utils.getServerCalendar, one calendar day before todayText.
	 */
	String yesterdayText;

	/** the index of loading page */

	int pageIndex = 0;

	/**
	 * The value lastCursor is reset to on every reload; resetExpandState stores it as a key in
	 * adapter.dateCounts.
	 */
	private static final String START_CURSOR_VALUE = "00";

	private String lastCursor = START_CURSOR_VALUE;

	/**
	 * Used only inside handleMessage case 3, which runs on the handler's thread, so this one
	 * shared formatter is not reached from the parsing thread.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Passed to startSwipeOperate together with code 3, the same code that handleMessage treats as
	 * a full reload.
	 */
	Handler uiHandler;
	/** whether all trades have loaded */
	boolean reachedEnd;

	/**
	 * Handler given to the first-page request sent from handleMessage case 3; later pages use
	 * pageHandler instead.
	 */
	private ResultHandler requestListener = new TradeListLoadCallback(this);

	/** receives the result of loading the next page */
	@SuppressLint("HandlerLeak")
	Handler pageHandler = new TradeListRefreshCallback(this);

	/**
	 * Set the label of the footer in the listview to display loading status
	 * 
	 * @param label
	 */
	private void setHeaderText(String label) {
		// Writes into the footer view, not a header; the footer may be missing, or may lack the
		// loading text view, in which case nothing happens.
		View v = listView.getFooterView();
		if (v != null) {
			TextView loadingText = (TextView) v.findViewById(R.id.expand_list_loading);
			if (loadingText != null) {
				loadingText.setText(label);
			}
		}
	}

	/**
	 * Copy the information of a trade into a new ArticleInfo and set it to
	 * BaseApplication
	 * 
	 * @param tradeInfo
	 */
	protected static void openTradeDetail(
			final HashMap<String, Object> tradeInfo) {
		// Copies display-map entries into ArticleInfo's setters: for example, the masked card goes
		// to setState, the amount to setRemark, and the bank to setSortOrder.
		ArticleInfo article = new ArticleInfo();
		article.setKey((String) tradeInfo.get("busicd"));
		article.setExtra((String) tradeInfo.get("mchntnm"));
		article.setMaxValue((String) tradeInfo.get("oriBusiCode"));
		article.setShortName((String) tradeInfo.get("oriClisn"));
		article.setRawValue((String) tradeInfo.get("refoundTime"));
		article.setUnit((String) tradeInfo.get("sysSn"));
		article.setState((String) tradeInfo.get("card"));
		article.setRemark((String) tradeInfo.get("amount"));
		article.setSortOrder((String) tradeInfo.get("bank"));
		article.setEndTime((String) tradeInfo.get("cardExpire"));
		article.setLinkUrl((String) tradeInfo.get("chnlsn"));
		article.setTag((String) tradeInfo.get("chnltm"));

		BaseApplication.articleInfo = null;
		BaseApplication.articleInfo = article;
		// Still takes effect after publishing, because the static field holds this same object.
		article.setPriority(6);
	}

	/**
	 * load a page of trades
	 * 
	 * @param params
	 * @param handler
	 */
	final void requestTradeList(Map<String, Object> params, Handler handler) {
		// The one wrapper fills both listener arguments of ApiRequest, so every outcome of the
		// request is routed to the given handler.
		StatsResponseHandler h = new StatsResponseHandler(handler);
		ApiRequest request = new ApiRequest(0, params,
				AppConfig.apiBaseUrl + "/trade/v1/tradelist", h, h);
		// engine comes from BaseActivity; the request is only queued here, and its result arrives
		// later as a handler message.
		this.engine.addToQueue(request);
	}

	/**
	 * Static bridge that lets helper classes reach the private formatDateLabel.
	 */
	static String getDateLabel(TradeListActivityV2 activity, String date) {
		return activity.formatDateLabel(date);
	}

	/** load the next page of trades unless all have loaded or too many are shown */
	static void loadNextPage(TradeListActivityV2 activity) {
		// Shows a toast instead of loading once a cursor of "end" or "0" has set reachedEnd.
		if (activity.reachedEnd) {
			Toaster.showShortToast(activity, activity.getString(R.string.no_more_tradelist));
		} else {
			// Counts every trade already shown across all days, to enforce a limit of 500.
			int tradeCount = 0;
			if (tradesByDate.size() != 0) {
				for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry : tradesByDate
						.entrySet()) {
					tradeCount = entry.getValue().size() + tradeCount;
				}
			}
			// One more page of 10 must not pass 500: with 490 shown, 500 is allowed; with 491
			// shown, 501 is refused.
			if (tradeCount + 10 > 500) {
				Toaster.showShortToast(activity, activity.getString(R.string.tradelist_max_len_tip));
			} else if (Utils.isNetworkAvailable((Context) activity)) {
				// A tap while a request is in flight is ignored, so the same page is never asked
				// for twice.
				if (!activity.loading) {
					activity.loading = true;
					activity.progressBar.setVisibility(View.VISIBLE);
					activity.setHeaderText(activity.getString(R.string.more_tradelist_loading_tip));
					// Starts are 1-based: the first page goes out with start 1, so pageIndex 1
					// asks for start 11 and pageIndex 2 for start 21.
					int start = activity.pageIndex * 10;
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("start", start + 1);
					params.put("len", 10);
					params.put("stat", 1);
					params.put("busicd",
							"000000,033000,800101,800102,800201,800208,800207");
					params.put("allresp", 1);
					activity.requestTradeList(params, activity.pageHandler);
				}
			} else {
				// Dialog 1 is built by the base class through onCreateDialog's case 1.
				activity.showDialog(1);
			}
		}
	}

	/**
	 * Each call starts a fresh thread; the runnable's handling of count and bundle happens in
	 * TradeListLoadRunnable.
	 */
	static void parseTradesInBackground(TradeListActivityV2 activity,
			Bundle bundle, int count) {
		new Thread(new TradeListLoadRunnable(activity, count, bundle)).start();
	}

	/**
	 * Static bridge to the private addTradeToGroup; it returns false when the trade could not be
	 * converted.
	 */
	static boolean addTrade(TradeListActivityV2 activity, HashMap trade) {
		return activity.addTradeToGroup(trade);
	}

	static void refreshTradesWithDialog(TradeListActivityV2 activity) {
		// Passing true means a missing network shows dialog 1 instead of failing silently.
		activity.refreshTrades(true);
	}

	/** move the pending trades into tradesByDate */
	static void mergePendingTrades(TradeListActivityV2 activity) {
		// A date already in tradesByDate has the pending trades appended; a new date takes the
		// pending list object itself, so both maps then share that list.
		for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry : activity.pendingTrades
				.entrySet()) {
			String key = entry.getKey();
			ArrayList<HashMap<String, Object>> list = tradesByDate.get(key);
			if (list != null) {
				list.addAll(entry.getValue());
			} else {
				tradesByDate.put(key, entry.getValue());
			}
		}
	}

	/** add the sorted dates of the pending trades to dateKeys */
	static void addPendingDates(TradeListActivityV2 activity) {
		// Collects the pending dates, orders them newest first, and lets addDates skip any day
		// already present, so new days land after the existing ones.
		ArrayList<String> dates = new ArrayList<String>();
		for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry : activity.pendingTrades
				.entrySet()) {
			dates.add(entry.getKey());
		}
		activity.addDates(sortDates(dates));
	}

	/**
	 * Without a network this only shows dialog 1 when serverDialog is true; the cast assumes the
	 * activity is hosted inside QfMainActivity.
	 */
	private void refreshTrades(boolean serverDialog) {
		if (!Utils.isNetworkAvailable((Context) this)) {
			if (serverDialog) {
				showDialog(1);
			}
		} else {
			((QfMainActivity) getParent())
					.startSwipeOperate(uiHandler, 3);
		}
	}

	/**
	 * Always returns false; for a Handler built with this callback, the Handler's own default
	 * handleMessage then runs as well.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (destroyed) {
			return false;
		}
		switch (msg.what) {
		// Full reload. It is skipped while a page is loading, so it cannot overlap a pending
		// request.
		case 3:
			if (!loading) {
				Calendar nowTime = Utils.getServerCalendar();
				Date today = nowTime.getTime();
				todayText = dateFormat.format(today);
				nowTime.add(Calendar.DATE, -1);
				Date yesterday = nowTime.getTime();
				yesterdayText = dateFormat.format(yesterday);

				QfLog.logInfo("today yestorday : " + todayText + " "
						+ yesterdayText);
				pageIndex = 0;
				lastCursor = START_CURSOR_VALUE;
				loading = false;

				// Resets the summary statics to exactly the values that make updateSummary hide
				// the settle-time row.
				BaseApplication.tradeCountString = "0";
				BaseApplication.dailyTotal = "0";
				BaseApplication.expectedSettleTime = "";

				reachedEnd = false;
				tradesByDate.clear();
				adapter.dateCounts.clear();
				pendingTrades.clear();
				dateKeys.clear();
				// Redraws right away so the old trades disappear before the new first page
				// arrives.
				adapter.notifyDataSetChanged();
				progressBar.setVisibility(View.VISIBLE);
				// Set just before the request so that scrolling or a footer tap cannot start
				// loadNextPage concurrently.
				loading = true;
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("start", 1);
				params.put("len", 10);
				params.put("stat", 1);
				params.put("busicd",
						"000000,033000,800101,800102,800201,800208,800207");
				params.put("allresp", 1);
				requestTradeList(params, requestListener);
			}
			break;
		// End of a load: the cursor string decides paging. "end" or "0" means no more pages; any
		// other value, or none, advances pageIndex so the next request starts 10 trades later.
		case 1:
			loading = false;
			progressBar.setVisibility(View.INVISIBLE);
			if (msg.obj != null) {
				String lastCursorResult = (String) msg.obj;
				if (lastCursorResult.equals("end")) {
					reachedEnd = true;
				} else if (lastCursorResult.equals("0")) {
					reachedEnd = true;
				} else {
					reachedEnd = false;
					pageIndex++;
				}
			} else {
				pageIndex++;
				reachedEnd = false;
			}
			// The empty view follows tradesByDate, which must already hold the merged page when
			// this message arrives.
			if (tradesByDate.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
			listView.updateFooter();
			updateSummary();
			expandAllGroups();
			break;
		// Load failure. The footer text is restored and a toast or dialog chosen from the response
		// map.
		case 2:
			loading = false;
			setHeaderText(getResources().getString(R.string.tip_load_more));
			progressBar.setVisibility(View.INVISIBLE);
			try {
				if (msg.obj != null) {
					HashMap<String, String> result = (HashMap<String, String>) msg.obj;
					String err_code = result.get("respCode");
					String err_string = result.get("resperr");
					// A missing respCode throws NullPointerException here, which the catch below
					// turns into the generic reload-error toast.
					if (err_code.equals("1117")) {
						// Dialog 4 cannot be cancelled and only offers ExitDialogClickListener.
						showDialog(4);
					} else if (err_string != null && !err_string.equals("")) {
						// Code 1115 replaces the server text with the local login-timeout message;
						// other codes show resperr as sent.
						if (err_code.equals("1115")) {
							Toaster.showShortToast(this,
									getString(R.string.tip_login_timeout));
						} else {
							Toaster.showShortToast(this, err_string);
						}
					} else {
						Toaster.showShortToast(this, getResources()
								.getString(R.string.tip_reload_error));
					}
				} else {
					Toaster.showShortToast(this,
							getResources().getString(R.string.tip_reload_error));
				}
			} catch (Exception e) {
				Toaster.showShortToast(this,
						getResources().getString(R.string.tip_reload_error));
			}
			break;
		// Same cursor rules as case 1, but it also restores the footer label and leaves the empty
		// view alone.
		case 4:
			loading = false;
			progressBar.setVisibility(View.INVISIBLE);
			setHeaderText(getResources().getString(R.string.tip_load_more));
			updateSummary();
			expandAllGroups();

			if (msg.obj != null) {
				String lastCursorResult = (String) msg.obj;
				if (lastCursorResult.equals("end")) {
					reachedEnd = true;
				} else if (lastCursorResult.equals("0")) {
					reachedEnd = true;
				} else {
					reachedEnd = false;
					pageIndex++;
				}
			} else {
				reachedEnd = false;
				pageIndex++;
			}
			listView.updateFooter();
			break;
		}

		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The handler and collections are created before the list is wired up, because later
		// callbacks read them.
		setContentView(R.layout.activity_trade_list);

		uiHandler = new Handler(this);

		// Replaces the static map for every new instance; helpers such as loadNextPage read it
		// through the class, not the instance.
		tradesByDate = new HashMap<String, ArrayList<HashMap<String, Object>>>();
		pendingTrades = new HashMap<String, ArrayList<HashMap<String, Object>>>();
		dateKeys = new ArrayList<String>();

		inflater = LayoutInflater.from(this);

		progressBar = (ProgressBar) findViewById(R.id.trade_list_progressbar);
		// set progress bar width to screen_width+10
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		// For example, a 1080-pixel-wide screen gives a 1090-pixel bar.
		screenWidth = screenWidth + 10;

		ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
		lp.width = screenWidth;
		progressBar.setLayoutParams(lp);

		emptyView = (LinearLayout) findViewById(R.id.empty);

		adapter = new TradeListAdapter(this);

		listView = (ExpandListViewTradeList) findViewById(R.id.trade_list_listView);
		groupHeaderContainer = (LinearLayout) findViewById(R.id.group_header_container);

		// attachToRoot is true, so the inflated row becomes child 0 of the container, which
		// onScroll later passes to getGroupView.
		inflater.inflate(R.layout.group_header_trade_list,
				groupHeaderContainer, true);

		// Removes the expand/collapse arrows, since expandAllGroups keeps every group open.
		listView.setGroupIndicator(null);

		headerView = inflater.inflate(R.layout.trades_list_header, null);
		LinearLayout dateRange = (LinearLayout) headerView
				.findViewById(R.id.dateRangeLayout);
		dateRange.setOnClickListener(new TradeListReloadClickListener(this));

		// Added before setAdapter; on platform versions before KitKat, ListView does not allow
		// headers to be added after the adapter is set.
		listView.addHeaderView(headerView);

		listView.getFooterView().setOnClickListener(
				new TradeListRefreshClickListener(this));
		listView.updateFooter();

		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids with no case return null; the shown code calls showDialog with 1, 4, 6 and 7.
		Dialog dialog = null;
		switch (id) {
		case 3:
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.tips)).setMessage(
							getString(R.string.tips_error_for_loading))
					.setPositiveButton(getString(R.string.i_know_it),
							new TradeListDismissListener(this))
					.setOnCancelListener(new TradeListCancelListener(this));
			dialog = builder.create();
			break;
		case 1:
			dialog = super.onCreateDialog(id);
			break;
		case 4:
			// The message comes from BaseApplication's error table for the same 1117 code that
			// triggers this dialog in handleMessage case 2.
			AlertDialog.Builder builder_exit = new AlertDialog.Builder(this)
					.setMessage(BaseApplication.instance.getErrorMessage("1117"))
					.setPositiveButton(R.string.button_positive,
							new ExitDialogClickListener(this))
					.setCancelable(false);
			dialog = builder_exit.create();
			break;
		case 5:
			dialog = new AlertDialog.Builder(this)
					.setMessage(R.string.exit_wallet_hint)
					.setPositiveButton(R.string.positivebtn, null)
					.setNegativeButton(R.string.negativebtn,
							new TradeListDismissListener(this)).create();
			break;
		case 6:
			dialog = new AlertDialog.Builder(this)
					.setMessage(R.string.pos_update_dialog)
					.setPositiveButton(R.string.positivebtn, null)
					.setNegativeButton(R.string.cancel,
							new TradeListServiceDialogListener(this)).create();
			break;
		case 7:
			dialog = new AlertDialog.Builder(this)
					.setMessage(R.string.pos_firmware_update_dialog)
					.setPositiveButton(R.string.update_positive, null)
					.setNegativeButton(R.string.button_negative,
							new TradeListUpdateDialogListener(this)).create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set before the map is nulled so any later handler message returns early.
		destroyed = true;

		tradesByDate.clear();
		tradesByDate = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each update prompt is consumed only when its condition holds; otherwise the pending flag
		// stays for a later resume. Both dialogs can show on one resume.
		if (AppConfig.changePosPending) {
			if (AppConfig.needUpdateQpos == 1
					&& BaseApplication.dataEngine.getBoolean("change_pos")) {
				AppConfig.changePosPending = false;
				AnalyticsHelper.onEvent(this, "UPDATE_QPOS_1");
				showDialog(6);
			}
		}
		if (AppConfig.firmwareUpdatePending) {
			if (AppConfig.needUpdateQpos == 1
					&& BaseApplication.dataEngine.getBoolean("update_firmware")) {
				AppConfig.firmwareUpdatePending = false;
				AnalyticsHelper.onEvent(this, "UPDATE_QPOS_2");
				showDialog(7);
			}
		}

		// The refresh flag is cleared on the first resume too, so a request raised before then is
		// absorbed by this initial load; no dialog is shown if the network is down.
		if (firstResume) {
			BaseApplication.refreshTradeList = false;
			firstResume = false;
			refreshTrades(false);
		} else {
			if (BaseApplication.refreshTradeList) {
				BaseApplication.refreshTradeList = false;
				refreshTrades(false);
			}
		}
	}

	/** expand all groups */
	private void expandAllGroups() {
		// Group indexes follow dateKeys order, so dateKeys must be in step with what the adapter
		// shows.
		for (int i = 0; i < dateKeys.size(); i++) {
			listView.expandGroup(i);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Add new dates(if any) to existing dateKeys
	 * 
	 * @param newKeys
	 */
	private void addDates(ArrayList<String> newKeys) {
		// Keeps the order of newKeys and appends only unseen dates. For example, existing [D3, D2]
		// plus new [D2, D1] gives [D3, D2, D1].
		boolean toAdd;
		for (int i = 0; i < newKeys.size(); i++) {
			toAdd = true;
			for (int j = 0; j < dateKeys.size(); j++) {
				if (newKeys.get(i).equals(dateKeys.get(j))) {
					toAdd = false;
					break;
				}
			}
			if (toAdd) {
				dateKeys.add(newKeys.get(i));
			}
		}
	}

	/** parsed trades waiting to be displayed */
	HashMap<String, ArrayList<HashMap<String, Object>>> pendingTrades;

	/**
	 * Builds a display map under the screen's own key names from a raw trade and files it by day
	 * in pendingTrades; returns false on any exception, in which case nothing is added.
	 */
	private boolean addTradeToGroup(HashMap<String, Object> trade) {
		try {
			HashMap<String, Object> tradeToAdd = new HashMap<String, Object>();

			String busiCode = (String) trade.get("busicd");
			tradeToAdd.put("busicd", busiCode);
			String cardCode = (String) trade.get("cardcd");
			if (cardCode != null) {
				// Each run of asterisks becomes exactly six: "6222**1234" turns into
				// "6222******1234".
				cardCode = cardCode.replaceAll("\\*+", "******");
			}
			tradeToAdd.put("card", cardCode);
			tradeToAdd.put("mchntnm",
					(String) trade.get("mchntnm"));
			tradeToAdd.put("chnlsn",
					(String) trade.get("chnlsn"));
			tradeToAdd.put("chnltm",
					(String) trade.get("chnltm"));

			tradeToAdd.put("bank",
					(String) trade.get("issuerbank"));
			tradeToAdd.put("cardExpire",
					(String) trade.get("cardexpire"));

			tradeToAdd.put("oriClisn",
					(String) trade.get("clisn"));
			tradeToAdd.put("oriBusiCode",
					(String) trade.get("busicd"));
			tradeToAdd.put("refoundTime",
					(String) trade.get("txdtm"));
			String dateTime;
			// containsKey is true even for a null sysdtm value; the null then fails at indexOf and
			// the trade is dropped.
			if (trade.containsKey("sysdtm")) {
				dateTime = (String) trade.get("sysdtm");
			} else {
				dateTime = (String) trade.get("txdtm");
			}
			tradeToAdd.put("sysSn",
					(String) trade.get("syssn"));
			tradeToAdd.put("amountString",
					Utils.formatAmount((String) trade.get("txamt")));
			tradeToAdd.put("amount", (String) trade.get("txamt"));

			// Splits at the first space into a date part and a time part; a value with no space
			// makes substring(0, -1) throw, so the trade is dropped.
			String date = dateTime.substring(0, dateTime.indexOf(" "));
			tradeToAdd.put("date", date);
			tradeToAdd.put(
					"time",
					dateTime.substring(dateTime.indexOf(" ") + 1,
							dateTime.length()));

			tradeToAdd.put("dateTime", dateTime);

			tradeToAdd.put("cancel",
					(String) trade.get("cancel"));
			tradeToAdd.put("authid",
					(String) trade.get("authid"));
			tradeToAdd.put("respcd",
					(String) trade.get("respcd"));
			tradeToAdd.put("resperr",
					(String) trade.get("resperr"));

			// Defaults to an empty string so the key is present even when the note has no
			// outcardnm.
			tradeToAdd.put("outcardnm", "");

			/**
			 * read extra fields from the note JSON
			 */
			if (busiCode.equals("800101") || busiCode.equals("800102")
					|| busiCode.equals("800201") || busiCode.equals("800208")
					|| busiCode.equals("800207")) {
				if (trade.get("note") != null) {
					String note = (String) trade
							.get("note");

					if (!note.equals("")) {
						JSONObject extObj = new JSONObject(note);

						if (extObj.has("outcardnm")) {
							tradeToAdd.put("outcardnm",
									(String) extObj.get("outcardnm"));
						}

						if (extObj.has("prepay_id")) {
							tradeToAdd.put("prepay_id",
									(String) extObj.get("prepay_id"));
						}
						if (extObj.has("transaction_id")) {
							// Stored as whatever type the JSON holds, without a String cast.
							tradeToAdd.put("transaction_id",
									extObj.get("transaction_id"));
						}
					}
				}
			}

			// Groups by the date part, so every trade of one day shares a single list.
			ArrayList<HashMap<String, Object>> list = pendingTrades.get(date);
			if (list == null) {
				list = new ArrayList<HashMap<String, Object>>();
				pendingTrades.put(date, list);
			}
			QfLog.logInfo("trade date is " + tradeToAdd.get("date"));
			list.add(tradeToAdd);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Null or empty input gives ""; the two literal day words pass through unchanged; any other
	 * value must be yyyy-MM-dd.
	 */
	private String formatDateLabel(String dateString) {
		String result = "";
		if (dateString != null && !dateString.equals("")) {
			String display = dateString;
			if (display.equals("今天")) {
				result = "今天";
			} else if (display.equals("昨天")) {
				result = "昨天";
			} else {
				Date dateTime = null;
				SimpleDateFormat date_sdf = new SimpleDateFormat("yyyy-MM-dd",
						Locale.CHINA);
				try {
					dateTime = date_sdf.parse(display);
				} catch (ParseException e) {
					QfLog.logException(e);
				}
				// A three-letter year pattern still prints the full year in SimpleDateFormat; E
				// adds the short weekday name for Locale.CHINA.
				date_sdf.applyPattern("yyy-MM-dd E");
				display = date_sdf.format(dateTime);
				// Swaps the formatter's Sunday text for the app's own Sunday label.
				display = display.replaceAll(getString(R.string.sunday),
						getString(R.string.tips_sunday));
				result = display;
			}
		}
		return result;

	}

	/**
	 * Remove and return the latest date from the given strings
	 * 
	 * @param dateStrings
	 * @return
	 */
	private static String pollEarliestDate(ArrayList<String> dateStrings) {
		String result = null;
		if ((dateStrings != null) && !dateStrings.isEmpty()) {
			result = dateStrings.get(0);
			int earliestIndex = 0;
			for (int i = 0; i < dateStrings.size(); i++) {
				String s = dateStrings.get(i);
				final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date resultTime = sdf.parse(result);
					Date sTime = sdf.parse(s);
					long resultMills = resultTime.getTime();
					long sMills = sTime.getTime();
					if (resultMills <= sMills) {
						earliestIndex = i;
						result = s;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			dateStrings.remove(earliestIndex);
		}
		return result;
	}

	/**
	 * Sort the date strings from latest to earliest
	 * 
	 * @param oldList
	 * @return
	 */
	private static ArrayList<String> sortDates(ArrayList<String> oldList) {
		ArrayList<String> newList = new ArrayList<String>(oldList.size());
		int num = oldList.size();
		for (int i = 0; i < num; i++) {
			String result = pollEarliestDate(oldList);
			newList.add(result);
		}
		return newList;
	}

	private void updateSummary() {
		TextView v1_amount = (TextView) headerView
				.findViewById(R.id.trade_count);
		TextView v2_amount = (TextView) headerView
				.findViewById(R.id.trade_summary);
		v1_amount.setText(BaseApplication.tradeCountString);
		QfLog.logInfo("BaseApplication.tradeAmountString"
				+ BaseApplication.dailyTotal);
		// BaseApplication.dailyTotal is passed through Utils.formatAmount and shown with a yuan
		// sign.
		v2_amount.setText("￥" + Utils.formatAmount(BaseApplication.dailyTotal));

		// The settle-time row shows only when the count, total and settle time all differ from the
		// reset values that handleMessage case 3 writes.
		if ((!BaseApplication.tradeCountString.equals("0"))
				&& (!BaseApplication.dailyTotal.equals("0"))
				&& (!BaseApplication.expectedSettleTime.equals(""))) {
			TextView v3_amount = (TextView) headerView
					.findViewById(R.id.estimated_settle_time);
			v3_amount.setText(getString(R.string.general_expect,
					BaseApplication.expectedSettleTime));
			QfLog.logError("预计到账时间是多少" + BaseApplication.expectedSettleTime);
			headerView.findViewById(R.id.estimated_settle).setVisibility(
					View.VISIBLE);

		} else {
			headerView.findViewById(R.id.estimated_settle).setVisibility(
					View.GONE);
		}
	}

	/**
	 * Assumes every key in dateKeys has a list in tradesByDate, or the inner loop throws.
	 */
	protected final void resetExpandState() {
		if (adapter.dateCounts == null) {
			adapter.dateCounts = new HashMap<String, Integer>();
		}
		for (int i = 0; i < dateKeys.size(); i++) {
			ArrayList<HashMap<String, Object>> displayList = tradesByDate
					.get(dateKeys.get(i));
			for (int j = 0; j < displayList.size(); j++) {
				// Keys join the group and child indexes with no separator: group 1, child 2 gives
				// "12".
				adapter.dateCounts.put("" + i + j, 0);
			}
		}
		adapter.dateCounts.put(lastCursor, 1);
	}

	/**
	 * Required by OnScrollListener; scroll state plays no part in the pinned header.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Finds the group under the top edge, pins its header, and pushes the pinned copy up when
		// the next group's row reaches it.
		ExpandableListView lv = (ExpandableListView) view;

		int groupPosition = -1;
		int firstVisiblePosition = view.pointToPosition(0, 0);
		if (firstVisiblePosition != AdapterView.INVALID_POSITION) {
			long packedPosition = lv
					.getExpandableListPosition(firstVisiblePosition);
			int itemPosition = ExpandableListView
					.getPackedPositionChild(packedPosition);
			groupPosition = ExpandableListView
					.getPackedPositionGroup(packedPosition);
			// A child of -1 means a group row sits at the top, so its height becomes the pinned
			// header's height.
			if (itemPosition == -1) {
				View firstVisibleView = lv
						.getChildAt(firstVisiblePosition
								- lv.getFirstVisiblePosition());
				headerHeight = firstVisibleView.getHeight();
			}

			// Until a group row has been measured, the header is neither shown nor moved.
			if (headerHeight == 0) {
				return;
			}

			// Rebinds the pinned view only when the top group changes, reusing the container's
			// child as the convertView.
			if (groupPosition != lastGroupPosition) {
				// update to the new group.
				adapter.getGroupView(groupPosition,
						lv.isGroupExpanded(groupPosition),
						groupHeaderContainer.getChildAt(0), null);
				lastGroupPosition = groupPosition;
				adapter.setSelectedGroup(lastGroupPosition);
				adapter.notifyDataSetChanged();
			}

			groupHeaderContainer.setVisibility(View.VISIBLE);
		}

		if (lastGroupPosition == -1) {
			groupHeaderContainer.setVisibility(View.INVISIBLE);
		} else {
			// push the pinned header up when the next group reaches it
			int top = headerHeight;
			// Looks at the row just below the pinned header to see whether a new group is pushing
			// it.
			int nextGroupPosition = lv.pointToPosition(0, headerHeight);
			if (nextGroupPosition != AdapterView.INVALID_POSITION) {
				long nextPacked = lv
						.getExpandableListPosition(nextGroupPosition);
				int nextGroupPosition_ = ExpandableListView
						.getPackedPositionGroup(nextPacked);
				if (nextGroupPosition_ != lastGroupPosition) {
					View nextHeader = lv.getChildAt(nextGroupPosition
							- lv.getFirstVisiblePosition());
					top = nextHeader.getTop();
				}
			}

			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) groupHeaderContainer
					.getLayoutParams();
			// For example, with headerHeight 60 and the next group's row at top 45, the margin is
			// -15, so the pinned header slides up 15 pixels.
			mlp.topMargin = -(headerHeight - top);
			groupHeaderContainer.setLayoutParams(mlp);
		}
	}

}
