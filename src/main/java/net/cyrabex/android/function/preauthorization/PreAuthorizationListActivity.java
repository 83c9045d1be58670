/*
 * Shows the user's pre-authorization trades from the trade list API, ten per page, optionally
 * filtered by a four-character card number. Each request is queued on engine with a
 * SettlementResponse bound to one of four handlers. processResponse runs ListCacheLoadRunnable on
 * a new thread, and parseRecord copies one record at a time into pendingRecords. handleMessage,
 * the callback of uiHandler, moves pendingRecords into records, updates pageIndex and noMoreData,
 * and refreshes the adapter. The loading flag stops searchByCard, refreshList and loadMore from
 * queueing a second request, and selectRecord stores a chosen row in AppConfig.merchantInfo.
 */
package net.cyrabex.android.function.preauthorization;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.SettlementResponse;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

public class PreAuthorizationListActivity extends BaseActivity implements
		Handler.Callback {
	EditText searchField;
	/**
	 * Card filter sent as shortcard. Null or empty means no filter, and loadMore adds it only when
	 * it is non-empty.
	 */
	String searchCardNumber;

	ListView listView;

	ProgressBar loadingBar;

	LinearLayout emptyLayout;
	private ImageView searchIcon;
	private Button queryButton;
	/**
	 * Scratch map rebuilt by each parseRecord call before it is added to pendingRecords.
	 */
	private HashMap<String, Object> currentRecord;

	/**
	 * records backs the list. pendingRecords collects a page of parsed rows until handleMessage
	 * moves them over and clears it.
	 */
	ArrayList<HashMap<String, Object>> records;
	ArrayList<HashMap<String, Object>> pendingRecords;

	private PreAuthorizationAdapter adapter;

	/**
	 * Number of full pages received; loadMore asks for rows starting at pageIndex*10+1.
	 */
	int pageIndex = 0;

	Handler uiHandler;

	/**
	 * Set once a page comes back with fewer than ten rows; after that, loadMore only shows a
	 * toast.
	 */
	boolean noMoreData;
	/**
	 * True from the moment a request is queued until handleMessage processes its result.
	 */
	boolean loading;
	/**
	 * Makes the first onResume do the full reset and load.
	 */
	private boolean firstResume = true;

	/**
	 * Each handler is passed to a SettlementResponse, so the kind of request decides which handler
	 * sees the reply.
	 */
	@SuppressLint("HandlerLeak")
	Handler searchHandler = new ListRefreshHandler(this);

	@SuppressLint("HandlerLeak")
	private Handler cardRefreshHandler = new ListLoadHandler(this);

	@SuppressLint("HandlerLeak")
	private Handler refreshHandler = new ListFirstPageHandler(this);

	@SuppressLint("HandlerLeak")
	Handler loadMoreHandler = new ListMessageHandler(this);

	final void resetSearch() {
		// Clears the card filter and page counter, then fetches the first page through
		// refreshHandler. It does not check loading itself.
		searchCardNumber = null;
		searchField.setText("");
		pageIndex = 0;
		loadRecords(false);
	}

	// stores the chosen record as the current pre-authorization
	static void selectRecord(HashMap<String, Object> record) {
		// merchantInfo points at the new object before the setters run, so the fields are filled
		// on the shared instance. The input screen's submitCompletion reads remark, sortOrder,
		// preview, address, key, comment, minValue and unit back from it.
		AppConfig.merchantInfo = null;
		ArticleInfo info = new ArticleInfo();
		AppConfig.merchantInfo = info;
		info.setMaxValue((String) record.get("busicd"));
		info.setRemark((String) record.get("txamt"));
		info.setComment((String) record.get("txdtm"));
		info.setMinValue((String) record.get("clisn"));
		info.setUnit((String) record.get("syssn"));
		info.setKey((String) record.get("authid"));
		info.setPreview((String) record.get("cardcd"));
		info.setSortOrder((String) record.get("issuerbank"));
		info.setAddress((String) record.get("chnltm"));
		info.setHint((String) record.get("terminalid"));
		info.setExtra((String) record.get("mchntnm"));
		info.setLinkUrl((String) record.get("chnlsn"));
		info.setEndTime((String) record.get("cardexpire"));
	}

	void searchByCard() {
		String content = searchField.getText().toString();
		if (content == null)
			return;
		// An empty field is accepted and sent as an empty shortcard. Any other text must be
		// exactly four characters, e.g. "1234" passes and "123" shows the toast.
		if (!content.equals("") && content.length() != 4) {
			Toaster.showShortToast(this, getString(R.string.pauth_input_shortcard));
		} else if (!Utils.isNetworkAvailable(this)) {
			showDialog(1);
		} else if (!loading) {
			// Starts again at row 1 for the new filter; the reply goes to searchHandler.
			searchCardNumber = content;
			pageIndex = 0;
			loadingBar.setVisibility(View.VISIBLE);
			loading = true;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("start", 1);
			params.put("len", 10);
			params.put("order", "cancel,busicd,-sysdtm");
			params.put("busicd", "032000");
			params.put("shortcard", searchCardNumber);
			params.put("timestamp", System.currentTimeMillis());
			params.put("userId", BaseApplication.instance.userSession.getUserId());
			SettlementResponse response = new SettlementResponse(searchHandler);
			ApiRequest request = new ApiRequest(0, params,
					AppConfig.apiBaseUrl + "/trade/v1/tradelist", response,
					response);
			engine.addToQueue(request);
		}
	}

	void processResponse(Bundle data, int what) {
		// Hands the reply data and its message code to ListCacheLoadRunnable on a new thread,
		// which keeps that work off the calling thread.
		new Thread(new ListCacheLoadRunnable(this, what, data)).start();
	}

	private void loadRecords(boolean cardRefresh) {
		// Both branches send the same first-page request without shortcard. cardRefresh only picks
		// the handler: cardRefreshHandler on the first resume, refreshHandler for resets.
		loadingBar.setVisibility(View.VISIBLE);
		loading = true;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("start", 1);
		params.put("len", 10);
		params.put("order", "cancel,busicd,-sysdtm");
		params.put("busicd", "032000");
		params.put("timestamp", System.currentTimeMillis());
		if (cardRefresh) {
			SettlementResponse response = new SettlementResponse(
					cardRefreshHandler);
			params.put("userId",
					BaseApplication.instance.userSession.getUserId());
			ApiRequest request = new ApiRequest(0, params,
					AppConfig.apiBaseUrl + "/trade/v1/tradelist", response,
					response);
			engine.addToQueue(request);
		} else {
			SettlementResponse response = new SettlementResponse(
					refreshHandler);
			params.put("userId",
					BaseApplication.instance.userSession.getUserId());
			ApiRequest request = new ApiRequest(0, params,
					AppConfig.apiBaseUrl + "/trade/v1/tradelist", response,
					response);
			engine.addToQueue(request);
		}

	}

	void refreshList() {
		// Does nothing while a request is in flight; otherwise resetSearch reloads from the first
		// page without a filter.
		if (!Utils.isNetworkAvailable(this)) {
			showDialog(1);
		} else if (!loading) {
			resetSearch();
		}
	}

	void loadMore() {
		if (noMoreData) {
			Toaster.showShortToast(this, getString(R.string.no_more_pre_authorization_record));
		} else if (!Utils.isNetworkAvailable(this)) {
			showDialog(1);
		} else if (!loading) {
			loading = true;
			loadingBar.setVisibility(View.VISIBLE);
			// Example: after two full pages pageIndex is 2, so this asks for rows 21 to 30.
			int offset = pageIndex * 10;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("start", offset + 1);
			params.put("len", 10);
			params.put("order", "cancel,busicd,-sysdtm");
			if (searchCardNumber != null && !searchCardNumber.equals("")) {
				QfLog.logDebug("searchContent:" + searchCardNumber);
				params.put("shortcard", searchCardNumber);
			}
			params.put("busicd", "032000");
			params.put("timestamp", System.currentTimeMillis());
			params.put("userId", BaseApplication.instance.userSession.getUserId());
			SettlementResponse response = new SettlementResponse(
					loadMoreHandler);
			ApiRequest request = new ApiRequest(0, params,
					AppConfig.apiBaseUrl + "/trade/v1/tradelist", response,
					response);
			engine.addToQueue(request);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every result code clears loading and hides the bar. Codes 1, 3 and 4 append
		// pendingRecords to records. A page of fewer than ten rows, including zero, sets
		// noMoreData; a full page clears it and advances pageIndex.
		switch (msg.what) {
		// Code 3 appends without touching the empty view or the scroll position, and an empty page
		// shows the no-more toast.
		case 3:
		{
			loading = false;
			loadingBar.setVisibility(View.INVISIBLE);
			if (pendingRecords != null) {
				int count = pendingRecords.size();
				if (count > 0) {
					records.addAll(pendingRecords);
				} else {
					Toaster.showShortToast(this,
							getString(R.string.no_more_pre_authorization_record));
				}

				if (count == 0 || count < 10) {
					noMoreData = true;
				} else {
					noMoreData = false;
					pageIndex++;
				}
				pendingRecords.clear();
			}
			adapter.notifyDataSetChanged();
		}
			break;
		// Codes 1 and 4 act alike. An empty page shows emptyLayout in place of the list, and the
		// list is then scrolled to the top.
		case 1:
		{
			loading = false;
			loadingBar.setVisibility(View.INVISIBLE);
			if (pendingRecords != null) {
				int count = pendingRecords.size();
				if (count > 0) {
					emptyLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					records.addAll(pendingRecords);
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
				if (count == 0 || count < 10) {
					noMoreData = true;
				} else {
					noMoreData = false;
					pageIndex++;
				}

				pendingRecords.clear();
			}
			adapter.notifyDataSetChanged();
			listView.setSelection(0);
		}
			break;
		case 4:
		{
			loading = false;
			loadingBar.setVisibility(View.INVISIBLE);
			if (pendingRecords != null) {
				int count = pendingRecords.size();
				if (count > 0) {
					emptyLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					records.addAll(pendingRecords);
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}

				if (count == 0 || count < 10) {
					noMoreData = true;
				} else {
					noMoreData = false;
					pageIndex++;
				}
				pendingRecords.clear();
			}
			adapter.notifyDataSetChanged();
			listView.setSelection(0);
		}
			break;
		// Failure: the server's resperr text is shown when present, otherwise the default failure
		// text. A msg.obj that is not a map lands in the catch and also gets the default.
		case 2:
			loading = false;
			loadingBar.setVisibility(View.INVISIBLE);
			try {
				if (msg.obj != null) {
					HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
					String message = (String) map.get("resperr");
					if (message == null || message.equals(""))
						Toaster.showShortToast(this,
								this.getResources().getString(
										R.string.get_pre_authorization_list_failed));
					else
						Toaster.showShortToast(this, message);
				} else
					Toaster.showShortToast(this,
							this.getResources().getString(R.string.get_pre_authorization_list_failed));
			} catch (Exception e) {
				Toaster.showShortToast(this,
						this.getResources().getString(R.string.get_pre_authorization_list_failed));
			}
			break;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pre_auth_list);
		uiHandler = new Handler(this);
		loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		ViewGroup.LayoutParams lp = loadingBar.getLayoutParams();
		// Makes the loading bar ten pixels wider than the screen.
		lp.width = screenWidth + 10;
		loadingBar.setLayoutParams(lp);
		findViewById(R.id.navi_back).setOnClickListener(
				new ListFinishClickListener(this));

		findViewById(R.id.input).setOnClickListener(
				new OpenInputMountListener(this));

		searchField = (EditText) findViewById(R.id.search_field);
		queryButton = (Button) findViewById(R.id.query_btn);
		queryButton.setOnClickListener(new ListRefreshClickListener(this));
		emptyLayout = (LinearLayout) findViewById(R.id.empty_list_layout);

		searchIcon = (ImageView) findViewById(R.id.search_icon);
		searchIcon.setOnClickListener(new ListActionClickListener(this));

		// The footer row sits below the list items and has its own click listener.
		View footerView = LayoutInflater.from(this).inflate(R.layout.load_more_footer,
				null);
		footerView.setOnClickListener(new ReloadListClickListener(this));
		listView = (ListView) findViewById(R.id.order_list);
		listView.addFooterView(footerView);

		adapter = new PreAuthorizationAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickListener(this));
	}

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

	/**
	 * Copies a fixed set of keys and adds amountString and card as derived values. A value that is
	 * not a String throws ClassCastException, and the method then returns false without adding the
	 * row.
	 */
	boolean parseRecord(HashMap<String, Object> record) {
		try {
			currentRecord = null;
			currentRecord = new HashMap<String, Object>();
			currentRecord.put("busicd", (String) record.get("busicd"));
			currentRecord.put("cardexpire", (String) record.get("cardexpire"));
			currentRecord.put("issuerbank", (String) record.get("issuerbank"));
			currentRecord.put("txamt", (String) record.get("txamt"));
			currentRecord.put("amountString",
					Utils.formatAmount((String) (record.get("txamt"))));
			currentRecord.put("txcurrcd", (String) record.get("txcurrcd"));
			currentRecord.put("txdtm", (String) record.get("txdtm"));
			currentRecord.put("clisn", (String) record.get("clisn"));
			currentRecord.put("syssn", (String) record.get("syssn"));
			currentRecord.put("authid", (String) record.get("authid"));
			currentRecord.put("cancel", (String) record.get("cancel"));
			currentRecord.put("chnluserid",
					(String) record.get("chnluserid"));
			currentRecord.put("chnlsn", (String) record.get("chnlsn"));
			currentRecord.put("contact", (String) record.get("contact"));

			String cardcd = (String) record.get("cardcd");
			currentRecord.put("cardcd", cardcd);
			// Runs of asterisks collapse to three, e.g. "1234******5678" becomes "1234***5678".
			// cardcd keeps the full masked value and card holds the short one.
			if (cardcd != null)
				cardcd = cardcd.replaceAll("\\*+", "***");
			currentRecord.put("card", cardcd);

			currentRecord.put("note", (String) record.get("note"));
			currentRecord.put("chnltm", (String) record.get("chnltm"));
			currentRecord.put("respcd", (String) record.get("respcd"));
			currentRecord.put("riskret", (String) record.get("riskret"));
			currentRecord.put("chnlid", (String) record.get("chnlid"));
			currentRecord.put("mchntnm", (String) record.get("mchntnm"));
			currentRecord.put("terminalid", (String) record.get("terminalid"));
			String sysdtm = (String) record.get("sysdtm");
			currentRecord.put("sysdtm", sysdtm);

			// Created here when parseRecord runs before onResume has set the list up.
			if (pendingRecords == null)
				pendingRecords = new ArrayList<HashMap<String, Object>>();
			pendingRecords.add(currentRecord);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume starts from empty records and pendingRecords, page 0 and no filter,
		// then loads through cardRefreshHandler.
		if (firstResume) {
			firstResume = false;
			// Cleared so that a change flagged before this first load does not trigger another
			// reload on the next resume.
			AppConfig.preAuthListChanged = false;
			searchCardNumber = null;
			searchField.setText("");
			loading = false;
			pageIndex = 0;
			if (records == null || records.size() < 0) {
				records = new ArrayList<HashMap<String, Object>>();
			} else {
				records.clear();
			}
			if (pendingRecords == null || pendingRecords.size() < 0) {
				pendingRecords = new ArrayList<HashMap<String, Object>>();
			} else {
				pendingRecords.clear();
			}
			loadRecords(true);
		} else {
			// Later resumes reload only when AppConfig.preAuthListChanged was set while away, and clear it
			// first.
			if (AppConfig.preAuthListChanged) {
				AppConfig.preAuthListChanged = false;
				resetSearch();
			}
		}
	}
}
