/*
 * Drives the registration step where the merchant picks a business category and sub-category and
 * enters a receipt nickname, an ID number and an address. initData fills categoryList from cached
 * JSON or starts a category request, and fills subCategoryList from JSON cached under the saved
 * category code. initViews binds both lists to spinners whose row 0 is a prompt, so row p maps to
 * list index p - 1, and it restores earlier answers. Package-visible static helpers take the
 * activity as an argument and read or change its state. saveData writes the chosen codes and the
 * typed text back to preferences.
 */
package net.cyrabex.android.register.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import net.cyrabex.android.R;
import net.cyrabex.android.activity.RegActivity;
import net.cyrabex.android.activity.RegProtocolActivity;
import net.cyrabex.android.engine.NetworkRequest;
import net.cyrabex.android.object.MccCategory;
import net.cyrabex.android.object.MccSubCategory;
import net.cyrabex.android.request.MccCategoryRequest;
import net.cyrabex.android.request.MccSubCategoryRequest;
import net.cyrabex.android.util.BankDataHelper;
import net.cyrabex.android.util.IdCardUtil;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.AnalyticsHelper;

public class MarchantInfoSettingActivity extends RegActivity implements
		Handler.Callback {
	/**
	 * Backing list of subCategoryAdapter: row 0 is the prompt and row i + 1 names subCategoryList
	 * item i. The loaders clear and refill this same object so that the adapter keeps seeing it.
	 */
	private ArrayList subCategoryNames;
	ArrayList categoryList;
	ArrayList subCategoryList;
	/**
	 * Backing list of categoryAdapter, laid out like subCategoryNames with the prompt at row 0.
	 */
	private ArrayList categoryNames;
	EditText nicknameEdit;
	EditText idNumberEdit;
	EditText addressEdit;
	/**
	 * Compiled in initData; updateSubmitButton uses it only to check that the ID starts with 14
	 * digits.
	 */
	Pattern idNumberPattern;
	ArrayAdapter categoryAdapter;
	ArrayAdapter subCategoryAdapter;
	Spinner categorySpinner;
	Spinner subCategorySpinner;
	Button submitButton;
	private CheckBox agreeCheckBox;
	private String mccJson;
	private String mccaJson;
	boolean firstRun = true;
	/**
	 * Reset to false through stopRequesting.
	 */
	boolean requesting = false;
	/**
	 * Static, so each new instance replaces it in initData; initViews posts to it, so initData
	 * must run before initViews.
	 */
	public static Handler handler;
	String pendingNumber = null;
	String pendingMcc = null;

	/**
	 * Receives the sub-category response for the request started in submitCategory.
	 */
	private Handler requestHandler = new MccResponseHandler(this);
	/**
	 * Receives the category-list response for the request started in initData when no cached JSON
	 * exists.
	 */
	private Handler mccQueryHandler = new MccaResponseHandler(this);

	/** Position of the sub-category with the given code, -1 when it is not found. */
	private static int indexOfMcc(ArrayList list, String code) {
		// Linear scan; code must not be null because equals is called on it. With the code at
		// index 2 it returns 2, which callers turn into spinner row 3.
		for (int i = 0; i < list.size(); i++) {
			if (code.equals(((MccSubCategory) list.get(i))
					.getCode())) {
				return i;
			}
		}
		return -1;
	}

	/** Position of the category with the given code, -1 when it is not found. */
	private static int indexOfMcca(ArrayList list, String code) {
		for (int i = 0; i < list.size(); i++) {
			if (code.equals(((MccCategory) list.get(i))
					.getCode())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Static entry points like this one take the activity explicitly and change or read its
	 * fields.
	 */
	static void stopRequesting(MarchantInfoSettingActivity activity) {
		activity.requesting = false;
	}

	/**
	 * The "" default lets callers test for an absent key with equals("").
	 */
	private String getPref(String key) {
		return this.preferences.getString(key, "");
	}

	static void showMessage(MarchantInfoSettingActivity activity, String message) {
		Utils.showAlert(activity, message);
	}

	static String readPref(MarchantInfoSettingActivity activity, String key) {
		return activity.getPref(key);
	}

	/**
	 * The prompt is inserted into the fresh names list before copying; the adapter is not notified
	 * here, so message 2 or another notify is needed before the spinner shows the change.
	 */
	final void loadSubCategories() {
		BankDataHelper.getInstance();
		ArrayList names = BankDataHelper.toSubCategoryNames(this.subCategoryList);
		names.add(0, this.getResources().getString(
				R.string.prompt_select_minor_category));
		this.subCategoryNames.clear();
		this.subCategoryNames.addAll(names);
	}

	/**
	 * Copies first and inserts the prompt afterwards, giving the same layout as loadSubCategories.
	 */
	final void loadCategories() {
		BankDataHelper.getInstance();
		ArrayList names = BankDataHelper.toCategoryNames(this.categoryList);
		this.categoryNames.clear();
		this.categoryNames.addAll(names);
		this.categoryNames.add(0, getResources().getString(
				R.string.prompt_select_major_category));
	}

	/**
	 * A 15-character ID is converted to 18 characters and checked; a null conversion gives false.
	 * An 18-character ID is checked directly; any other length gives false.
	 */
	final boolean isValidIdNumber() {
		String idNumber = this.idNumberEdit.getText().toString().trim();
		if (idNumber.length() != 15) {
			if (idNumber.length() == 18)
				return IdCardUtil.isValidEighteen(idNumber);
			if ((idNumber.length() != 15) && (idNumber.length() != 18))
				return false;
		} else {
			try {
				if (false)
					throw (IOException) null;
				// a 15-digit number is first converted to the 18-digit form
				idNumber = IdCardUtil.convertFifteen(idNumber);

				if (idNumber == null)
					return false;
				else
					return IdCardUtil.isValidEighteen(idNumber);

			} catch (IOException e) {
				e.printStackTrace();

				return true;
			}
		}
		return true;
	}

	/**
	 * The checks run in order and stop at the first failure, showing one alert and returning
	 * false. The category, sub-category, nickname, ID emptiness, ID length under 15, full ID check
	 * and address are tested in that order.
	 */
	static boolean validateInput(MarchantInfoSettingActivity activity) {
		boolean valid = false;
		if (activity.categorySpinner.getSelectedItemPosition() == 0) {
			Utils.showAlert(activity, activity.getString(R.string.needInputMcc));
		} else if (activity.subCategorySpinner.getSelectedItemPosition() == 0) {
			Utils.showAlert(activity, activity.getString(R.string.needInputMcca));
		} else if (activity.nicknameEdit.getText().toString().trim().equals("")) {
			Utils.showAlert(activity, activity.getString(R.string.needInputRecipt));
		} else {
			String idNumber = activity.idNumberEdit.getText().toString().trim();
			if (idNumber.equals("")) {
				Utils.showAlert(activity, activity.getString(R.string.needInputIdNumber));
			} else if (idNumber.length() < 15) {
				Utils.showAlert(activity, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8eab\u4efd\u8bc1\u53f7");
			} else if (!activity.isValidIdNumber()) {
				Utils.showAlert(activity, activity.getResources().getString(R.string.inputRightID));
			} else if (activity.addressEdit.getText().toString().trim().equals("")) {
				Utils.showAlert(activity, activity.getString(R.string.needInputManageAddr));
			} else {
				valid = true;
			}
		}
		return valid;
	}

	/** Marks the submit button selected only when every field looks filled in. */
	static void updateSubmitButton(MarchantInfoSettingActivity activity) {
		if (activity.submitButton != null) {
			if (activity.categorySpinner != null
					&& activity.categorySpinner.getSelectedItemPosition() != 0) {
				if (activity.subCategorySpinner != null
						&& activity.subCategorySpinner.getSelectedItemPosition() != 0) {
					if (activity.nicknameEdit != null && activity.idNumberEdit != null
							&& activity.addressEdit != null) {
						if (activity.nicknameEdit.getText().toString().trim().equals("")) {
							activity.submitButton.setSelected(false);
						} else {
							String idNumber = activity.idNumberEdit.getText().toString().trim();
							// Only the length and the 14-digit prefix are checked here, so a
							// selected button does not prove validateInput will pass;
							// "12345678901234X" selects it even if the full ID check rejects it.
							if (!idNumber.equals("") && idNumber.length() >= 15) {
								if (!activity.idNumberPattern.matcher(idNumber).find()) {
									activity.submitButton.setSelected(false);
								} else if (activity.addressEdit.getText().toString().trim().equals("")) {
									activity.submitButton.setSelected(false);
								} else {
									activity.submitButton.setSelected(true);
								}
							} else {
								activity.submitButton.setSelected(false);
							}
						}
					} else {
						activity.submitButton.setSelected(false);
					}
				} else {
					activity.submitButton.setSelected(false);
				}
			} else {
				activity.submitButton.setSelected(false);
			}
		}
	}

	/**
	 * Clears the flag that marks the first pass through this screen.
	 */
	static void clearFirstRun(MarchantInfoSettingActivity activity) {
		activity.firstRun = false;
	}

	@Override
	protected final void initViews() {
		Button backButton = (Button) findViewById(R.id.reg_back);

		backButton.setOnClickListener(new InfoBackClickListener(this));
		backButton.setText(getString(R.string.reg_btn_category));

		TextView titleView = (TextView) findViewById(R.id.reg_title);
		titleView.setText(getString(R.string.reg_category_setting_title));

		this.categorySpinner = ((Spinner) findViewById(R.id.category1));
		this.categoryAdapter = new ArrayAdapter(this,
				R.layout.simple_spinner_item, this.categoryNames);
		this.categoryAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.categorySpinner.setAdapter(this.categoryAdapter);

		// A code that is missing from categoryList, or an empty list, gives position 0, the
		// prompt.
		String mcca = getSavedValue("mcca");
		if (!mcca.equals("")) {
			this.categorySpinner.setSelection(1 + indexOfMcca(this.categoryList, mcca));
		} else {
			this.categorySpinner.setSelection(0);
		}

		this.categorySpinner.setOnItemSelectedListener(new MccaSelectedListener(this));

		this.subCategorySpinner = ((Spinner) findViewById(R.id.category2));
		this.subCategoryAdapter = new ArrayAdapter(this,
				R.layout.simple_spinner_item, this.subCategoryNames);
		this.subCategoryAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.subCategorySpinner.setAdapter(this.subCategoryAdapter);
		this.subCategorySpinner.setOnItemSelectedListener(new MccSelectedListener(this));

		String mcc = getSavedValue("mcc");
		mcca = getSavedValue("mcca");

		// Rebuilds the sub-category rows in the same way as loadSubCategories. The saved mcc is
		// then mapped to row index + 1, and an unknown code gives row 0.
		this.subCategoryNames.clear();

		BankDataHelper.getInstance();

		ArrayList subCategoryNames = BankDataHelper.toSubCategoryNames(this.subCategoryList);
		subCategoryNames.add(0, this.getResources().getString(
				R.string.prompt_select_minor_category));
		this.subCategoryNames.addAll(subCategoryNames);

		QfLog.logDebug("strsMinor is : " + this.subCategoryNames.toString());
		if (!mcc.equals("")) {
			int position = 1 + indexOfMcc(this.subCategoryList, mcc);

			this.subCategorySpinner.setSelection(position);
		} else {
			this.subCategorySpinner.setSelection(0);
		}

		// The notify runs later on the handler's looper, after the backing list has been refilled
		// above.
		handler.sendEmptyMessage(2);

		submitButton = ((Button) findViewById(R.id.submit));
		submitButton.setOnClickListener(new InfoSubmitClickListener(this));

		agreeCheckBox = ((CheckBox) findViewById(R.id.agree_checkbox));
		agreeCheckBox
				.setOnCheckedChangeListener(new InfoAgreeCheckedListener(this));

		// priceLength, the length of the price, is the colored span length below.
		String text = this.preferences.getString("devicePrice", this
				.getResources().getString(R.string.device_price_default));

		// Measured before the prefix and unit are added, so it counts only the price characters.
		int priceLength = text.length();

		text = new StringBuilder(
				String.valueOf(
						this.getResources().getString(R.string.middle_pay_price))).append(text).append(
				this.getResources().getString(R.string.priceUnit)).toString();

		TextView priceView = ((TextView) this.findViewById(R.id.price));

		SpannableString spannedPrice = new SpannableString(text);

		// The span starts at 6, so the prefix string must be exactly 6 characters for the price
		// itself to be colored. With price "199", priceLength = 3 and characters 6 to 9 are colored.
		// 33 is SPAN_EXCLUSIVE_INCLUSIVE.
		spannedPrice.setSpan(
				new ForegroundColorSpan(this.getResources().getColor(
						R.color.font_green)), 6, 6 + priceLength, 33);
		priceView.setText(spannedPrice);

		TextView priceNoteView = (TextView) this.findViewById(R.id.price_note);

		text = this.getResources().getString(R.string.middle_device_paid);

		spannedPrice = new SpannableString(text);
		// Colors the six characters from 5 to 11. The middle_device_paid string must be at least
		// 11 characters long, or setSpan throws.
		spannedPrice.setSpan(
				new ForegroundColorSpan(this.getResources().getColor(
						R.color.QFred)), 5, 11, 33);
		priceNoteView.setText(spannedPrice);

		this.nicknameEdit = ((EditText) findViewById(R.id.nickname));

		text = getPref("nickname");
		if (text != null)
			this.nicknameEdit.setText(text);
		// The nickname, ID and address fields each get their own NicknameWatcher.
		this.nicknameEdit.addTextChangedListener(new NicknameWatcher(this));

		this.idNumberEdit = ((EditText) findViewById(R.id.id_number));

		text = getPref("idnumber");
		if (text != null)
			this.idNumberEdit.setText(text);

		this.idNumberEdit.addTextChangedListener(new NicknameWatcher(this));

		this.addressEdit = ((EditText) findViewById(R.id.address));

		text = getPref("address");
		if (text != null) {
			this.addressEdit.setText(text);
		}
		this.addressEdit.addTextChangedListener(new NicknameWatcher(this));

		TextView annexTextView = (TextView) findViewById(R.id.annex);
		annexTextView.setOnClickListener(new AnnexClickListener(this));

		TextView reviewView = (TextView) findViewById(R.id.note_content);
		reviewView.setOnClickListener(new NoteClickListener(this));

		TextView termsView = (TextView) findViewById(R.id.terms_content);
		termsView.setOnClickListener(new TermsClickListener(this));
	}

	/**
	 * protocol is passed as an int extra under "protocol" for RegProtocolActivity to read.
	 */
	protected final void openProtocol(int protocol) {
		Intent intent = new Intent(this, RegProtocolActivity.class);
		intent.putExtra("protocol", protocol);
		this.startActivity(intent);
	}

	/**
	 * The view must be a TextView; the cast fails on any other view, and a null view throws.
	 */
	protected final void highlightView(View view) {
		TextView textView = (TextView) view;
		textView.setTextColor(this.getResources().getColor(R.color.font_white));
	}

	@Override
	protected final void initData() {
		// The lists are created here, before any loader or adapter uses them.
		this.subCategoryList = new ArrayList();
		this.idNumberPattern = Pattern.compile("^\\d{14}");

		BankDataHelper.getInstance().loadData(this);
		this.categoryList = new ArrayList();
		this.categoryNames = new ArrayList();
		this.subCategoryNames = new ArrayList();
		// Bound to the looper of the calling thread, so messages are handled there.
		handler = new Handler(this);

		this.mccaJson = getSavedValue("mccaJson");

		// With cached JSON the categories are parsed and listed synchronously; otherwise a
		// progress dialog is shown and mccQueryHandler receives the result.
		if (!this.mccaJson.equals("")) {
			BankDataHelper.getInstance();
			this.categoryList = BankDataHelper
					.parseCategories(this.mccaJson);
			loadCategories();
		} else {
			Utils.showProgress(this,
					getResources().getString(R.string.loading_message));

			new MccCategoryRequest(this.preferences).execute(null,
					this.mccQueryHandler);
		}

		// The sub-category cache is keyed per category code: with saved mcca "5000" the key is
		// "mccJson5000". Without a cached entry subCategoryList stays empty and only the prompt
		// row appears.
		this.mccJson = getSavedValue("mccJson" + getPref("mcca"));
		if (!this.mccJson.equals("")) {
			BankDataHelper.getInstance();
			this.subCategoryList = BankDataHelper
					.parseSubCategories(this.mccJson);
			loadSubCategories();
		}
	}

	/**
	 * index is a position in categoryList, which has no prompt row.
	 */
	protected final void submitCategory(int index) {
		Utils.showProgress(this, getResources().getString(R.string.loading_message));
		MccCategory category = (MccCategory) this.categoryList.get(index);
		// The category code is given both to the request constructor and as the "num" parameter.
		NetworkRequest request = new MccSubCategoryRequest(preferences, category.getCode());
		Bundle params = new Bundle();
		params.putString("num", category.getCode());
		request.execute(params, requestHandler);
	}

	@Override
	protected final void saveData() {
		SharedPreferences.Editor editor = this.preferences.edit();
		// Row 0 is the prompt and stores ""; row 3 reads categoryList.get(2).
		int categoryIndex = this.categorySpinner.getSelectedItemPosition();

		String mcca = "";
		if (categoryIndex > 0) {
			ArrayList categoryList = this.categoryList;
			mcca = ((MccCategory) categoryList.get(categoryIndex - 1)).getCode();
		}

		String mcc = "";
		String provision = "";
		int subCategoryIndex = this.subCategorySpinner.getSelectedItemPosition();
		// The code and the provision both come from the same sub-category entry at row - 1.
		if (subCategoryIndex > 0) {
			mcc = ((MccSubCategory) this.subCategoryList.get(subCategoryIndex - 1))
					.getCode();
			ArrayList subCategoryList = this.subCategoryList;
			provision = ((MccSubCategory) subCategoryList.get(subCategoryIndex - 1))
					.getProvision();
		}
		editor.putString("mcca", mcca);
		editor.putString("mcc", mcc);
		editor.putString("provision", provision);
		editor.putString("nickname", this.nicknameEdit.getText().toString());
		editor.putString("idnumber", this.idNumberEdit.getText().toString());
		editor.putString("address", this.addressEdit.getText().toString());
		// commit writes synchronously, so the values are stored before the next screen reads them.
		editor.commit();
	}

	protected final void openBankAccount() {
		this.startActivity(new Intent(this, BankAccountSettingActivity.class));
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean flag = false;
		// Code 1 recolors the selected sub-category row and code 2 refreshes the sub-category
		// adapter; other codes are ignored.
		switch (msg.what) {
		case 1:
			this.highlightView(this.subCategorySpinner.getSelectedView());
			break;
		case 2:
			this.subCategoryAdapter.notifyDataSetChanged();
			break;
		}
		// Returning false lets Handler's own handleMessage run after this one.
		return flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate runs.
		this.setContentView(R.layout.reg_setting_category);
		super.onCreate(savedInstanceState);
		AnalyticsHelper.onEvent(this, "REGISTER_STEP2");
	}
}
