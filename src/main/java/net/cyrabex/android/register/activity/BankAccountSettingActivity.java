/*
 * Collects the bank account step of registration: province, city and bank from three spinners, a
 * branch name typed into an auto-complete field whose suggestions come from a BankRequest, and the
 * holder name and account number entered twice. initData loads the province, city and bank lists
 * from BankDataHelper and puts the same placeholder label at index 0 of each name list, so spinner
 * position n maps to object-list index n-1 and position 0 means nothing chosen. initViews binds
 * those name lists to adapters, restores earlier entries from preferences, may request branches
 * once for the restored bank and city, and starts a thread running LocationRunnable.
 * locateDefaultCity posts spinner positions to mainHandler, and handleMessage applies them on that
 * handler's thread. saveData writes every field and the derived ids back to preferences.
 */
package net.cyrabex.android.register.activity;

import android.content.SharedPreferences;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import gardazo.voicemodem.Tip;

import java.util.ArrayList;
import java.util.List;

import net.cyrabex.android.activity.RegActivity;
import net.cyrabex.android.adapter.BankBranchAdapter;
import net.cyrabex.android.request.BankRequest;
import net.cyrabex.android.object.Bank;
import net.cyrabex.android.object.BankBranch;
import net.cyrabex.android.object.City;
import net.cyrabex.android.object.Province;
import net.cyrabex.android.util.BankDataHelper;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.AnalyticsHelper;

