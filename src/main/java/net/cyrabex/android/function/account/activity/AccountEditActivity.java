/*
 * Shows an editing form for a merchant's shop profile and uploads the edited values. The form is
 * filled from the MerchantInfo passed as the merchant_info intent extra. onCreate copies the
 * profile into baseline fields, queues a service status request, binds the views and attaches
 * listeners, including one shared text watcher. Pictures come from a local file, then a URL, then
 * a default drawable. isModified, save and onKeyDown share the baselines and change flags: back
 * with unsaved edits opens the save prompt, and save resets the baselines before it queues the
 * set_info request or, when offline, shows dialog 1.
 */
package net.cyrabex.android.function.account.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.BaseResponse;
import net.cyrabex.android.apis.json.WeidianStatusParser;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.beans.MerchantInfo;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.view.CircleImageView;

/**
 * @description 微店编辑页
 */
@SuppressLint("HandlerLeak")
public class AccountEditActivity extends BaseActivity {
    private LinearLayout layoutTop;

    LinearLayout layoutContent;
    private LinearLayout layoutBackground;
    private LinearLayout layoutAddress;
    private LinearLayout layoutShopHours;
    RelativeLayout layoutBanner;

    TextView tvStatus;
    EditText etPhone;
    EditText etAddress;
    EditText etMemberNotice;
    private TextView tvArea;

    Button btnStartTime;
    Button btnEndTime;
    EditText etNotice;
    EditText etIntroduction;
    ProgressBar progressBar;

    private CircleImageView ivHead;
    private ImageView ivBackground;
    /**
     * Baselines holding the last loaded or saved values; isModified compares the EditTexts against
     * them, and save overwrites them with the current text.
     */
    private String phone;
    private String address;
    private String memberNotice;

    EditText etLinkKey;
    EditText etLinkValue;

    private MerchantInfo merchantInfo = new MerchantInfo();

    /* varialbles to be modified */
    private String notice;
    private String introduction;
    private String city;
    private String province;

    /**
     * Remote picture URLs and local file paths copied from MerchantInfo; the picture loaders
     * prefer the path when its file exists.
     */
    String backgroundUrl;
    String headUrl;
    private String createTime;
    private String linkKey;
    private String linkValue;
    String backgroundPath;
    String headPath;
    /**
     * Start and end of the shop hours, split from a string such as 09:00-18:00 in onCreate and
     * joined again with a dash in save.
     */
    String shopHoursStart;
    String shopHoursEnd;

    /* flag indicates changes */
    boolean otherChanged = false;
    /**
     * Read by save only to decide whether to log the opening-hour event, then cleared there
     * together with otherChanged.
     */
    boolean startHourChanged = false;
    boolean endHourChanged = false;
    /**
     * Limits the save-click analytics event to the first save of each activity instance.
     */
    private boolean firstSave = true;

    /**
     * Reassigned each time a time picker is built, so it holds the moment the last picker was
     * created.
     */
    private Calendar calendar = null;

    /**
     * Created in onCreate before either picture loader runs; both loaders need it.
     */
    private com.androidquery.AQuery imageLoader;

    /**
     * Picks the head picture source in order: the local file at headPath if that file exists, else
     * headUrl through AQuery with memory and file caching, a width of 80 and the default head
     * drawable as fallback, else the default head drawable. An empty path and a missing file both
     * fall through to the same URL check.
     */
    private void loadHeadPicture() {
        if (headPath != null && !"".equals(headPath)) {
            String path = headPath;
            QfLog.logError("headPath != null");

            if (new File(path).exists()) {
                BitmapDrawable drawable = new BitmapDrawable(path);
                ivHead.setImageDrawable(drawable);
                QfLog.logError("load pic by local!!");
            } else {
                if (headUrl != null && !"".equals(headUrl)) {
                    QfLog.logError("head URL is: " + headUrl);
                    QfLog.logError("load pic by web!!");
                    imageLoader.id(ivHead).image(headUrl, true, true, 80,
                            R.drawable.pic_head_default);
                } else {
                    QfLog.logError("load pic by default!!");
                    imageLoader.id(ivHead).image(R.drawable.pic_head_default);
                }
            }

        } else {
            if (headUrl != null && !"".equals(headUrl)) {
                QfLog.logError("head URL is: " + headUrl);
                QfLog.logError("load pic by headURL!!" + headUrl);
                imageLoader.id(ivHead).image(headUrl, true, true, 80,
                        R.drawable.pic_head_default);
            } else {
                QfLog.logError("load pic by default!!");
                imageLoader.id(ivHead).image(R.drawable.pic_head_default);
            }
        }
    }

