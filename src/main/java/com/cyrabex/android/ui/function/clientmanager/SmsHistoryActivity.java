/*
 * Shows sent SMS records as a paged list of 10 items, loaded from the membercard v2 sms/list
 * endpoint. Each request's parser reports to one of three handlers: first page, refresh or next
 * page. Parsed rows go into pendingList through parseSms. handleMessage then moves them into
 * smsList, updates the footer, the paging state and which of the list, empty text and empty layout
 * is visible, and notifies the adapter. The loading flag stops overlapping requests, and destroyed
 * makes late messages be ignored.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.cyrabex.android.model.member.MemberInfo;
import com.cyrabex.android.presenter.function.clientmanager.ContactListResponseParser;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@SuppressLint("HandlerLeak")
@EActivity(R.layout.sms_history)
@WindowFeature(1)
public class SmsHistoryActivity extends BaseActivity implements Handler.Callback {
	@ViewById TextView titleText;
	@ViewById TextView emptyText;
	@ViewById ProgressBar progressBar;
	@ViewById Button actionButton;
	@ViewById LinearLayout emptyLayout;
	@ViewById FrameLayout contentLayout;
	@ViewById ListView smsListView;

	/**
	 * Set in onDestroy; handleMessage checks it first so replies that arrive after teardown do not
	 * touch views.
	 */
	boolean destroyed;
	ArrayList<MemberInfo> smsList;
	/**
	 * Staging buffer filled row by row by parseSms and drained into smsList, then cleared, by each
	 * success branch of handleMessage.
	 */
	ArrayList<MemberInfo> pendingList;

	private SmsHistoryAdapter adapter;
	private boolean loading;
	/**
	 * True once a reply holds fewer than 10 rows; loadNextPage then only shows a toast instead of
	 * sending a request.
	 */
	private boolean noMoreData;

	Handler handler;

	/**
	 * Count of full pages received so far; loadNextPage turns it into the next start offset.
	 */
	int pageIndex;
	private boolean firstResume = true;
	/**
	 * requestSmsList uses firstPageHandler when firstLoad is true and refreshHandler
	 * otherwise. loadNextPage uses nextPageHandler.
	 */
	private Handler firstPageHandler = new SmsHistoryLoadHandler(this);
	private Handler refreshHandler = new SmsHistoryRefreshHandler(this);
	private Handler nextPageHandler = new SmsHistoryPageHandler(this);

	@AfterViews final void setupViews() {
		QfLog.logError("执行onCreate操作");
		handler = new Handler(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Makes the progress bar 10 pixels wider than the screen, e.g. 730 pixels on a 720-pixel
		// display.
		int progressWidth = dm.widthPixels+10;
		ViewGroup.LayoutParams params = progressBar.getLayoutParams();  
		params.width = progressWidth;
		progressBar.setLayoutParams(params);  

		actionButton.setOnClickListener(new SmsHistoryCloseListener(this));
		emptyLayout.setOnClickListener(new SmsHistoryFirstClickListener(this));
		View footer = LayoutInflater.from(this).inflate(R.layout.load_more_footer, null);
		TextView footerText = (TextView) footer.findViewById(R.id.footer_text);
		footerText.setText(getString(R.string.client_mobile));
		footer.setOnClickListener(new SmsHistorySecondClickListener(this));
		
		// the footer is kept as the list's tag so its visibility can be toggled later
		smsListView.setTag(footer);
		smsListView.addFooterView(footer);
		adapter = new SmsHistoryAdapter(this);
		smsListView.setAdapter(adapter);
	}

	/**
	 * Always asks for rows 1 to 10. The firstLoad flag only picks the handler the parser reports
	 * to, and so which handleMessage branch lays out the result.
	 */
	private void requestSmsList(boolean firstLoad) {
		progressBar.setVisibility(View.VISIBLE);
		loading = true;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("start", 1);
		params.put("len", 10);
		ContactListResponseParser parser;
		if(firstLoad){
			parser = new ContactListResponseParser(firstPageHandler);
		}else{
			parser = new ContactListResponseParser(refreshHandler);
		}
		ApiRequest request = new ApiRequest(0, params, AppConfig.apiBaseUrl + "/membercard/v2/sms/list", parser, parser);
		engine.addToQueue(request);
	}

	/**
	 * Hands the bundle and message code to SmsHistoryCacheRunnable on a fresh thread, off the UI
	 * thread.
	 */
	protected final void runInBackground(Bundle bundle, int what) {
		new Thread(new SmsHistoryCacheRunnable(this, what,  bundle)).start();
	}
	
	
	/**
	 * Builds one MemberInfo from a result map and appends it to pendingList, creating the list if
	 * needed. Any exception, such as a value that is not a String, is printed and reported as
	 * false.
	 */
	protected final boolean parseSms(HashMap<String , Object> map) {
		try {
			
			currentRecord = null;
			currentRecord =  new MemberInfo();
			currentRecord.setCardId((String) map.get("id"));
			currentRecord.setMemberName((String) map.get("content"));
			currentRecord.setBirthday((String) map.get("mobile"));
			currentRecord.setPhone((String) map.get("send_time"));
			QfLog.logError("id = " + (String) map.get("id"));
			QfLog.logError("content = " + (String) map.get("content"));
			QfLog.logError("mobile = " + (String) map.get("mobile"));
			QfLog.logError("send_time = " + (String) map.get("send_time"));
			if (pendingList == null) {
				pendingList = new ArrayList<MemberInfo>();
			}
			pendingList.add(currentRecord);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	private MemberInfo currentRecord;


	/**
	 * With no network it shows dialog 1; while a request is in flight it does nothing, so
	 * refreshes cannot overlap.
	 */
	protected final void reloadSmsList() {
		
		if (!Utils.isNetworkAvailable(this)) {
			showDialog(1);
		} else if (!loading) {
			requestSmsList(false);
		}
	}

	protected final void loadNextPage() {
		if(noMoreData){
			Toaster.showShortToast(this, "没有更多数据");
		}else{
			if (!Utils.isNetworkAvailable(this)) {
				showDialog(1);
			} else if (!loading) {
				loading = true;
				// Page n starts at row n*10+1; after two full pages pageIndex is 2, so the request
				// asks for rows 21 to 30.
				int offset = pageIndex * 10;
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("start", offset+1);
				params.put("len", 10);
				ContactListResponseParser parser = new ContactListResponseParser(nextPageHandler);	
				ApiRequest request = new ApiRequest(0, params, AppConfig.apiBaseUrl + "/membercard/v2/sms/list", parser, parser);
				engine.addToQueue(request);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false here and at the end leaves the message for any other handling; every
		// branch resets loading and hides the progress bar.
		if (destroyed) {
			return false;
		}
		switch (msg.what) {
		// Result of a first load: rows are appended and the list is shown and scrolled to the top;
		// an empty result hides the content, the list and the empty layout.
		case 1:

			QfLog.logError("获取数据成功");
			loading = false;
			progressBar.setVisibility(View.INVISIBLE);
			if (pendingList != null) {
				int size = pendingList.size();
				if (size > 0) {
					contentLayout.setVisibility(View.VISIBLE);
					smsListView.setVisibility(View.VISIBLE);
		    		emptyText.setVisibility(View.GONE);
		    		emptyLayout.setVisibility(View.GONE);
					smsList.addAll(pendingList);
				} else {
					contentLayout.setVisibility(View.GONE);
		    		emptyLayout.setVisibility(View.GONE);
					smsListView.setVisibility(View.GONE);
				}
				// A short page ends paging: 7 rows set noMoreData and hide the footer, while
				// exactly 10 rows advance pageIndex and keep the footer shown.
				if (size == 0 || size < 10) {
					noMoreData = true;
					((View) smsListView.getTag()).setVisibility(View.GONE);
				} else {
					noMoreData = false;
					pageIndex++;
					((View) smsListView.getTag()).setVisibility(View.VISIBLE);
				}
				pendingList.clear();
			}
			adapter.notifyDataSetChanged();
			smsListView.setSelection(0);
			break;
		// Result of a next-page load: rows are appended without changing layout visibility or
		// scroll position, and an empty page shows a toast.
		case 3:

			loading = false;
			progressBar.setVisibility(View.INVISIBLE);
			if (pendingList != null) {
				int size = pendingList.size();
				if (size > 0) {
					smsList.addAll(pendingList);
				}else{
					Toaster.showShortToast(this, getString(R.string.client_no_more_record));
				}
				if (size == 0 || size < 10) {
					noMoreData = true;
					((View) smsListView.getTag()).setVisibility(View.GONE);
				} else {
					noMoreData = false;
					pageIndex++;
					((View) smsListView.getTag()).setVisibility(View.VISIBLE);
				}
				pendingList.clear();
			}
			adapter.notifyDataSetChanged();
			break;
		// Result of a refresh: like the first-load branch, but an empty result shows the content
		// layout with the empty text instead of hiding it.
		case 4:
			loading = false;
			progressBar.setVisibility(View.INVISIBLE);
			if (pendingList != null) {
				int size = pendingList.size();
				if (size > 0) {
					contentLayout.setVisibility(View.VISIBLE);
					smsListView.setVisibility(View.VISIBLE);
		    		emptyText.setVisibility(View.GONE);
		    		emptyLayout.setVisibility(View.GONE);
					smsList.addAll(pendingList);
				} else {
					contentLayout.setVisibility(View.VISIBLE);
					smsListView.setVisibility(View.GONE);
		    		emptyText.setVisibility(View.VISIBLE);
		    		emptyLayout.setVisibility(View.GONE);
				}
				if (size == 0 || size < 10) {
					noMoreData = true;
					((View) smsListView.getTag()).setVisibility(View.GONE);
				} else {
					noMoreData = false;
					pageIndex++;
					((View) smsListView.getTag()).setVisibility(View.VISIBLE);
				}
				pendingList.clear();
			}
			adapter.notifyDataSetChanged();
			smsListView.setSelection(0);
			break;
		// Failure: the empty layout is shown only when nothing has been loaded yet, so a failed
		// page load keeps the existing rows visible.
		case 2:
			loading = false;
			progressBar.setVisibility(View.INVISIBLE);
			if (smsList == null || smsList.size() == 0) {
				((View) smsListView.getTag()).setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
			try {
				// Prefers a non-empty "resperr" value from the reply map; a missing or empty
				// value, a null obj or a failed cast all fall back to the generic failure string.
				if (null != msg.obj) {
					String 	err_msg = (String)((HashMap<String, Object>)msg.obj).get("resperr");
					if (err_msg == null || err_msg.equals("")) {
						Toaster.showShortToast(this, getResources().getString(R.string.client_get_list_failed));
					} else {
						Toaster.showShortToast(this, err_msg);
					}
				} else {
					Toaster.showShortToast(this, getResources().getString(R.string.client_get_list_failed));
				}
			} catch (Exception e) {
				Toaster.showShortToast(this, getResources().getString(R.string.client_get_list_failed));
			}
			break;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume resets paging and both lists, then loads page one through
		// firstPageHandler. Later resumes request page one through refreshHandler.
		if (firstResume) {
			firstResume = false;
			loading = true;
			pageIndex = 0;
			if (smsList == null || smsList.size() < 0) {
				smsList = new ArrayList<MemberInfo>();
			} else {
				smsList.clear();
			}
			if (pendingList == null || pendingList.size() < 0) {
				pendingList = new ArrayList<MemberInfo>();
			} else {
				pendingList.clear();
			}
			requestSmsList(true);
		} else {
			requestSmsList(false);
		}
	}

}