public class BankAccountSettingActivity
        extends RegActivity
        implements Handler.Callback {
    /**
     * Every city from BankDataHelper, unfiltered; getCityCode searches this list by name, while
     * cities holds only the current province's subset.
     */
    private ArrayList allCities;
    /**
     * Branches for the selected bank and city, filled outside these methods; getBranchCode matches
     * typed text against it and rebuildBranchNames copies its names into branchNames.
     */
    ArrayList branches;
    /**
     * Backing list of branchAdapter; rebuildBranchNames keeps it in the same order as branches,
     * without a placeholder.
     */
    ArrayList branchNames;
    /**
     * Object list without a placeholder, so bankNames.get(n) names banks.get(n - 1).
     */
    private ArrayList banks;
    private ArrayList bankNames;
    /**
     * Replaced by loadCities with the subset for one province; indexOfCity and the city spinner
     * offsets refer to this list, not allCities.
     */
    private ArrayList cities;
    /**
     * Shared with cityAdapter, so loadCities and onProvinceSelected clear and refill this same
     * list object; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList cityNames;
    private ArrayList provinces;
    private ArrayList provinceNames;
    private ArrayAdapter provinceAdapter;
    private ArrayAdapter cityAdapter;
    private ArrayAdapter bankAdapter;
    BankBranchAdapter branchAdapter;
    Spinner provinceSpinner;
    Spinner citySpinner;
    Spinner bankSpinner;
    AutoCompleteTextView bankNameInput;
    EditText accountNameInput;
    EditText accountNumberInput;
    EditText accountNumberConfirmInput;
    EditText lastInput;
    Button submitButton;
    String lastBankCode;
    protected boolean locationResolved;
    /**
     * Created in initData with this activity as callback, so messages posted from any thread run
     * handleMessage on the thread that ran initData.
     */
    Handler mainHandler;
    /**
     * Set when refreshBranchList issues a branch request; while it is true further refreshes are
     * ignored, until clearSubmitPending resets it.
     */
    boolean submitPending;
    boolean provinceLoaded = true;
    boolean cityLoaded = true;
    /**
     * Gates the one-time branch request at the end of initViews, which clears it before
     * requesting; locateDefaultCity sets it true again.
     */
    boolean autoQueryPending = true;
    private boolean ready = true;

    /**
     * Passed to every BankRequest so its reply is delivered to a BankSettingHandler holding this
     * activity.
     */
    private Handler requestHandler = new BankSettingHandler(this);

    public BankAccountSettingActivity() {
        lastBankCode = null;
        locationResolved = true;
    }

    static void clearSubmitPending(BankAccountSettingActivity activity) {
        activity.submitPending = false;
    }

    static void showToast(BankAccountSettingActivity activity, String message) {
        Toaster.showShortToast(activity, message);
    }

    /**
     * Linear scan comparing ids; locateDefaultCity uses it to check that the province code derived
     * from a city code exists before selecting it.
     */
    final boolean hasProvince(String provinceId) {
        for (Province province : (ArrayList<Province>) provinces) {
            if (province.getId().equals(provinceId))
                return true;
        }
        return false;
    }

    /**
     * Searches allCities, not the province subset, by exact name and returns the first match's id,
     * or an empty string when none matches; callers test for that empty string.
     */
    final String getCityCode(String cityName) {
        for (City city : (ArrayList<City>) allCities) {
            if (city.getName().equals(cityName))
                return city.getId();
        }
        return "";
    }

    /**
     * Returns an index into banks or -1; callers add 1 to get a spinner position, so an unknown id
     * such as -1 becomes position 0, the placeholder.
     */
    private int indexOfBank(String bankCode) {
        for (int i = 0; i < banks.size(); i++)
            if (((Bank) banks.get(i)).getId().equals(bankCode))
                return i;

        return -1;
    }

    /**
     * Only finds cities of the province last passed to loadCities, so loadCities must run first.
     */
    final int indexOfCity(String cityId) {
        for (int i = 0; i < cities.size(); i++)
            if (((City) cities.get(i)).getId().equals(cityId))
                return i;

        return -1;
    }

    final int indexOfProvince(String provinceId) {
        for (int i = 0; i < provinces.size(); i++)
            if (((Province) provinces.get(i)).getId().equals(provinceId))
                return i;

        return -1;
    }

    // Enables the submit button only when every field holds a usable value
    static void updateSubmitButtonState(BankAccountSettingActivity activity) {
        // Checks run in order and the first failure deselects the button; it toggles the selected
        // look rather than enabled state, so clicks still reach the listener and validateInput
        // gives the reason. Account numbers are trimmed here before the checks.
        if (activity.bankNameInput != null && activity.accountNameInput != null
                && activity.accountNumberInput != null && activity.accountNumberConfirmInput != null
                && activity.bankSpinner != null && activity.citySpinner != null
                && activity.provinceSpinner != null) {
            String branch = activity.bankNameInput.getText().toString();
            if (branch != null && !branch.equals("") && !branch.trim().equals("")) {
                String accountName = activity.accountNameInput.getText().toString();
                String accountNumber = activity.accountNumberInput.getText().toString().trim();
                String confirmAccountNumber = activity.accountNumberConfirmInput.getText().toString().trim();
                if (activity.bankSpinner.getSelectedItemPosition() == 0) {
                    activity.submitButton.setSelected(false);
                } else if (activity.provinceSpinner.getSelectedItemPosition() == 0) {
                    activity.submitButton.setSelected(false);
                } else if (activity.citySpinner.getSelectedItemPosition() == 0) {
                    activity.submitButton.setSelected(false);
                } else if (accountName != null && !accountName.equals("") && !accountName.trim().equals("")) {
                    if (accountNumber != null && !accountNumber.equals("") && !accountNumber.trim().equals("")) {
                        // Spaces inside the number do not count toward the minimum of 5, e.g. "12
                        // 34" strips to "1234", length 4, and fails.
                        if (accountNumber.replaceAll(" ", "").length() < 5) {
                            activity.submitButton.setSelected(false);
                        } else if (confirmAccountNumber != null && !confirmAccountNumber.equals("")
                                && !confirmAccountNumber.trim().equals("")) {
                            if (confirmAccountNumber.replaceAll(" ", "").length() < 5) {
                                activity.submitButton.setSelected(false);
                            } else if (!accountNumber.equals(confirmAccountNumber)) {
                                activity.submitButton.setSelected(false);
                            } else if (activity.getBranchCode(branch).equals("")) {
                                activity.submitButton.setSelected(false);
                            } else {
                                activity.submitButton.setSelected(true);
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
            } else {
                activity.submitButton.setSelected(false);
            }
        } else {
            activity.submitButton.setSelected(false);
        }
    }

    /**
     * Fills cityNames in place with the placeholder at index 0 so cityNames.get(n) names
     * cities.get(n - 1); cityAdapter is not notified here, callers do that.
     */
    final void loadCities(String provinceId) {
        BankDataHelper.getInstance();
        cities = BankDataHelper.getCitiesOfProvince(allCities, provinceId);
        cityNames.clear();
        BankDataHelper.getInstance();
        ArrayList names = BankDataHelper.getCityNames(cities);
        cityNames.addAll(names);
        cityNames.add(0, "\u8BF7\u9009\u62E9");
        QfLog.logDebug((new StringBuilder("cityList is : ")).append(cityNames.toString()).toString());
    }

    /**
     * Returns the code of the first branch whose name matches exactly, or an empty string, which
     * both validators treat as an unknown branch.
     */
    final String getBranchCode(String branchName) {
        for (int i = 0; i < branches.size(); i++) {
            BankBranch branch = (BankBranch) branches.get(i);
            if (branch.getName().equals(branchName))
                return branch.getCode();
        }

        return "";
    }

    /**
     * Precondition: the bank and city spinners are past the placeholder, since position 0 would
     * make the index below -1 and get throw; initViews and refreshBranchList check this before
     * calling. The request sends the bank and city ids, and the reply goes to requestHandler.
     */
    private void requestBranches() {
        branchAdapter.reset();
        Utils.showProgress(this, getResources().getString(net.cyrabex.android.R.string.getDataFromServer));
        Bundle bundle = new Bundle();
        int bankSpinnerSelection = bankSpinner.getSelectedItemPosition();
        int citySpinnerSelection = citySpinner.getSelectedItemPosition();
        // Spinner position minus one gives the list index, e.g. bank position 3 reads
        // banks.get(2).
        Bank bank = (Bank) banks.get(bankSpinnerSelection - 1);
        City city = (City) cities.get(citySpinnerSelection - 1);
        bundle.putString("bankcode", bank.getId());
        bundle.putString("citycode", city.getId());
        new BankRequest().execute(bundle, requestHandler);
    }

    // Shows a message and returns true only when all entered data is valid
    static boolean validateInput(BankAccountSettingActivity activity) {
        // Checks run province, city, bank, branch text, name, number, and only the first failure
        // is toasted. Here the number comparison uses the untrimmed text, and the number with
        // spaces removed must also pass Utils.isValidBankCard.
        boolean valid = false;
        if (activity.provinceSpinner.getSelectedItemPosition() == 0) {
            Toaster.showShortToast(activity, "\u8bf7\u9009\u62e9\u7701");
        } else if (activity.citySpinner.getSelectedItemPosition() == 0) {
            Toaster.showShortToast(activity, "\u8bf7\u9009\u62e9\u5e02");
        } else if (activity.bankSpinner.getSelectedItemPosition() == 0) {
            Toaster.showShortToast(activity, "\u8bf7\u9009\u62e9\u94f6\u884c");
        } else {
            String branch = activity.bankNameInput.getText().toString();
            if (branch != null && !branch.equals("") && !branch.trim().equals("")) {
                String accountName = activity.accountNameInput.getText().toString();
                String accountNumber = activity.accountNumberInput.getText().toString();
                String confirmAccountNumber = activity.accountNumberConfirmInput.getText().toString();
                if (accountName != null && !accountName.equals("") && !accountName.trim().equals("")) {
                    if (accountNumber != null && !accountNumber.equals("") && !accountNumber.trim().equals("")) {
                        // Spaces are stripped before the length and card checks, e.g. "6222 0000"
                        // becomes an 8-character string.
                        String cardNumber = accountNumber.replaceAll(" ", "");
                        if (cardNumber.length() < 5) {
                            Toaster.showShortToast(activity,
                                    "\u8bf7\u8f93\u5165\u6b63\u786e\u94f6\u884c\u8d26\u53f7");
                        } else if (!accountNumber.equals(confirmAccountNumber)) {
                            Toaster.showShortToast(activity,
                                    "\u4e24\u6b21\u8f93\u5165\u94f6\u884c\u8d26\u53f7\u4e0d\u4e00\u81f4\uff0c\u8bf7\u68c0\u67e5");
                        } else if (!Utils.isValidBankCard(cardNumber)) {
                            Toaster.showShortToast(activity,
                                    "\u94f6\u884c\u5361\u53f7\u6821\u9a8c\u4e0d\u6b63\u786e\uff0c\u8bf7\u68c0\u67e5");
                        } else if (activity.getBranchCode(branch).equals("")) {
                            Toaster.showShortToast(activity,
                                    "\u5f00\u6237\u884c\u7f51\u70b9\u9009\u62e9\u6709\u8bef\uff0c\u8bf7\u5f55\u5165\u5173\u952e\u5b57\u6bd4\u5982\u2018\u671d\u9633\u652f\u884c\u2019\uff0c\u7136\u540e\u5728\u5f39\u51fa\u5217\u8868\u4e2d\uff0c\u9009\u62e9\u7f51\u70b9");
                        } else {
                            valid = true;
                        }
                    } else {
                        Toaster.showShortToast(activity, "\u8bf7\u8f93\u5165\u94f6\u884c\u8d26\u53f7");
                    }
                } else {
                    Toaster.showShortToast(activity, "\u8bf7\u8f93\u5165\u94f6\u884c\u8d26\u6237\u540d\u79f0");
                }
            } else {
                Toaster.showShortToast(activity, "\u8bf7\u9009\u62e9\u5f00\u6237\u884c\u7f51\u70b9");
            }
        }
        return valid;
    }

    static void clearCityLoaded(BankAccountSettingActivity activity) {
        activity.cityLoaded = false;
    }

    static void clearAutoQueryPending(BankAccountSettingActivity activity) {
        activity.autoQueryPending = false;
    }

    static void clearProvinceLoaded(BankAccountSettingActivity activity) {
        activity.provinceLoaded = false;
    }

    // Preselects province and city from the last known position when none has been saved yet
    static void locateDefaultCity(BankAccountSettingActivity activity) {
        // A saved province id, or failing that a saved city id, that is neither empty nor "0"
        // counts as a saved location, and the coordinate lookup is skipped.
        String provinceId = activity.getSavedValue("provinceId");
        boolean hasSavedLocation;
        if (provinceId != null && !provinceId.equals("") && !provinceId.equals("0")) {
            hasSavedLocation = true;
        } else {
            String cityId = activity.getSavedValue("cityId");
            hasSavedLocation = cityId != null && !cityId.equals("") && !cityId.equals("0");
        }
        if (!hasSavedLocation) {
            // Coordinates are stored as strings; both must be non-empty or the method does
            // nothing.
            String latitude = activity.preferences.getString("latitude", "");
            String longitude = activity.preferences.getString("longitude", "");
            if (!latitude.equals("") && !longitude.equals("")) {
                double lat = Double.parseDouble(latitude);
                double lng = Double.parseDouble(longitude);
                com.amap.mapapi.a.a geocoder = new com.amap.mapapi.a.a(activity);
                try {
                    Tip.i("latlong\u3001lnglong  is: " + lat + " " + lng);
                    // Only the first Address of the returned list is used; an empty list leaves
                    // everything unchanged.
                    List list = geocoder.a(lat, lng);
                    if (list.size() > 0) {
                        Address address = (Address) list.get(0);
                        String countryName = address.getCountryName();
                        // Only when the country name equals the fixed string is the locality
                        // mapped to a city; any other country name is posted as a what=100 text
                        // message instead.
                        if (countryName != null && countryName.equals("\u4e2d\u56fd")) {
                            String locality = address.getLocality();
                            String cityCode = activity.getCityCode(locality);
                            boolean located;
                            if (cityCode.equals("")) {
                                located = false;
                            } else {
                                // the first two digits of a city code are its province code
                                String provinceCode = cityCode.substring(0, 2);
                                // The derived province code must exist in provinces, e.g. a city
                                // code beginning "33" needs a province with id "33"; otherwise
                                // located stays false and the error text is posted.
                                if (!activity.hasProvince(provinceCode)) {
                                    located = false;
                                } else {
                                    activity.locationResolved = true;
                                    activity.cityLoaded = true;
                                    activity.autoQueryPending = true;
                                    int provinceIndex = activity.indexOfProvince(provinceCode);
                                    // Spinner changes go through mainHandler as what=101 messages
                                    // with type 'p' or 'c' and a spinner position (list index plus
                                    // one), so handleMessage applies them on the handler's thread.
                                    Message provinceMessage = activity.mainHandler.obtainMessage();
                                    provinceMessage.what = 101;
                                    Bundle provinceData = new Bundle();
                                    provinceData.putChar("type", 'p');
                                    provinceData.putInt("pos", provinceIndex + 1);
                                    provinceMessage.setData(provinceData);
                                    provinceMessage.sendToTarget();
                                    // Cities are loaded here before indexOfCity so the city index
                                    // is looked up in the new province's list.
                                    activity.loadCities(provinceCode);
                                    int cityIndex = activity.indexOfCity(cityCode);
                                    Message cityMessage = activity.mainHandler.obtainMessage();
                                    cityMessage.what = 101;
                                    Bundle cityData = new Bundle();
                                    cityData.putChar("type", 'c');
                                    cityData.putInt("pos", cityIndex + 1);
                                    cityMessage.setData(cityData);
                                    // Sent 30 ms later than the province message, so the province
                                    // selection is applied before the city selection.
                                    activity.mainHandler.sendMessageDelayed(cityMessage, 30L);
                                    Message textMessage = activity.mainHandler.obtainMessage();
                                    // handleMessage has no case for what=100, so these text
                                    // messages fall to its default branch.
                                    textMessage.what = 100;
                                    Bundle textData = new Bundle();
                                    textData.putString("text", "\u4f4d\u7f6e\uff1a" + locality);
                                    textMessage.setData(textData);
                                    textMessage.sendToTarget();
                                    located = true;
                                }
                            }
                            if (located) {
                                Message message = activity.mainHandler.obtainMessage();
                                message.what = 100;
                                Bundle bundle = new Bundle();
                                bundle.putString("text", "set default location success!");
                                message.setData(bundle);
                                message.sendToTarget();
                            } else {
                                Message message = activity.mainHandler.obtainMessage();
                                message.what = 100;
                                Bundle bundle = new Bundle();
                                bundle.putString("text", "set default location error!");
                                message.setData(bundle);
                                message.sendToTarget();
                            }
                        } else {
                            Message message = activity.mainHandler.obtainMessage();
                            message.what = 100;
                            Bundle bundle = new Bundle();
                            bundle.putString("text", "location " + countryName);
                            message.setData(bundle);
                            message.sendToTarget();
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from the lookup or the mapping are logged; messages already sent
                    // stay queued.
                    QfLog.logException(e);
                }
            }
        }
    }

    @Override
    protected final void initViews() {
        findViewById(net.cyrabex.android.R.id.top_main_linearlayout_left).setOnClickListener(new ReturnClickListener(this));
        Button nextButton = (Button) findViewById(net.cyrabex.android.R.id.top_main_button_right);
        // The header's right button and submitButton share NextClickListener, so both lead to the
        // same next-step handling.
        nextButton.setOnClickListener(new NextClickListener(this));
        nextButton.setText(getString(net.cyrabex.android.R.string.next));
        TextView titleText = (TextView) findViewById(net.cyrabex.android.R.id.top_main_textview_title);
        titleText.setText(getString(net.cyrabex.android.R.string.reg_title_bank));

        provinceSpinner = (Spinner) findViewById(net.cyrabex.android.R.id.province_spinner);
        citySpinner = (Spinner) findViewById(net.cyrabex.android.R.id.city_spinner);
        bankSpinner = (Spinner) findViewById(net.cyrabex.android.R.id.bank_spinner);
        bankNameInput = (AutoCompleteTextView) findViewById(net.cyrabex.android.R.id.bank_name_input);
        submitButton = (Button) findViewById(net.cyrabex.android.R.id.submit_btn);
        submitButton.setOnClickListener(new NextClickListener(this));
        // The adapters wrap the name lists built in initData, so initData must run first; later
        // in-place edits show after notifyDataSetChanged.
        provinceAdapter = new ArrayAdapter(this, net.cyrabex.android.R.layout.bank_spinner_item, provinceNames);
        cityAdapter = new ArrayAdapter(this, net.cyrabex.android.R.layout.bank_spinner_item, cityNames);
        bankAdapter = new ArrayAdapter(this, net.cyrabex.android.R.layout.bank_spinner_item, bankNames);
        branchAdapter = new BankBranchAdapter(this, branchNames);
        provinceAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cityAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(provinceAdapter);
        citySpinner.setAdapter(cityAdapter);
        bankSpinner.setAdapter(bankAdapter);
        bankNameInput.setAdapter(branchAdapter);
        // Branch suggestions start after one typed character.
        bankNameInput.setThreshold(1);

        // 省份选择Listener
        provinceSpinner.setOnItemSelectedListener(new ProvinceSelectedListener(this));
        // Restoring follows an order: province first, then that province's cities are loaded
        // before the saved city id is looked up; an unknown saved id gives index -1 and so
        // position 0.
        String provinceId = getSavedValue("provinceId");
        int provinceIndex = indexOfProvince(provinceId);
        provinceSpinner.setSelection(provinceIndex + 1);

        // 城市选择Listener
        citySpinner.setOnItemSelectedListener(new CitySelectedListener(this));
        if (provinceId.equals("")) {
            int i = provinceSpinner.getSelectedItemPosition();
            if (i != 0)
                provinceId = ((Province) provinces.get(i)).getId();
        }
        // Cities must be loaded before indexOfCity below, which searches only the current subset.
        loadCities(provinceId);
        String cityId = getSavedValue("cityId");
        int cityIndex = indexOfCity(cityId);
        citySpinner.setSelection(cityIndex + 1);
        cityAdapter.notifyDataSetChanged();

        // 银行选择Listener
        String bankId = getSavedValue("bankId");
        int bankIndex = indexOfBank(bankId);
        bankSpinner.setSelection(bankIndex + 1);
        bankSpinner.setOnItemSelectedListener(new BankSelectedListener(this));

        // 开户支行
        String accountBranch = getSavedValue("bankname");
        if (!accountBranch.equals(""))
            bankNameInput.setText(accountBranch);
        bankNameInput.setOnItemClickListener(new BankItemClickListener(this));

        // 开户名
        accountNameInput = (EditText) findViewById(net.cyrabex.android.R.id.account_name_input);
        String bankUser = getSavedValue("bankuser");
        if (!bankUser.equals(""))
            accountNameInput.setText(bankUser);
        accountNameInput.addTextChangedListener(new AccountNameWatcher(this));
        accountNumberInput = (EditText) findViewById(net.cyrabex.android.R.id.account_number_input);
        accountNumberInput.setOnFocusChangeListener(new AccountFocusListener(this));
        accountNumberInput.addTextChangedListener(new AccountNumberWatcher(this, (byte) 0));
        // Disabling long-press removes the text selection and paste menu that an EditText
        // otherwise opens, so the number must be typed.
        accountNumberInput.setLongClickable(false);

        // 帐号
        String accountNumber = getSavedValue("bankaccount");
        lastInput = accountNumberInput;
        if (!accountNumber.equals(""))
            accountNumberInput.setText(accountNumber);

        // 确认帐号
        accountNumberConfirmInput = (EditText) findViewById(net.cyrabex.android.R.id.account_number_confirm_input);
        accountNumberConfirmInput.setOnFocusChangeListener(new ConfirmFocusListener(this));
        accountNumberConfirmInput.addTextChangedListener(new AccountNumberWatcher(this, (byte) 0));
        accountNumberConfirmInput.setLongClickable(false);
        String accountNumberConfirm = getSavedValue("bankaccountAgain");
        lastInput = accountNumberConfirmInput;
        if (!accountNumberConfirm.equals(""))
            accountNumberConfirmInput.setText(accountNumberConfirm);

        boolean flag = true;

        // The one-time branch request fires only if all three restored spinners are past the
        // placeholder and autoQueryPending is still set; clearing it first stops a repeat.
        if (provinceSpinner.getSelectedItemPosition() == 0)
            flag = false;
        else if (citySpinner.getSelectedItemPosition() == 0)
            flag = false;
        else if (bankSpinner.getSelectedItemPosition() == 0)
            flag = false;
        if (flag && autoQueryPending) {
            autoQueryPending = false;
            requestBranches();
        }
        // This watcher is added after the saved branch text was set above, so restoring that text
        // does not trigger it.
        bankNameInput.addTextChangedListener(new AccountNameWatcher(this));

        // initViews returns without waiting for this thread to finish.
        Thread thread = new Thread(new LocationRunnable(this));
        thread.start();
    }

    /**
     * Position 0 empties the city list to just the placeholder and resets the city spinner; any
     * other position loads the cities of provinces.get(position - 1).
     */
    protected final void onProvinceSelected(int provinceSelection) {
        if (provinceSelection != 0) {
            String provinceId = ((Province) provinces.get(provinceSelection - 1)).getId();
            loadCities(provinceId);
            cityAdapter.notifyDataSetChanged();
        } else {
            cityNames.clear();
            citySpinner.setSelection(0);
            cityNames.add(0, "\u8BF7\u9009\u62E9");
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Casts the view, so the spinner item layout's root must be a TextView.
     */
    protected final void highlightSelectedText(View view) {
        ((TextView) view).setTextColor(getResources().getColor(net.cyrabex.android.R.color.text_blue));
    }

    @Override
    protected final void initData() {
        // loadData must run before the getters below. Each name list gets the placeholder at index
        // 0 while the object lists do not, giving the off-by-one mapping used throughout;
        // cityNames starts empty and is filled by loadCities.
        BankDataHelper.getInstance().loadData(this);
        provinces = BankDataHelper.getInstance().getProvinces();
        BankDataHelper.getInstance();
        provinceNames = BankDataHelper.getProvinceNames(provinces);
        provinceNames.add(0, "\u8BF7\u9009\u62E9");
        allCities = BankDataHelper.getInstance().getCities();
        cityNames = new ArrayList();
        banks = BankDataHelper.getInstance().getBanks();
        BankDataHelper.getInstance();
        bankNames = BankDataHelper.getBankNames(banks);
        bankNames.add(0, "\u8BF7\u9009\u62E9");
        branches = new ArrayList();
        branchNames = new ArrayList();
        mainHandler = new Handler(this);
    }

    @Override
    protected final void saveData() {
        // Names come from the name lists at the spinner position and ids from the object lists at
        // position minus one; position 0 stores empty strings. brchbank_code is empty when the
        // typed branch matches no loaded branch, and the holder name is written under both
        // bankuser and name. commit writes synchronously.
        SharedPreferences.Editor editor = preferences.edit();
        int provinceSelection = provinceSpinner.getSelectedItemPosition();
        int citySelection = citySpinner.getSelectedItemPosition();
        int bankSelection = bankSpinner.getSelectedItemPosition();
        String province = provinceSelection != 0 ? (String) provinceNames
                .get(provinceSelection) : "";
        String city = citySelection != 0 ? (String) cityNames.get(citySelection) : "";
        String branch = bankNameInput.getText().toString();
        String branchCode = getBranchCode(branch);
        String provinceId = "";
        if (provinceSelection > 0) {
            Province provinceObject = (Province) provinces
                    .get(provinceSelection - 1);
            if (provinceObject != null)
                provinceId = provinceObject.getId();
        }
        String cityId = "";
        if (citySelection > 0) {
            City cityObject = (City) cities.get(citySelection - 1);
            if (cityObject != null)
                cityId = cityObject.getId();
        }
        String bankId = "";
        if (bankSelection > 0) {
            Bank bankObject = (Bank) banks.get(bankSelection - 1);
            if (bankObject != null)
                bankId = bankObject.getId();
        }
        String accountName = accountNameInput.getText().toString();
        String confirmAccountNumber = accountNumberConfirmInput
                .getText()
                .toString();
        String accountNumber = accountNumberInput.getText().toString();
        editor.putString("city", city);
        editor.putString("cityId", cityId);
        editor.putString("province", province);
        editor.putString("provinceId", provinceId);
        editor.putString("brchbank_code", branchCode);
        editor.putString("bankname", branch);
        editor.putString("bankuser", accountName);
        editor.putString("bankaccount", accountNumber);
        editor.putString("bankaccountAgain", confirmAccountNumber);
        editor.putString("bankId", bankId);
        editor.putString("name", accountName);
        editor.commit();
    }

    /**
     * Ignored while submitPending is set. Otherwise branches are requested when all three spinners
     * are chosen, and the suggestions and branch text are cleared either way, so a branch typed
     * for the previous bank or city does not carry over.
     */
    protected final void refreshBranchList() {
        boolean should_query = false;
        if (!submitPending) {
            if (provinceSpinner.getSelectedItemPosition() != 0
                    && citySpinner.getSelectedItemPosition() != 0
                    && bankSpinner.getSelectedItemPosition() != 0) {
                should_query = true;
            }
            if (should_query) {
                submitPending = true;
                requestBranches();
            }
            branchAdapter.reset();
            bankNameInput.setText("");
        }
    }

    protected final void clearCityList() {
        cityNames.clear();
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * Copies names in order so branchNames.get(i) names branches.get(i); no adapter is notified
     * here.
     */
    protected final void rebuildBranchNames() {
        branchNames.clear();
        for (int i = 0; i < branches.size(); i++) {
            BankBranch branch = (BankBranch) branches.get(i);
            branchNames.add(branch.getName());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets Handler run its own handleMessage afterwards, which does nothing
        // for a plain Handler.
        switch (msg.what) {
            default:
                break;

            case 1:
                // A size of 2 means the placeholder plus exactly one city, which is then selected
                // automatically.
                if (cityNames != null && cityNames.size() == 2)
                    citySpinner.setSelection(1);
                refreshBranchList();
                highlightSelectedText(citySpinner.getSelectedView());
                break;

            // Applies a posted spinner position from locateDefaultCity; type 'p' targets the
            // province spinner and 'c' the city spinner.
            case 101:
                Bundle bundle = msg.getData();
                char type = bundle.getChar("type");
                int selectIndex = bundle.getInt("pos");
                if (type == 'p') {
                    provinceSpinner.setSelection(selectIndex);
                    provinceAdapter.notifyDataSetChanged();
                    break;
                }
                if (type == 'c') {
                    citySpinner.setSelection(selectIndex);
                    cityAdapter.notifyDataSetChanged();
                }
                break;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The layout is set before super.onCreate, so any findViewById during the superclass call
        // finds these views.
        setContentView(net.cyrabex.android.R.layout.bank_account_setting);
        super.onCreate(bundle);
        AnalyticsHelper.onEvent(this, "REGISTER_STEP3");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BankDataHelper.getInstance();
        // BankDataHelper.release is static; the getInstance call just before it has its result
        // discarded.
        BankDataHelper.release();
    }
}