    /**
     * Same fallback order as loadHeadPicture, applied to the shop background with a width of 200
     * and the default shop drawable.
     */
    private void loadBackgroundPicture() {
        if (backgroundPath != null && !"".equals(backgroundPath)) {

            QfLog.logError("bgPath != null");
            String path = backgroundPath;
            if (new File(path).exists()) {
                QfLog.logError("bgPath != null , load pic by bgPath");
                BitmapDrawable drawable = new BitmapDrawable(path);
                ivBackground.setImageDrawable(drawable);

            } else {
                if (backgroundUrl != null && !"".equals(backgroundUrl)) {

                    QfLog.logError("file isn't exists,load pic by backgroundURL : "
                            + backgroundUrl);
                    imageLoader.id(ivBackground).image(backgroundUrl, true, true,
                            200, R.drawable.pic_shop_default);
                } else {
                    QfLog.logError("file isn't exists, load pic by default");
                    imageLoader.id(ivBackground).image(
                            R.drawable.pic_shop_default);
                }
            }
        } else {
            if (backgroundUrl != null && !"".equals(backgroundUrl)) {
                QfLog.logError("ivBackgroung load pic by backgroundURL!!");
                imageLoader.id(ivBackground).image(backgroundUrl, true, true,
                        200, R.drawable.pic_shop_default);
            } else {
                QfLog.logError("ivBackgroung load pic by default!!");
                imageLoader.id(ivBackground).image(
                        R.drawable.pic_shop_default);
            }
        }
    }

    /**
     * Returns true when any of the seven EditTexts differs from its baseline. Shop hours are not
     * compared here; onKeyDown adds otherChanged for that. A null baseline always counts as
     * changed because equals(null) is false, e.g. a null linkKey against an empty key field.
     */
    final boolean isModified() {
        return !etPhone.getText().toString().equals(phone)
                || !etAddress.getText().toString().equals(address)
                || !etNotice.getText().toString().equals(notice)
                || !etIntroduction.getText().toString().equals(introduction)
                || !etMemberNotice.getText().toString().equals(memberNotice)
                || !etLinkKey.getText().toString().equals(linkKey)
                || !etLinkValue.getText().toString().equals(linkValue);
    }

    /** Shows the progress bar and locks the inputs while saving. */
    void showSavingProgress() {
        layoutContent.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        etPhone.setEnabled(false);
        etAddress.setEnabled(false);
        etNotice.setEnabled(false);
        etIntroduction.setEnabled(false);
        etMemberNotice.setEnabled(false);
        etLinkKey.setEnabled(false);
        etLinkValue.setEnabled(false);
    }

    /** Hides the progress bar and unlocks the inputs. */
    void hideSavingProgress() {
        progressBar.setVisibility(View.GONE);
        etPhone.setEnabled(true);
        etAddress.setEnabled(true);
        etNotice.setEnabled(true);
        etIntroduction.setEnabled(true);
        etMemberNotice.setEnabled(true);
        etLinkKey.setEnabled(true);
        etLinkValue.setEnabled(true);
    }

