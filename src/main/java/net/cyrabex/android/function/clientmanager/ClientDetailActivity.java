/*
 * Shows one client's details and refreshes them with a member-info request. onCreate reads the
 * ClientInfo passed under "data", wires the buttons and fills the name and phone from it. onResume
 * then calls loadMemberInfo, which queues an ApiRequest whose MemberInfoHandler is given
 * responseHandler. showMemberInfo copies a Bundle of string fields into the views and into the
 * shared customer object, and handleMessage reacts to message codes 1 and 2. The loading flag
 * allows one request at a time, and the destroyed flag stops message handling after onDestroy.
 */
package net.cyrabex.android.function.clientmanager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.MemberInfoHandler;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

public class ClientDetailActivity extends BaseActivity implements Handler.Callback {

    /**
     * Pixels added to the screen width when onCreate sizes the progress bar; on a 1080-pixel-wide
     * screen the bar becomes 1090 pixels wide.
     */
    private static final int PROGRESS_EXTRA_WIDTH = 10;
    /**
     * Created in onCreate with this activity as its Handler.Callback, so messages sent to it are
     * handled by handleMessage.
     */
    Handler callbackHandler;
    ProgressBar progressBar;
    ImageView avatarView;
    TextView nameView;
    TextView mobileView;
    TextView birthdayView;
    TextView noteView;
    TextView tradeCountView;
    TextView cardTradeCountView;
    /**
     * Client shown on this page. It is set from the "data" extra in onCreate, overwritten field by
     * field in showMemberInfo, and serialized to the recharge screen by openRecharge.
     */
    ClientInfo customer;
    @SuppressLint("HandlerLeak")
    private Handler responseHandler = new ClientDetailHandler(this);
    /**
     * Makes the first onResume load without checking AppConfig.clientDetailChanged.
     */
    private boolean firstResume = true;
    /**
     * True while a member-info request is outstanding. loadMemberInfo sets it, and it is cleared
     * by showMemberInfo and by handleMessage codes 1 and 2.
     */
    boolean loading;
    /**
     * Set in onDestroy so that handleMessage ignores messages arriving after the activity is gone.
     */
    boolean destroyed;
    /**
     * AQuery instance created in onCreate and used for the avatar. It stays null if the
     * constructor threw.
     */
    com.androidquery.AQuery imageLoader;

    /**
     * Requests fresh member data, keyed by the current customer's id and phone. With no network it
     * shows dialog 1 and sends nothing. While loading is true a repeat call does nothing, so
     * repeated resumes cannot queue duplicate requests.
     */
    final void loadMemberInfo() {
        if (!net.cyrabex.android.util.Utils.isNetworkAvailable(this))
            showDialog(1);
        else if (!loading) {
            loading = true;
            progressBar.setVisibility(View.VISIBLE);
            Map<String, Object> requestParams = new HashMap<>();
            requestParams.put("customer_id", customer.getCustomerId());
            requestParams.put("mobile", customer.getPhone());
            MemberInfoHandler handler = new MemberInfoHandler(responseHandler);
            // The same MemberInfoHandler fills both handler arguments of the request, and the
            // request goes to the shared engine queue.
            ApiRequest request = new ApiRequest(0, requestParams, AppConfig.apiBaseUrl + "/membercard/v2/member/info", handler, handler);
            engine.addToQueue(request);
        }
    }

