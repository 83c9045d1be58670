/*
 * Shows a searchable contact list with a select-all label and a confirm button, and exposes hooks
 * that the presenter flow calls. selectState mirrors the label: 0 shows "取消全选", 1 shows "全选", 3
 * hides the label, and 2 is a request to flip between 0 and 1. Search and the label stay locked
 * until enableInput is called. Search results replace the adapter's contacts through the
 * presenter's filter.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrabex.android.presenter.function.clientmanager.ContactPickerAdapter;
import com.cyrabex.android.presenter.function.clientmanager.ContactPickerPresenterImpl;

import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.QfLog;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_contact_picker)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class ContactPickerActivity extends BaseActivity {

	@Bean ContactPickerPresenterImpl contactPresenter;
	@ViewById(R.id.contact_picker_search_input)
	EditText searchInput;
	@ViewById(R.id.contact_picker_contact_list)
	ListView contactList;
	@ViewById
	TextView selectAllLabel;
	@ViewById
	Button confirmButton;
	@ViewById
	ProgressBar progressBar;
	private int clickCount;
	ContactPickerAdapter adapter;
	int selectState = 0; // 0表示全部选择，1表示未全部选择，3表示全选按钮消失

	public final void setProgressVisible(boolean show) {
		int visibility;
		if (show) {
			visibility = View.VISIBLE;
		} else {
			visibility = View.GONE;
		}
		progressBar.setVisibility(visibility);
	}

	/**
	 * setSelected only changes the button's state flag; clickable is what blocks taps.
	 */
	public final void setConfirmEnabled(boolean enabled) {
		confirmButton.setSelected(enabled);
		confirmButton.setClickable(enabled);
	}

	@Click
	final void onSelectAllClick() {
		clickCount++;
		if(clickCount == 1){
			AnalyticsHelper.onEvent(this, "MEMBER_MESSAGE_CHOSE_ALL_SINGLE");
		}else if(clickCount == 2){
			AnalyticsHelper.onEvent(this, "MEMBER_MESSAGE_CHOSE_ALL_DOUBLE");
		}
		// When everything is selected (state 0) a tap deselects; otherwise it selects. The label
		// flips only if selectAll returns true, e.g. from state 1 a successful call ends at state
		// 0 with "取消全选".
		boolean select = selectState == 0 ? false : true;
		if (adapter.selectAll(select)) {
			// 切换全选按钮的文字
			applySelectState(2);
		}
	}

	// 0~3分别表示: '取消全选','全选','改变','消失'
	private void applySelectState(int state) {
		if (state == 0) {
			selectAllLabel.setText("取消全选");
			selectState = state;
			selectAllLabel.setVisibility(View.VISIBLE);
		} else if (state == 1) {
			selectAllLabel.setText("全选");
			selectState = state;
			selectAllLabel.setVisibility(View.VISIBLE);
		} else if (state == 2) {
			// Flips the label: current state 1 goes to 0, and any other current state (0 or 3)
			// goes to 1.
			if (selectState == 1) {
				applySelectState(0);
			} else {
				applySelectState(1);
			}
			selectAllLabel.setVisibility(View.VISIBLE);
		} else if (state == 3) {
			selectAllLabel.setVisibility(View.GONE);
			selectState = state;
		}
	}

	/**
	 * Lifts the locks on the search box and the label that the generated subclass sets in
	 * onViewChanged.
	 */
	public final void enableInput() {
		searchInput.setEnabled(true);
		selectAllLabel.setClickable(true);
	}

	public final void setSelectState(int selectState) {
		QfLog.logInfo("更改title文字,当前state的值为：" + selectState);
		// The field is written before the state is applied, so setSelectState(2) sees 2 rather
		// than 1 and always ends at state 1 with "全选".
		this.selectState = selectState;
		applySelectState(this.selectState);
	}

	@AfterTextChange
	final void onSearchTextChanged(Editable s) {
		if (s != null) {
			// The trimmed query goes to the presenter, so "  ab " filters as "ab". A non-blank
			// query hides select-all, and clearing it shows "全选" whatever was selected.
			adapter.setContacts(contactPresenter.filterContacts(s.toString().trim()));
			if (!s.toString().trim().equals("")) {
				applySelectState(3);
			} else {
				applySelectState(1);
			}
		}
	}

}
