/*
 * Lists SMS templates from the injected presenter and switches between modes. In mode 1 the action
 * adds a template, in mode 2 checked templates are deleted, and mode 0 shows the action button.
 * setMode updates the visible controls, sets modeTarget and refreshes the adapter. Loads and
 * deletes set the loading flag, and the callback methods clear it when a result or failure comes
 * back. Long-press moves from mode 1 to mode 2, and back or the back key returns from mode 2 to
 * mode 1.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.content.Context;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.cyrabex.android.model.member.MemberRecord;
import com.cyrabex.android.presenter.function.clientmanager.SmsTemplateAdapter;
import com.cyrabex.android.presenter.function.clientmanager.SmsTemplatePresenter;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemLongClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.sms_template)
@WindowFeature(1)
public class SmsTemplateActivity extends BaseActivity {
	
	@ViewById TextView 			titleText;
	@ViewById TextView			emptyText;
	@ViewById ListView 			templateList;
	@ViewById Button   			actionButton;
	@Bean SmsTemplatePresenter 	templatePresenter;
	SmsTemplateAdapter          templateAdapter;
	@ViewById ProgressBar       progressBar;
	
	private boolean            loading;
	/**
	 * Starting mode taken from the launching intent, 1 when absent; setupViews applies it once
	 * views are bound.
	 */
	@Extra int  mode = 1;
	int modeTarget = 3;
	
	/**
	 * Values other than 0, 1 and 2 keep the current visibility and modeTarget but still store the
	 * mode and refresh the adapter.
	 */
	private void setMode(int mode) {
		this.mode = mode;
		switch (this.mode) {
		case 0:
			emptyText.setVisibility(View.GONE);
			modeTarget = 4;
			actionButton.setVisibility(View.VISIBLE);
			break;
		case 1:
			emptyText.setVisibility(View.VISIBLE);
			setTitle2(R.string.template_title_tv_right_add);
			modeTarget = 3;
			actionButton.setVisibility(View.GONE);
			break;
		case 2:
			emptyText.setVisibility(View.VISIBLE);
			setTitle2(R.string.template_title_tv_right_delete);
			modeTarget = 5;
			actionButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		if (templateAdapter != null) {
			templateAdapter.notifyDataSetChanged();
		}
	}
	
	private void setTitle2(int resId) {
		emptyText.setText(resId);
	}
	
	private List<MemberRecord> getSelectedTemplates() {
		List<MemberRecord> result = new ArrayList<MemberRecord>();
		for (MemberRecord template : templatePresenter.getTemplates()) {
			if (template.isChecked()) {
				result.add(template);
			}
		}
		return result;
	}
	
	
	/**
	 * The default templates are loaded before the adapter is built on the presenter, and setMode
	 * runs after the adapter exists so its refresh reaches the list.
	 */
	@AfterViews final void setupViews() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int progressWidth = dm.widthPixels+10;
		ViewGroup.LayoutParams params = progressBar.getLayoutParams();  
		params.width = progressWidth;
		progressBar.setLayoutParams(params);  
		templatePresenter.loadDefaultTemplates();
		templateAdapter = new SmsTemplateAdapter(templatePresenter, this);
		templateList.setAdapter(templateAdapter);
		setMode(mode);
		setActionEnabled(false);
	}
	/**
	 * Leaves selected and clickable equal to enabled: enabling changes the button only when it is
	 * not clickable yet, and disabling always applies.
	 */
	public final void setActionEnabled(boolean enabled) {
		if (!actionButton.isClickable()&&enabled) {
			actionButton.setSelected(enabled);
			actionButton.setClickable(enabled);
		}
		if (enabled==false) {
			actionButton.setSelected(enabled);
			actionButton.setClickable(enabled);
		}
	}
	
	//模板更新开始
	public final void onTemplateLoadFailed() {
		// Clearing loading lets onResume and onActionClick start a new request.
		loading = false;
		Toaster.showShortToast(this, "获取模板失败");
	}

	public final void setProgressVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		if (progressBar != null) {
			progressBar.setVisibility(visibility);
		}
	}

	public final void onTemplateLoadError() {
		loading = false;
		Toaster.showShortToast(this, "获取模板失败");
	}

	public final void onDeleteFailed() {
		loading = false;
		Toaster.showShortToast(this, "删除失败");
	}

	public final void onDeleteError() {
		loading = false;
		Toaster.showShortToast(this, "删除失败");
	}

	public final void onTemplateUpdated() {
		loading = false;
		templateAdapter.notifyDataSetChanged();
	}
	//模板更新结束


	@ItemLongClick
	public final void onItemLongClick() {
		// Long-press works only in mode 1, so a second long-press while deleting does nothing.
		if (mode != 1) {
			return;
		}
		
		Vibrator vibrator  = (Vibrator)getApplication().getSystemService(Context.VIBRATOR_SERVICE);  
		long [] pattern = {100,50,0,50} ;   // 停止 开启 停止 开启  
		vibrator.vibrate(pattern,-1); //-1不重复，非-1为从pattern的指定下标开始重复

		// If the adapter is already in edit mode, a toast is shown and edit mode is turned off
		// before delete mode is considered.
		if (templateAdapter.isEditMode()) {
			Toaster.showShortToast(this, getResources().getString(R.string.can_not_delete_default_template));
			templateAdapter.setEditMode(false);
		}
		
		// switch to delete mode only if some template other than the built-in default exists
		for (MemberRecord template : templatePresenter.getTemplates()) {
			if ("deflaut12312312313123".equals(template.getToken()))continue;
			AnalyticsHelper.onEvent(this, "MEMBER_TEMPLATE_LONGPRESS");
			setMode(2);
			break;
		}
	}
	
	public final void onTemplateChanged() {
		templateAdapter.notifyDataSetChanged();
	}

	@Click
	final void onActionClick() {
		// In mode 2 with nothing checked, a toast appears and the mode stays. With no network or a
		// load in flight it also returns and stays in mode 2; otherwise it starts the delete and
		// drops back to mode 1.
		if (mode == 2) {
			if (getSelectedTemplates().size() == 0) {
				Toaster.showShortToast(this, "请先选择模板");
			} else {
				List<MemberRecord> deleted = getSelectedTemplates();
				if (deleted.size() > 0) {
					if (!Utils.isNetworkAvailable(this)) {
						super.showDialog(1);
						return;
					}
					if (loading) {
						return;
					}
					loading = true;
					AnalyticsHelper.onEvent(this, "MEMBER_TEMPLATE_DEL");
					templatePresenter.deleteTemplates(deleted);
				}
				setMode(1);
			}
		} else if (mode == 1) {
			AnalyticsHelper.onEvent(this, "MEMBER_TEMPLATE_ADD");
			SmsTemplateAddActivity_.intentBuilder(SmsTemplateActivity.this).start();
		}
	}
	
	@Click
	final void onBackClick() {
		// Back from delete mode only leaves that mode; in any other mode it closes the screen.
		if (mode == 2) {
			setMode(1);
		} else {
			finish();
		}
	}

	public final int getModeTarget() {
		return modeTarget;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In mode 2 the back key returns to mode 1 and super.onKeyDown is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mode == 2) {
				setMode(1);
				return false;
			}
		} 
		return super.onKeyDown(keyCode, event);

	}
	private boolean firstResume = true;

	@Override
	public void onResume() {
		super.onResume();
		if (firstResume) {
			// The first resume always loads templates. Later resumes reload only if
			// AppConfig.templatesChanged was set and no load is running, and the flag is cleared either
			// way.
			AppConfig.templatesChanged = false;
			firstResume = false;
			loading = false;
		} else {
			if (AppConfig.templatesChanged) {
				AppConfig.templatesChanged = false;
				if (loading) {
					return;
				}
			} else {
				return;
			}
		}
		// Marks a load as running before the presenter is asked, so a resume or delete that
		// arrives before the callback sees loading set.
		loading = true;
		templatePresenter.loadTemplates((String) null);		
	}

}