    /**
     * Logs analytics for each field that differs from its baseline, adopts the current text as the
     * new baseline, and then either marks the form changed again when offline or posts all fields
     * to set_info. phone, address, notice, introduction and memberNotice must be non-null here,
     * because equals is called on them.
     */
    protected final void save() {

        if (firstSave) {
            AnalyticsHelper.onEvent(this, "EDIT_SAVE_CLICK");
            firstSave = false;
        }

        if (!phone.equals(etPhone.getText().toString())) {
            AnalyticsHelper.onEvent(this, "EDIT_PHONE");
        }

        if (!address.equals(etAddress.getText().toString())) {
            AnalyticsHelper.onEvent(this, "EDIT_DETAIL_ADDRESS");
        }

        if (!notice.equals(etNotice.getText().toString())) {
            AnalyticsHelper.onEvent(this, "EDIT_SHOP_NOTICE");
        }

        if (!introduction.equals(etIntroduction.getText().toString())) {
            AnalyticsHelper.onEvent(this, "EDIT_SHOP_SHOP_INTRODUCTION");
        }

        // Both hour flags map to the same event, so changing both hours logs it twice.
        if (startHourChanged) {
            AnalyticsHelper.onEvent(this, "EDIT_OPENING_HOUR");
        }

        if (endHourChanged) {
            AnalyticsHelper.onEvent(this, "EDIT_OPENING_HOUR");
        }

        if (!memberNotice.equals(etMemberNotice.getText().toString())) {
        }

        etPhone.getText().toString();
        // Baselines and flags are reset before the network check. An offline save marks the form
        // as changed again, so back still prompts.
        phone = etPhone.getText().toString();
        address = etAddress.getText().toString();
        notice = etNotice.getText().toString();
        introduction = etIntroduction.getText().toString();
        memberNotice = etMemberNotice.getText().toString();
        linkKey = etLinkKey.getText().toString();
        linkValue = etLinkValue.getText().toString();

        otherChanged = false;
        startHourChanged = false;
        endHourChanged = false;

        /*
         * upload all the data
         */
        if (!Utils.isNetworkAvailable(this)) {
            otherChanged = true;
            showDialog(1);
        } else {
            layoutContent.setVisibility(View.INVISIBLE);
            handler.sendEmptyMessage(10);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("mobile", etPhone.getText().toString());
            params.put("address", etAddress.getText().toString());
            // Sent as one dash-joined string, e.g. start 09:00 and end 18:00 give 09:00-18:00.
            params.put("shop_hours", shopHoursStart + "-" + shopHoursEnd);
            params.put("notice", etNotice.getText().toString());
            params.put("intro", etIntroduction.getText().toString());
            params.put("province", province);
            params.put("city", city);
            params.put("create_time", createTime);
            // Uses the baseline just copied from etMemberNotice, so it equals the field text.
            params.put("member_notice", memberNotice);

            // Only one link is sent. The key and value fields become a one-entry map, Gson turns
            // it into a JSON object string such as {"site":"x"} for key site and value x, and that
            // string is the only element of the list.
            Map<String, String> linkMap = new HashMap<String, String>();
            linkMap.put(etLinkKey.getText().toString(), etLinkValue.getText()
                    .toString());
            Gson gson = new Gson();
            String linkString = gson.toJson(linkMap).toString();
            ArrayList<String> linkList = new ArrayList<String>();
            linkList.add(linkString);
            params.put("links", linkList);

            // The parsed reply goes to a SaveResultHandler built with this activity.
            BaseResponse parser = new BaseResponse(
                    new SaveResultHandler(this));
            ApiRequest request = new ApiRequest(1, params,
                    AppConfig.apiBaseUrl + "/shop/v1/set_info", parser, parser);
            engine.addToQueue(request);

            handler.sendEmptyMessage(10);
        }

    }

    Handler handler = new AccountEditHandler(this);

    /**
     * One watcher instance is attached to all seven EditTexts in onCreate.
     */
    private TextWatcher textWatcher = new EditTextWatcher(this);

