/*
 * Shows a two-page introduction in a parallax pager with a circle indicator attached, and stores
 * the current app version under HAVE_READ each time the activity is created. The adapter receives
 * this activity, and the second page's enter button has its own close listener. The page count and
 * the current page survive recreation through the saved-state bundle, using the keys written in
 * onSaveInstanceState.
 */
package net.cyrabex.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.ViewPagerParallax;

import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

public class NewIntroductionActivity extends BaseActivity {

	private ViewPagerParallax pager;
	private com.viewpagerindicator.b pageIndicator;
	private LayoutInflater inflater;
	View page1View;
	View page2View;
	int pageCount = 2;

	protected SharedPreferences preferences;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newintrodution_activity);

		preferences = getSharedPreferences("qianfang.register", 0);

		pager = (ViewPagerParallax) findViewById(R.id.intro_pager);
		pager.a();
		pager.b();
		pager.setAdapter(new IntroductionPagerAdapter(this));

		inflater = LayoutInflater.from(this);
		page1View = inflater
				.inflate(R.layout.intro_new_function_layout_one, null);
		page2View = inflater
				.inflate(R.layout.intro_new_function_layout_two, null);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// The indicator is bound to the pager only after the adapter has been set on it.
		pageIndicator.a(pager);

		page2View.findViewById(R.id.enter_button).setOnClickListener(
				new NewIntroductionCloseListener(this));

		// A non-null bundle means the activity is being recreated; the keys read here must match
		// those written in onSaveInstanceState.
		if (savedInstanceState != null) {
			pageCount = savedInstanceState.getInt("num_pages");
			pager.setCurrentItem(savedInstanceState.getInt("current_page"),
					false);
		}

		// The version is written at every creation, including after recreation, so HAVE_READ is
		// updated even if the enter button is never pressed.
		SharedPreferences.Editor editor = preferences.edit();

		String version = BaseApplication.dataEngine.getAppVersion();
		QfLog.logError("introduce currentAppVersion:" + version);

		editor.putString("HAVE_READ", version); // 保存当前版本号
		editor.commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        outState.putInt("num_pages", pageCount);

        outState.putInt("current_page", ((ViewPagerParallax) findViewById(R.id.intro_pager)).getCurrentItem());
	}
}