    /**
     * Logs an analytics event, then opens ClientRechargeActivity with the current customer
     * serialized under "data".
     */
    static void openRecharge(ClientDetailActivity activity) {
        AnalyticsHelper.onEvent(activity, "MEMBER_PREPAID_RECHARGE");
        Intent intent = new Intent(activity, ClientRechargeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", activity.customer);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Writes each field of the bundle to activity.customer and to the matching view. An exception
     * in the outer block skips the fields after it. The loading reset and progress-bar hiding come
     * after the catch, so they still run.
     */
    static void showMemberInfo(ClientDetailActivity activity, Bundle bundle) {
        try {
            activity.customer.setCustomerId(bundle.getString("id"));
            String name = bundle.getString("name");
            activity.customer.setCustomerName(name);
            String mobile = bundle.getString("mobile");
            activity.customer.setPhone(mobile);
            activity.mobileView.setText(mobile);
            String birthday = bundle.getString("birthday");
            activity.customer.setBirthday(birthday);
            // A null or blank birthday hides the row. A non-blank value whose length is not 3 or 4
            // leaves the row's visibility unchanged.
            if (birthday != null && !"".equals(birthday.trim())) {
                // birthday comes as MDD or MMDD
                if (birthday.length() > 2 && birthday.length() < 5) {
                    StringBuilder builder = new StringBuilder(birthday);
                    // Three digits get the month separator after the first digit: 315 becomes 3,
                    // separator, 15, then the suffix. Four digits get it after the second digit:
                    // 1225 becomes 12, separator, 25, then the suffix.
                    if (birthday.length() == 3) {
                        builder.insert(1, "\u6708");
                        builder.append("\u65e5");
                    } else {
                        builder.insert(2, "\u6708");
                        builder.append("\u65e5");
                    }
                    activity.birthdayView.setText(builder.toString());
                    activity.findViewById(R.id.birthday_layout).setVisibility(View.VISIBLE);
                }
            } else {
                activity.findViewById(R.id.birthday_layout).setVisibility(View.GONE);
            }
            String note = bundle.getString("note");
            activity.customer.setNote(note);
            activity.noteView.setText(note);
            if (note != null && !"".equals(note.trim())) {
                activity.findViewById(R.id.note_layout).setVisibility(View.VISIBLE);
            } else {
                activity.findViewById(R.id.note_layout).setVisibility(View.GONE);
            }
            activity.customer.setBigPhotoUrl(bundle.getString("big_photo_url"));
            activity.customer.setSmallPhotoUrl(bundle.getString("small_photo_url"));
            // Avatar loading has its own catch, so an image failure does not stop the remaining
            // fields from being filled.
            try {
                activity.avatarView = (ImageView) activity.findViewById(R.id.customer_avatar);
                String photoUrl = activity.customer.getBigPhotoUrl();
                QfLog.logDebug("\u52a0\u8f7d\u5934\u50cf\u7684url\u4e3a\u591a\u5c11 : " + photoUrl);
                // Tries a cached copy of the big photo first, then the photo URL, and falls back
                // to the default avatar when the URL is null or blank.
                File file = activity.imageLoader.getCachedFile(photoUrl);
                if (file != null) {
                    QfLog.logDebug("\u8bfb\u672c\u5730\u7f13\u5b58");
                    activity.imageLoader.id(activity.avatarView).image(file, true, 90, null);
                } else if (photoUrl != null && !photoUrl.trim().equals("")) {
                    QfLog.logDebug("\u8bfb\u7f51\u7edc");
                    activity.imageLoader.id(activity.avatarView).image(photoUrl);
                } else {
                    QfLog.logDebug("\u8bfb\u9ed8\u8ba4\u56fe\u7247");
                    activity.imageLoader.id(activity.avatarView).image(R.drawable.default_avatar);
                }
            } catch (Exception ignored) {
            }
            // A "sex" value of "2" marks the customer as VIP and picks the VIP name suffix. Any
            // other value marks a guest.
            if (bundle.getString("sex").equals("2")) {
                activity.customer.setVip(true);
                activity.nameView.setText(name + activity.getString(R.string.customer_vip_text));
            } else {
                activity.customer.setVip(false);
                activity.nameView.setText(name + activity.getString(R.string.customer_guest_text));
            }
            // Only the value "1" marks the card as active.
            if (bundle.getString("iscard").equals("1")) {
                activity.customer.setActive(true);
            } else {
                activity.customer.setActive(false);
            }
            String cardBalance = bundle.getString("card_balance");
            // The customer keeps the raw balance string, while the view shows it formatted by
            // Utils.formatAmount with the yuan suffix added.
            String balanceText = Utils.formatAmount(cardBalance);
            ((TextView) activity.findViewById(R.id.card_balance)).setText(balanceText + activity.getString(R.string.yuan_text));
            activity.customer.setCardBalance(cardBalance);
            String cardTradeCount = bundle.getString("card_trade_cnt");
            activity.cardTradeCountView.setText(cardTradeCount);
            activity.customer.setCardTradeCount(cardTradeCount);
            String tradeTotalAmount = bundle.getString("trade_total_amt");
            String amountText = Utils.formatAmount(tradeTotalAmount);
            ((TextView) activity.findViewById(R.id.trade_total_amount)).setText(activity.getString(R.string.trade_total_amount_format, amountText));
            activity.customer.setTradeTotalAmount(tradeTotalAmount);
            String tradeTotalCount = bundle.getString("trade_total_cnt");
            activity.tradeCountView.setText(activity.getString(R.string.trade_total_count_format, tradeTotalCount));
            activity.customer.setTradeTotalCount(tradeTotalCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the block above threw, so a malformed bundle still ends the loading
        // state and allows another request.
        activity.loading = false;
        activity.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (!destroyed) {
            switch (msg.what) {
                case 1:
                    loading = false;
                    progressBar.setVisibility(View.INVISIBLE);
                    try {
                        @SuppressWarnings("unchecked")
                        HashMap<String, String> info = (HashMap<String, String>) msg.obj;
                        if (info != null) {
                            String errInfo = info.get("resperr");
                            if (errInfo != null && !errInfo.equals("")) {
                                Toaster.showShortToast(this, errInfo);
                                // Leaves the switch so the generic invalid-response toast is not
                                // shown as well.
                                break;
                            }
                        }
                        Toaster.showShortToast(this,
                                getString(R.string.error_invalid_response_text));
                    } catch (Exception e) {
                        Toaster.showShortToast(this,
                                getString(R.string.error_invalid_response_text));
                    }
                    break;
                case 2:
                    loading = false;
                    progressBar.setVisibility(View.INVISIBLE);
                    showDialog(3);
                    break;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.client_detail_page);
        callbackHandler = new Handler(this);
        Bundle extras = getIntent().getExtras();
        // Without extras there is no customer to show, so the activity finishes and skips the rest
        // of setup.
        if (extras == null) {
            finish();
        } else {
            // Errors while creating AQuery or setting its cache directory are swallowed. The cache
            // directory changes only when StoragePaths returns a non-null path.
            try {
                imageLoader = new com.androidquery.AQuery(this);
                String cacheDirPath = StoragePaths.getMemberCacheDirectory();
                if (cacheDirPath != null) {
                    File cacheDir = new File(cacheDirPath);
                    com.androidquery.util.AQUtility.setCacheDir(cacheDir);
                }
            } catch (Exception e) {
            }
            customer = (ClientInfo) extras.getSerializable("data");
            Button btn = (Button) findViewById(R.id.back_btn);
            btn.setOnClickListener(new FinishClickListener(this));
            LinearLayout layout = (LinearLayout) findViewById(R.id.edit_btn);
            layout.setOnClickListener(new ClientDetailEditListener(this));
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels + ClientDetailActivity.PROGRESS_EXTRA_WIDTH;
            ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
            lp.width = width;
            progressBar.setLayoutParams(lp);
            // Name and phone come from the passed-in customer, so the page has content before
            // onResume starts loadMemberInfo.
            boolean isVip = customer.isVip();
            nameView = (TextView) findViewById(R.id.customer_name);
            mobileView = (TextView) findViewById(R.id.customer_phone);
            mobileView.setText(customer.getPhone());
            birthdayView = (TextView) findViewById(R.id.customer_birthday);
            noteView = (TextView) findViewById(R.id.note);
            if (isVip) {
                nameView.setText(
                        customer.getCustomerName() + getString(R.string.customer_vip_text));
            } else {
                nameView.setText(
                        customer.getCustomerName() + getString(R.string.customer_guest_text));
            }
            tradeCountView = (TextView) findViewById(R.id.trade_count);
            cardTradeCountView = (TextView) findViewById(R.id.card_trade_count);
            btn = (Button) findViewById(R.id.client_detail_btn);
            btn.setOnClickListener(new ClientDetailActionListener(this));
            btn = (Button) findViewById(R.id.client_detail_charge_btn);
            btn.setOnClickListener(new SwipeCardClickListener(this));
            btn = (Button) findViewById(R.id.client_detail_prepaid_btn);
            btn.setOnClickListener(new PrepaidConsumptionClickListener(this));
            layout = (LinearLayout) findViewById(R.id.prepaid_record);
            layout.setOnClickListener(new PrepaidRecordClickListener(this));
            // The prepaid divider and prepaid button are made visible only when
            // AppConfig.prepaidShown is set. Otherwise they keep the visibility set in the layout.
            if (AppConfig.prepaidShown) {
                findViewById(R.id.prepaid_record_div).setVisibility(View.VISIBLE);
                findViewById(R.id.client_detail_prepaid_btn).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1:
                dialog = super.onCreateDialog(id);
                break;
            case 3:
                dialog = new AlertDialog.Builder(ClientDetailActivity.this)
                        .setTitle(getString(R.string.dialog_title_warm))
                        .setMessage(getString(R.string.error_client_not_exist_text))
                        .setPositiveButton(getString(R.string.yes_text),
                                new ClientDetailConfirmListener(ClientDetailActivity.this))
                        .setNegativeButton(getString(R.string.no_text),
                                new ClientDetailNoOpDialogListener(ClientDetailActivity.this))
                        .create();

                break;
            case 4:
                dialog = new AlertDialog.Builder(ClientDetailActivity.this)
                        .setTitle(getString(R.string.dialog_title_warm))
                        .setMessage(getString(R.string.error_connection_text))
                        .setPositiveButton(getString(R.string.yes_text),
                                new ClientDetailNoOpDialogListener(ClientDetailActivity.this))
                        .create();
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the flag is set, queued handler messages are dropped. The avatar view is released
        // through AQuery only if the loader was created.
        destroyed = true;
        if (imageLoader != null) {
            imageLoader.recycle(avatarView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume always loads. Later resumes reload only when AppConfig.clientDetailChanged is set.
        // The flag is cleared here, so each setting causes one reload.
        if (firstResume) {
            firstResume = false;
            loadMemberInfo();
        } else if (AppConfig.clientDetailChanged) {
            AppConfig.clientDetailChanged = false;
            loadMemberInfo();
        }
    }
}