    /**
     * Requires the merchant_info extra, since toString is called on it at once. Baselines are
     * copied before the views are filled, and the text watcher is attached only after every
     * setText, so filling the form does not reach the watcher.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_account_edit);

        /* init the variables */
        merchantInfo = (MerchantInfo) getIntent().getSerializableExtra(
                "merchant_info");
        QfLog.logError(merchantInfo.toString());
        backgroundUrl = merchantInfo.getBackgroundURL();
        headUrl = merchantInfo.getHeadURL();
        phone = merchantInfo.getCellnum();
        address = merchantInfo.getAddress();
        notice = merchantInfo.getNotice();
        introduction = merchantInfo.getShopIntro();
        backgroundPath = merchantInfo.getBgPath();
        headPath = merchantInfo.getHeadPath();
        city = merchantInfo.getCity();
        province = merchantInfo.getProvince();
        createTime = merchantInfo.getCreateTime();
        memberNotice = merchantInfo.getMemberNotice();
        // Takes the first entry of the first links map as the link pair. A null or empty links
        // list throws and is caught, which leaves linkKey and linkValue null.
        try {
            QfLog.logError(merchantInfo.getLinks().toString());
            if(merchantInfo.getLinks().get(0) != null ){
                linkKey = merchantInfo.getLinks().get(0)
                        .entrySet().iterator().next().getKey();
                linkValue = merchantInfo.getLinks().get(0).get(linkKey);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        String shopHours = merchantInfo.getShopHours();
        // Splits on the dash, e.g. 09:00-18:00 gives 09:00 and 18:00. A part that is the literal
        // text null becomes empty, and a string with no dash throws on index 1, which resets both
        // parts to empty. When shopHours is null, empty or the text null, both fields stay null.
        if (shopHours != null && !"".equals(shopHours) && !shopHours.equals("null")) {// 营业时间的处理
            try {
                shopHoursStart = shopHours.split("-")[0];
                shopHoursStart = shopHoursStart.equals("null") ? "" : shopHoursStart;
                shopHoursEnd = shopHours.split("-")[1];
                shopHoursEnd = shopHoursEnd.equals("null") ? "" : shopHoursEnd;
            } catch (Exception e) {
                e.printStackTrace();
                shopHoursStart = "";
                shopHoursEnd = "";
            }
        }
        QfLog.logError("headPath:" + headPath);
        QfLog.logError("headURL:" + headUrl);
        QfLog.logError("bgPath:" + backgroundPath);
        QfLog.logError("backgroundURL:" + backgroundUrl);

        // Requests the shop's service status at once; a WeidianStatusHandler built with this
        // activity receives the parsed reply.
        WeidianStatusParser parser = new WeidianStatusParser(
                new WeidianStatusHandler(this));
        ApiRequest request = new ApiRequest(0, null,
                AppConfig.apiBaseUrl + "/shop/v1/service_status", parser, parser);
        engine.addToQueue(request);

        /** layout */
        layoutTop = (LinearLayout) findViewById(R.id.layout_top);
        layoutContent = (LinearLayout) findViewById(R.id.layout_content);
        layoutBackground = (LinearLayout) findViewById(R.id.layout_background);
        layoutAddress = (LinearLayout) findViewById(R.id.act_account_edit_layout_addess);
        layoutShopHours = (LinearLayout) findViewById(R.id.act_account_edit_layout_shop_hours);

        /** textview */
        etPhone = (EditText) findViewById(R.id.tv_detail_phone);
        etAddress = (EditText) findViewById(R.id.tv_detail_address);
        tvArea = (TextView) findViewById(R.id.act_account_edit_tv_date);

        btnEndTime = (Button) findViewById(R.id.tv_detail_shop_hours_end);
        btnStartTime = (Button) findViewById(R.id.tv_detail_shop_hours_start);
        etNotice = (EditText) findViewById(R.id.tv_detail_notice);
        etIntroduction = (EditText) findViewById(R.id.tv_detail_intro);
        progressBar = (ProgressBar) findViewById(R.id.save_progressbar);
        layoutBanner = (RelativeLayout) findViewById(R.id.account_edit_rl_baner);
        tvStatus = (TextView) findViewById(R.id.act_account_edit_tv_status);

        /** image view: our customized circle image view! */
        ivHead = (CircleImageView) findViewById(R.id.iv_head);
        ivBackground = (ImageView) findViewById(R.id.iv_background);

        etMemberNotice = (EditText) findViewById(R.id.act_account_edit_tv_member_notice);
        etLinkKey = (EditText) findViewById(R.id.act_account_edit_tv_link_key);
        etLinkValue = (EditText) findViewById(R.id.act_account_edit_tv_link_value);

        // Content starts hidden, and nothing later in onCreate makes it visible.
        layoutContent.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        layoutBanner.setVisibility(View.GONE);

        etPhone.setText(phone);
        etAddress.setText(address);
        etNotice.setText(notice);
        etIntroduction.setText(introduction);
        btnStartTime.setText(shopHoursStart);
        btnEndTime.setText(shopHoursEnd);

        // province + city, change to province +" " + city?
        if ("null".equals(province) || province == null) {
            province = "";
        }

        if ("null".equals(city) || city == null) {
            city = "";
        }

        if ("null".equals(memberNotice) || memberNotice == null) {
            memberNotice = "";
        }

        // Province and city are joined with no separator; the area view is hidden when both are
        // empty.
        tvArea.setText(province + city);
        if ("".equals(province) && "".equals(city)) {
            tvArea.setVisibility(View.GONE);
        }

        etMemberNotice.setText(memberNotice);
        etLinkKey.setText(linkKey);
        etLinkValue.setText(linkValue);

        // A failure to create the loader or to set the cache directory is only logged. The cache
        // directory changes only when StoragePaths returns a non-null path.
        try {
            imageLoader = new com.androidquery.AQuery(this);
            String cacheDir = StoragePaths.getUserPhotoDirectory();
            if (cacheDir != null) {
                com.androidquery.util.AQUtility.setCacheDir(new File(cacheDir));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        loadHeadPicture();
        loadBackgroundPicture();

        layoutTop.setOnClickListener(new BackClickListener(this));
        layoutContent.setOnClickListener(new AccountEditConfirmListener(this));
        layoutBackground.setClickable(true);
        layoutBackground.setOnClickListener(new AccountEditUploadListener(this));

        etPhone.addTextChangedListener(textWatcher);
        etAddress.addTextChangedListener(textWatcher);
        etNotice.addTextChangedListener(textWatcher);
        etIntroduction.addTextChangedListener(textWatcher);
        etMemberNotice.addTextChangedListener(textWatcher);
        etLinkKey.addTextChangedListener(textWatcher);
        etLinkValue.addTextChangedListener(textWatcher);

        btnStartTime.setOnClickListener(new AccountEditDialogOpenListener(this));
        btnEndTime.setOnClickListener(new AccountEditSecondDialogListener(this));

        tvArea.setClickable(true);
        tvArea.setEnabled(true);
        tvArea.setOnClickListener(new AccountEditSendMessageListener(this));

        // shop hours layout listener
        layoutShopHours.setOnClickListener(new AccountEditNameCardDemoListener(this));
        layoutAddress.setOnClickListener(new AccountEditShopAlbumWebListener(this));
        findViewById(R.id.layout_shop_album).setOnClickListener(new ShopAlbumClickListener(this));
        
        findViewById(R.id.act_account_edit_layout_notice).setOnClickListener(new ZhidahaoClickListener(this));
    }

    /**
     * Dialog 1 comes from the base class. Dialog 2 asks whether to save before leaving, 3 and 4
     * report save success and failure, and 5 and 6 pick the start and end hour. Unknown ids return
     * null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 1:
            return super.onCreateDialog(id);
        case 2: {
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.need_save)
                    .setPositiveButton(R.string.yes_save,
                            new SaveDialogListener(this))
                    .setNegativeButton(R.string.no_save,
                            new CancelDialogListener(this))
                    .setCancelable(false).create();
            break;
        }
        case 3: {
            dialog = new AlertDialog.Builder(this).setTitle(R.string.warning)
                    .setMessage(R.string.account_success)
                    .setPositiveButton(R.string.ok, new ShowViewOnDismissListener(this))
                    .setCancelable(false).create();
            break;
        }
        case 4:
            dialog = new AlertDialog.Builder(this).setTitle(R.string.warning)
                    .setMessage(R.string.account_fail)
                    .setPositiveButton(R.string.ok, new ShowViewOnCancelListener(this))
                    .setCancelable(false).create();
            break;

        case 5:
            // Both pickers open at the current time in 24-hour mode.
            calendar = Calendar.getInstance();
            dialog = new TimePickerDialog(this, new StartTimeSetListener(this),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), true);
            break;
        case 6:
            calendar = Calendar.getInstance();
            dialog = new TimePickerDialog(this, new EndTimeSetListener(this),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), true);
            break;
        default:
            break;
        }
        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back and opens the save prompt when any field differs from its baseline or
        // otherChanged is set. Other keys, and back on an unchanged form, go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (isModified() || otherChanged) {
                AnalyticsHelper.onEvent(this, "EDIT_DIALOG");
                showDialog(2);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        QfLog.logError("onRestart");

        // Reloads a picture only when the matching global AppConfig flag is set; the flags are not
        // cleared here.
        if (AppConfig.avatarChanged) {
            loadHeadPicture();
        }

        if (AppConfig.backgroundChanged) {
            loadBackgroundPicture();
        }
    }

}
