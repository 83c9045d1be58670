/*
 * Shows a paged list of membership clients from the member list endpoint and lets the user search
 * it by mobile number or by name. Each request is queued on engine with a MemberListHandler that
 * wraps one of four handler objects. parseMember turns a member map into a ClientInfo and stages
 * it in pendingClients. handleMessage, on codes 1 to 4, moves the staged clients into clientList,
 * sets which layouts are visible, and updates pageIndex and noMoreData. The loading flag stops
 * search, refresh and next-page requests from overlapping. onResume runs the first load and
 * reloads later when AppConfig.clientListChanged is set.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.MemberListHandler;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

public class ClientListActivity extends BaseActivity implements Handler.Callback {

	ProgressBar progressBar;
	PopupWindow popupWindow;

	ListView listView;

	/**
	 * Rows gathered across pages; null until the first onResume creates it, which must happen
	 * before handleMessage appends to it.
	 */
	ArrayList<ClientInfo> clientList;
	private ClientListAdapter adapter;

    EditText searchInput;
    String searchKeyword;
    
    private Button refreshButton;

    private LinearLayout resultLayout;
    private LinearLayout emptyLayout;
    private TextView emptyHintView;
    LinearLayout errorLayout;

    /**
     * Staging list that parseMember fills and handleMessage empties once its rows are appended, so
     * each response starts from an empty list.
     */
    ArrayList<ClientInfo> pendingClients;
	/**
	 * Set when a response holds fewer than 10 rows; loadNextPage then only shows a toast and sends
	 * no request.
	 */
	boolean noMoreData;
	/**
	 * True from the moment a request is queued until handleMessage handles codes 1 to 4; while it
	 * is set, search, refresh and loadNextPage send nothing.
	 */
	boolean loading;

    Handler handler;
	AQuery imageLoader;
	/**
	 * Set in onDestroy so that messages arriving after teardown are dropped before they touch
	 * views.
	 */
	boolean destroyed;

	/**
	 * Holds the last record parseMember built, even one it abandoned part way.
	 */
	private ClientInfo currentClient;
	
	/**
	 * Starts true through the instance initializer, so the first onResume does the full reset and
	 * load.
	 */
	private boolean firstResume;
	{
		firstResume = true;		
	}
	
	/**
	 * Counts the full pages received so far; the next page starts at pageIndex * 10 + 1.
	 */
	int pageIndex = 0;

	@SuppressLint("HandlerLeak")
	Handler refreshHandler = new ClientListRefreshHandler(this);

	@SuppressLint("HandlerLeak")
	Handler pageHandler = new ClientListPageHandler(this);

	@SuppressLint("HandlerLeak")
	private Handler listHandler = new ClientListHandler(this);
	
	@SuppressLint("HandlerLeak")
	private Handler loadHandler = new ClientListLoadHandler(this);				
	
	/**
	 * Runs a CacheLoadTask on a new thread for each call, passing the type and bundle; nothing
	 * here waits for it to finish.
	 */
	void startTask(Bundle bundle, int type) {
		new Thread(new CacheLoadTask(this, type, bundle)).start();
	}

	/**
	 * Always asks for the first 10 members with no search filter. The flag only chooses whether
	 * listHandler or loadHandler receives the result. It sets loading without checking it first,
	 * so callers must guard against overlap.
	 */
	private void loadMembers(boolean isFirstLoading) {
		
		progressBar.setVisibility(View.VISIBLE);
		loading = true;
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("start", 1);
		params.put("len", 10);

		MemberListHandler callback;

		if (isFirstLoading) {
			callback = new MemberListHandler(listHandler);
		} else {
			callback = new MemberListHandler(loadHandler);
		}

		ApiRequest request = new ApiRequest(0, params,
				AppConfig.apiBaseUrl + "/membercard/v2/member/list", 
				callback, callback);
		engine.addToQueue(request);

	}

	/**
	 * Builds one ClientInfo from a server map and stages it. sex "2" marks it VIP and iscard "1"
	 * marks it active. A missing birthday or note becomes an empty string. If sex or iscard is
	 * absent, or any value is not a String, the exception is caught, false is returned and nothing
	 * is staged.
	 */
	boolean parseMember(HashMap<String, Object> member) {

		try {

			currentClient = null;
			currentClient = new ClientInfo();

			currentClient.setCustomerId((String) member.get("id"));
			currentClient.setPhone((String) member.get("mobile"));
			currentClient.setCustomerName((String) member.get("name"));
			if (((String) member.get("sex")).equals("2")) {
				currentClient.setVip(true);
			} else {
				currentClient.setVip(false);
			}
			currentClient.setBigPhotoUrl((String) member.get("big_photo_url"));
			currentClient.setSmallPhotoUrl((String) member.get("small_photo_url"));
			if (((String) member.get("iscard")).equals("1")) {
				currentClient.setActive(true);
			} else {
				currentClient.setActive(false);
			}
			currentClient.setCardBalance((String) member.get("card_balance"));
			
			if (member.get("birthday") == null) {
				currentClient.setBirthday("");
			} else {
				currentClient.setBirthday(member.get("birthday").toString());
			}
			
			if (member.get("note") == null) {
				currentClient.setNote("");
			} else {
				currentClient.setNote(member.get("note").toString());
			}			

			// Created on demand, in case a response is parsed before onResume has made the list.
			if (pendingClients == null) {
				pendingClients = new ArrayList<ClientInfo>();
			}

			pendingClients.add(currentClient);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * Drops the current search and reloads the unfiltered first page through the loadHandler path.
	 */
	final void clearSearch() {
		
		searchKeyword = null;
		searchInput.setText("");
		
		loadMembers(false);
		
	}

	/**
	 * Searches on the trimmed input. Digits only go out as a mobile filter, for example "138"
	 * becomes mobile=138; anything else, such as "Li", goes out as a name. A single digit such as
	 * "5" only shows a toast. An empty keyword also matches the digits pattern, so it skips the
	 * length check and is sent as an empty mobile filter.
	 */
	void search() {

		String keyword = searchInput.getText().toString().trim();
		if (keyword == null) {
			return;
		}

		boolean isNumber = Pattern.compile("^[0-9]*$").matcher(keyword).matches();

		// a single digit is too short to search a mobile number by
		if (!keyword.equals("") && isNumber && keyword.length() <= 1) {
			Toaster.showShortToast(this, getString(R.string.search_mobile_too_short));
		} else if (!Utils.isNetworkAvailable(this)) {
			showDialog(1);
		} else if (!loading) {

			AnalyticsHelper.onEvent(this, "CLICK_MEMBERLIST_SEARCH");
			searchKeyword = keyword;

			progressBar.setVisibility(View.VISIBLE);
			loading = true;

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("start", 1);
			params.put("len", 10);

			// digits are searched as a mobile number, anything else as a name
			if (isNumber) {
				params.put("mobile", searchKeyword);
			} else {
				params.put("name", searchKeyword);
			}

			MemberListHandler callback = new MemberListHandler(refreshHandler);
			ApiRequest request = new ApiRequest(0, params,
					AppConfig.apiBaseUrl + "/membercard/v2/member/list",
					callback, callback);
			engine.addToQueue(request);

		}

	}

	/**
	 * Reloads only when the network is up and no request is in flight; otherwise it shows dialog 1
	 * or does nothing.
	 */
	void refresh() {

		if (!Utils.isNetworkAvailable(this)) {
			showDialog(1);
		} else if (!loading) {
			clearSearch();
		}

	}

	/**
	 * Asks for the page after the ones already received and reuses the current keyword with the
	 * same digits-or-name rule. A null or empty keyword means no filter.
	 */
	void loadNextPage() {

		if (noMoreData) {
			Toaster.showShortToast(this, getString(R.string.no_more_info));
		} else if (!Utils.isNetworkAvailable(this)) {
			showDialog(1);
		} else if (!loading) {

			loading = true;
			progressBar.setVisibility(View.VISIBLE);

			// For example, after two full pages pageIndex is 2, so start is 21 and the request
			// covers rows 21 to 30.
			int offset = pageIndex * 10;

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("start", offset + 1);
			params.put("len", 10);

			if (searchKeyword != null && !searchKeyword.equals("")) {
				if (Pattern.compile("^[0-9]*$").matcher(searchKeyword).matches()) {
					params.put("mobile", searchKeyword);
				} else {
					params.put("name", searchKeyword);
				}
			}

			MemberListHandler callback = new MemberListHandler(pageHandler);
			ApiRequest request = new ApiRequest(0, params,
					AppConfig.apiBaseUrl + "/membercard/v2/member/list",
					callback, callback);
			engine.addToQueue(request);

			AnalyticsHelper.onEvent(this, "CLICK_MORE_MEMEBERLIST");

		}

	}
	
	/**
	 * Does nothing when no popup was created or it is already hidden.
	 */
	public final void dismissPopup() {

		if ((popupWindow != null) && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

	}

    /**
     * Always returns false. Codes 1 and 4 apply a first page, 3 appends a later page and 2 reports
     * a failure.
     */
    @Override
	public boolean handleMessage(Message msg) {
		
		if (destroyed) {
			return false;
		}

		switch (msg.what) {
		
		// First-page result. A non-empty result shows the list. An empty one swaps the whole
		// result area for the empty layout.
		case 1:
			
			loading = false;
			progressBar.setVisibility(View.INVISIBLE);
			
			if (pendingClients != null) {
				
				int count = pendingClients.size();
				
				if (count > 0) {
					
					resultLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
					emptyHintView.setVisibility(View.GONE);
					errorLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.GONE);

                    clientList.addAll(pendingClients);					
					
				} else {
					
					resultLayout.setVisibility(View.GONE);
					errorLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					
				}

				// the list's tag holds the "more" footer view
				if (count == 0 || count < 10) {
					noMoreData = true;
					((View) listView.getTag()).setVisibility(View.GONE);
				} else {
					// Only a full page of 10 moves pageIndex on and keeps the "more" footer. For
					// example, 10 rows move pageIndex from 0 to 1, while 7 rows hide the footer
					// and leave pageIndex as it is.
					noMoreData = false;
					pageIndex += 1;
					((View) listView.getTag()).setVisibility(View.VISIBLE);
				}
				
				pendingClients.clear();

			}

			adapter.notifyDataSetChanged();
			// Jumps back to the top, since this is a fresh first page.
			listView.setSelection(0);

			break;

		// Failure. The error layout appears only when nothing is listed yet, so rows already shown
		// stay in place. The toast uses the server's resperr text when it is non-empty and
		// otherwise the generic network message. A cast failure on msg.obj also falls back to the
		// generic message.
		case 2:
			
			loading = false;
			progressBar.setVisibility(View.INVISIBLE);
			
			if ((clientList == null) || (clientList.size() == 0)) {
				
				((View) listView.getTag()).setVisibility(View.GONE);

				errorLayout.setVisibility(View.VISIBLE);
			}			

			try {
                if (msg.obj != null) {
                    String errMsg = (String) ((HashMap) (msg.obj)).get("resperr");
                    if (errMsg != null && !errMsg.equals(""))
                        Toaster.showShortToast(this, errMsg);
                    else
                        Toaster.showShortToast(this, getResources().getString(R.string.network_error_info));
                } else {
                    Toaster.showShortToast(this, getResources().getString(R.string.network_error_info));
                }
			} catch (Exception e) {
                Toaster.showShortToast(this, getResources().getString(R.string.network_error_info));
			}
			break;

		// Next-page result. Rows are appended and the scroll position is kept. An empty page only
		// shows a toast.
		case 3:
			
			loading = false;
			progressBar.setVisibility(View.INVISIBLE);
			
			if (pendingClients != null) {

                int count = pendingClients.size();

				if (count > 0) {

                    clientList.addAll(pendingClients);

				} else {

					Toaster.showShortToast(this, getString(R.string.no_more_info));
					
				}

				if (count == 0 || count < 10) {
					noMoreData = true;
					((View) listView.getTag()).setVisibility(View.GONE);
				} else {
					noMoreData = false;
					pageIndex += 1;
					((View) listView.getTag()).setVisibility(View.VISIBLE);
				}
				
				pendingClients.clear();
				
			}			

			adapter.notifyDataSetChanged();
			
			break;

		// Like code 1, except that an empty result keeps the result area and shows the empty hint
		// inside it instead of the separate empty layout.
		case 4:
			
			loading = false;
			progressBar.setVisibility(View.INVISIBLE);
			
			if (pendingClients != null) {
				
				int count = pendingClients.size();
				
				if (count > 0) {

					resultLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
					emptyHintView.setVisibility(View.GONE);
					errorLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.GONE);

                    clientList.addAll(pendingClients);					
					
				} else {
					
					resultLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					emptyHintView.setVisibility(View.VISIBLE);
					errorLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.GONE);
					
				}

				if (count == 0 || count < 10) {
					noMoreData = true;
					((View) listView.getTag()).setVisibility(View.GONE);
				} else {
					noMoreData = false;
					pageIndex += 1;
					((View) listView.getTag()).setVisibility(View.VISIBLE);
				}
				
				pendingClients.clear();

			}

			adapter.notifyDataSetChanged();
			listView.setSelection(0);

			break;
		}
		
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.client_list);

		// Routes this handler's messages to handleMessage on the main thread.
		handler = new Handler(this);

		// Image loader setup. Any failure here is swallowed, so the list still opens without the
		// custom cache directory.
		try {

			imageLoader = new AQuery(this);
			
			String cachePath = StoragePaths.getMemberCacheDirectory();
			if (cachePath != null) {
				AQUtility.setCacheDir(new File(cachePath));
			}
			
		} catch (Exception e) {
		}

		progressBar = (ProgressBar) findViewById(R.id.list_bussy_spinner);

		DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// Makes the spinner 10 px wider than the screen; for example, a 1080 px display gives
		// 1090.
		int spinnerWidth  = displayMetrics.widthPixels + 10;
        
        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
        
        layoutParams.width  = spinnerWidth;
        
        progressBar.setLayoutParams(layoutParams);
		
		findViewById(R.id.modal_top_back)
				.setOnClickListener(new ClientListFinishListener(this));

		findViewById(R.id.list_top_add).setOnClickListener(new ClientListPopupClickListener(this));
		
		searchInput = (EditText) findViewById(R.id.client_list_part_search_input);
		refreshButton = (Button) findViewById(R.id.client_list_part_search_refresh);
		refreshButton.setOnClickListener(new ClientListRefreshClickListener(this));

		resultLayout = (LinearLayout) findViewById(R.id.client_list_part_result);
		emptyLayout = (LinearLayout) findViewById(R.id.client_list_part_empty);
		emptyHintView = (TextView) findViewById(R.id.client_list_part_empty_hint);
		
		errorLayout = (LinearLayout) findViewById(R.id.client_list_part_error);
		errorLayout.setOnClickListener(new ClientListAddClickListener(this));

		// The footer is kept as the list's tag so that handleMessage can show or hide it without a
		// separate field.
		View footerView = LayoutInflater.from(this).inflate(R.layout.client_list_page, null);
		TextView titleView = (TextView) footerView.findViewById(R.id.client_list_page_title);
		titleView.setText(getString(R.string.client_list_page));
        
		footerView.setOnClickListener(new ClientListFilterClickListener(this));

		listView = (ListView) findViewById(R.id.client_list);
        listView.setTag(footerView);
        
		// The footer is added before setAdapter, which older Android versions require for ListView
		// footers.
		listView.addFooterView(footerView);
		adapter = new ClientListAdapter(this);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new ClientListItemClickListener(this));

		AnalyticsHelper.onEvent(this, "MEMBER_LIST_ACTIVITY");
		
	}

	/**
	 * Dialog 1, shown when the network is unavailable, is built by BaseActivity; every other id
	 * gives null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		switch (id) {
		case 1:
			return super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		// The flag is set before teardown, so handleMessage stops touching views right away.
		destroyed = true;
		super.onDestroy();
	}

	/**
	 * On the first resume it resets the keyword, page, flags and both lists, then loads the first
	 * page. On later resumes it reloads only when another screen has set
	 * AppConfig.clientListChanged.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
            // Cleared here so a flag left over from earlier does not trigger a second reload on
            // the next resume.
            AppConfig.clientListChanged = false;
			searchKeyword = null;
			searchInput.setText("");
			
			loading = false;
			pageIndex = 0;
			
			if (clientList != null && clientList.size() >= 0) {
				clientList.clear();
			} else {
				clientList = new ArrayList<ClientInfo>();
			}

			if (pendingClients != null && pendingClients.size() >= 0) {
				pendingClients.clear();
			} else {
				pendingClients = new ArrayList<ClientInfo>();
			}
			
			loadMembers(true);			
        } else if(AppConfig.clientListChanged) {
			AppConfig.clientListChanged = false;
			clearSearch();
		}
	}

}
