/*
 * Runs a paged feature guide: a ScrollLayout of pages is paired with a row of TextView indicators,
 * and only the indicator for the current page is selected. Page changes arrive two ways: the
 * scroll layout reports a new screen through onStatus, and a click on an indicator or on a page
 * moves to the page after the clicked item's index. Both paths go through setCurrentPage, which
 * ignores pages that are out of range or unchanged. The back and menu keys are consumed, so they
 * do not close the guide.
 */
package net.cyrabex.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.StatusListener;
import net.cyrabex.android.view.ScrollLayout;

public class NewFunctionGuideActivity extends BaseActivity implements
		View.OnClickListener, StatusListener {

	private ScrollLayout scrollLayout;
	private LinearLayout nextLayout;

	private int currentPage;
	private int pageCount;

	/**
	 * Holds one indicator per page, and indicator i stands for page i; it is filled from the first
	 * pageCount children of the indicator row.
	 */
	private TextView[] indicators;

	protected SharedPreferences preferences;

	/**
	 * Update indicators to reflect the current page.
	 */
	private void updateIndicators() {
		for (int i = 0; i < indicators.length; i++) {
			TextView in = indicators[i];
			if (currentPage == i) {
				in.setSelected(true);
			} else {
				in.setSelected(false);
			}
		}
	}

	// 保存当前版本号为已读
	static void saveCurrentVersion(NewFunctionGuideActivity activity) {
		SharedPreferences.Editor editor = activity.preferences.edit();
		String version = BaseApplication.dataEngine.getAppVersion();
		QfLog.logError("introduce currentAppVersion:" + version);
		// HAVE_READ holds the app version string, the same key and preferences file that
		// NewIntroductionActivity writes; commit writes synchronously.
		editor.putString("HAVE_READ", version);
		editor.commit();
	}

	private void setCurrentPage(int page) {
		// With 3 pages, page 3 or -1 is rejected, and a request for the page already shown skips
		// the redundant indicator refresh.
		if (page < 0 || page > pageCount - 1 || currentPage == page) {
			return;
		}

		currentPage = page;
		updateIndicators();
	}

	@Override
	public final void onStatus(int status) {
		setCurrentPage(status);
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer index set in onCreate on both the indicators and the pages, so
		// tapping item 0 moves to page 1, not to page 0.
		int po = (Integer) v.getTag();
		setCurrentPage(po + 1);
		scrollLayout.snapToScreen(po + 1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newfunction_guide_activity);

		preferences = getSharedPreferences("qianfang.register", 0);

		scrollLayout = (ScrollLayout) findViewById(R.id.scroll_layout);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.scroll_tolist);

		pageCount = scrollLayout.getChildCount();
		indicators = new TextView[pageCount];
		// The indicator row needs at least as many children as the scroll layout has pages,
		// because getChildAt returns null past its last child.
		for (int i = 0; i < pageCount; i++) {
			indicators[i] = (TextView) linearLayout.getChildAt(i);
			indicators[i].setOnClickListener(this);
			indicators[i].setTag(i);
		}

		currentPage = 0;
		updateIndicators();

		// The listener is registered after the first indicator update, so the initial state does
		// not depend on a callback.
		scrollLayout.setScreenChangeListener(this);

		for (int i = 0; i < scrollLayout.getChildCount(); i++) {
			View view = scrollLayout.getChildAt(i);
			view.setTag(i);
			view.setOnClickListener(this);
		}

		nextLayout = (LinearLayout) findViewById(R.id.next_layout);

		nextLayout.setOnClickListener(new NewFunctionGuideNextListener(this));

	}

	@Override
	public boolean onKeyDown(int keyCod, KeyEvent envt) {
		// 4 and 82 are Android's KEYCODE_BACK and KEYCODE_MENU; returning true consumes them.
		if (keyCod == 0x4 || keyCod == 0x52) {
			return true;
		}
		return super.onKeyDown(keyCod, envt);
	}
}
