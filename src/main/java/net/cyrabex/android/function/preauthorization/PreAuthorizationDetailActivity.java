/*
 * Shows one pre-authorization record, read from AppConfig.merchantInfo plus intent extras, and
 * offers follow-up actions on it. onCreate copies the record into fields, fills the labels, and
 * lets the txCode and cancelFlag pair choose both the status text and which action buttons exist.
 * The static helpers take the activity as a parameter and run checks in order, showing a numbered
 * dialog from onCreateDialog when one fails. When they pass, storePreAuthData puts a new record in
 * BaseApplication.articleInfo, priority 11 or 12 is set on it, and ReaderActivity starts.
 */
package net.cyrabex.android.function.preauthorization;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import net.cyrabex.android.R;
import net.cyrabex.android.activity.ChooseQPOSTypeActivity;
import net.cyrabex.android.activity.ReaderActivity;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.util.QfLog;

public class PreAuthorizationDetailActivity extends BaseActivity {
    /**
     * Each field is copied in onCreate from a merchantInfo getter with a different name, for
     * example txCode from getMaxValue, terminalNo from getHint and expiryDate from getEndTime;
     * when the getter returns null the field stays null.
     */
    private String authCode;
    private String cardNumber;
    /**
     * Package-visible; checkExpiryAndStartReader parses it as yyyy-MM-dd.
     */
    String expiryDate;
    private String merchantName;
    private String orderNo;
    /**
     * Not read from merchantInfo; only the cancel extra sets it.
     */
    private String cancelFlag;
    private String refNo;
    private String terminalNo;
    private String traceNo;
    private String txCode;

    /**
     * storePreAuthData must run first, because the log line and setPriority both read the new
     * BaseApplication.articleInfo; priority 11 marks this path, while checkExpiryAndStartReader
     * uses 12.
     */
    final void startReaderFlow() {
        storePreAuthData();
        QfLog.logError((new StringBuilder()).append("txdtm:").append(BaseApplication.articleInfo.getComment()).toString());
        BaseApplication.articleInfo.setPriority(11);
        Intent intent = new Intent();
        intent.setClass(this, ReaderActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a fresh order rather than editing the old one, in the fields ReaderActivity and the
     * cancel requests read: key the original busicd, remark the amount, comment and minValue the
     * original txdtm and clisn, unit the syssn, tag the auth id; null fields are copied as null.
     */
    final void storePreAuthData() {
        // Nulled first and assigned only after every field is set, so articleInfo never refers to
        // a half-filled record.
        BaseApplication.articleInfo = null;
        ArticleInfo info = new ArticleInfo();
        info.setKey(this.txCode);
        info.setRemark(AppConfig.merchantInfo.getRemark());
        info.setComment(AppConfig.merchantInfo.getComment());
        info.setMinValue(AppConfig.merchantInfo.getMinValue());
        info.setUnit(this.orderNo);
        info.setTag(this.authCode);
        // The remaining fields carry display data: amountText the card number, state the merchant
        // name, sortOrder the terminal number.
        info.setAmountText(this.cardNumber);
        info.setState(this.merchantName);
        info.setSortOrder(this.terminalNo);
        BaseApplication.articleInfo = info;
    }

    /**
     * Starts PreAuthorizationInputMountActivity with the boolean extra complete set to true; no
     * record data goes in the intent.
     */
    static void openCompleteAmountInput(PreAuthorizationDetailActivity activity) {
        Intent intent = new Intent(activity, PreAuthorizationInputMountActivity.class);
        intent.putExtra("complete", true);
        activity.startActivity(intent);
    }

    /**
     * Checks in order: no network shows dialog 1; with the reader disconnected, a reader type of
     * -1 opens ChooseQPOSTypeActivity and keys not yet updated show dialog 4; each of these stops
     * before startReaderFlow.
     */
    static void checkAndStartReaderFlow(PreAuthorizationDetailActivity activity) {
        if (!Utils.isNetworkAvailable(activity)) {
            activity.showDialog(1);
        } else {
            // A connected reader skips both the reader-type and the key check.
            if (!BaseApplication.cardReader.isConnected()) {
                // no reader type chosen yet
                if (BaseApplication.dataEngine.getReaderType() == -1) {
                    Intent intent = new Intent();
                    intent.setClass(activity, ChooseQPOSTypeActivity.class);
                    intent.putExtra("isFirst", false);
                    activity.startActivity(intent);
                    return;
                }
                if (!BaseApplication.keysUpdated) {
                    activity.showDialog(4);
                    return;
                }
            }
            // Reached with the network up and either a connected reader or a chosen type plus
            // updated keys.
            activity.startReaderFlow();
        }
    }

    /**
     * Only dates are compared: a server date one day after expiryDate shows dialog 5, while the
     * same day passes. Then comes the network check, then a new record with priority 12; unlike
     * checkAndStartReaderFlow there is no reader or key check.
     */
    static void checkExpiryAndStartReader(PreAuthorizationDetailActivity activity) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            if (format.parse(Utils.getServerDate()).after(format.parse(activity.expiryDate))) {
                activity.showDialog(5);
            } else if (!Utils.isNetworkAvailable(activity)) {
                activity.showDialog(1);
            } else {
                activity.storePreAuthData();
                BaseApplication.articleInfo.setPriority(12);
                Intent intent = new Intent();
                intent.setClass(activity, ReaderActivity.class);
                activity.startActivity(intent);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.pre_authorization_detail);
        ((TextView) findViewById(R.id.tv_title_name))
                .setText(getString(R.string.pre_authorization_complete));
        // setCompoundDrawables uses the drawable's existing bounds, so setBounds to its minimum
        // size comes first, or the icon would have no size.
        Button rightButton = (Button) findViewById(R.id.bt_right);
        Drawable drawable = getResources().getDrawable(
                R.drawable.title_calender);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        rightButton.setCompoundDrawables(null, null, drawable, null);
        rightButton.setOnClickListener(new FinishDetailClickListener(this));
        // merchantInfo is dereferenced without a check, so it must be set before this screen
        // opens.
        if (AppConfig.merchantInfo.getHint() != null)
            this.terminalNo = AppConfig.merchantInfo.getHint();
        if (AppConfig.merchantInfo.getExtra() != null)
            this.merchantName = AppConfig.merchantInfo.getExtra();
        if (AppConfig.merchantInfo.getMaxValue() != null)
            this.txCode = AppConfig.merchantInfo.getMaxValue();
        if (AppConfig.merchantInfo.getPreview() != null)
            this.cardNumber = AppConfig.merchantInfo.getPreview();
        if (AppConfig.merchantInfo.getUnit() != null)
            this.orderNo = AppConfig.merchantInfo.getUnit();
        if (AppConfig.merchantInfo.getShortName() != null)
            this.traceNo = AppConfig.merchantInfo.getShortName();
        if (AppConfig.merchantInfo.getKey() != null)
            this.authCode = AppConfig.merchantInfo.getKey();
        if (AppConfig.merchantInfo.getLinkUrl() != null)
            this.refNo = AppConfig.merchantInfo.getLinkUrl();
        if (AppConfig.merchantInfo.getEndTime() != null)
            this.expiryDate = AppConfig.merchantInfo.getEndTime();
        // Without extras cancelFlag stays null, so no status text is set and the action area below is
        // made invisible.
        Bundle extras = getIntent().getExtras();
        String amountString;
        if (extras != null) {
            // amountString starts empty, and an empty value leaves the amount label as the layout
            // set it.
            amountString = "";
            if (extras.containsKey("amountString"))
                amountString = extras.getString("amountString");
            // The "cancel" extra carries cancelFlag; only "0" and "2" change the status text.
            if (extras.containsKey("cancel"))
                this.cancelFlag = extras.getString("cancel");
            String sysdtm = "";
            if (extras.containsKey("sysdtm"))
                sysdtm = extras.getString("sysdtm");
            TextView amountView = (TextView) findViewById(R.id.tv_amount);
            if (!amountString.equals(""))
                amountView.setText("\uffe5" + amountString);
            TextView statusView = (TextView) findViewById(R.id.tx_status);
            // The status text needs both codes: "032000" or "033000" with cancelFlag "0" or "2";
            // other pairs leave it unset.
            if ((this.txCode != null) && (!this.txCode.equals(""))
                    && (this.cancelFlag != null) && (!this.cancelFlag.equals(""))) {
                if (this.txCode.equals("032000")) {
                    if (this.cancelFlag.equals("0")) {
                        statusView.setText(getString(R.string.pre_authorization_complete));
                    } else if (this.cancelFlag.equals("2")) {
                        statusView.setText(getString(R.string.pre_authorization_type_cancel));
                    }
                } else if (this.txCode.equals("033000")) {
                    if (this.cancelFlag.equals("0")) {
                        statusView.setText(getString(R.string.withdraw_pre_authorization));
                    } else if (this.cancelFlag.equals("2")) {
                        statusView.setText(getString(R.string.withdraw_nopwd_failed));
                    }
                }
            }
            ((TextView) findViewById(R.id.tx_refer_number)).setText(sysdtm);
            ((TextView) findViewById(R.id.tx_merchant_name))
                    .setText(this.merchantName);
            ((TextView) findViewById(R.id.tx_terminal_number))
                    .setText(this.terminalNo);
            ((TextView) findViewById(R.id.tx_pre_cardnumber))
                    .setText(this.cardNumber);
        }
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.ll_preauthorizationdetail_content);
        // Buttons appear only for cancelFlag "0": "032000" gets two, "033000" one with btn_cancel
        // GONE. Any other cancelFlag uses INVISIBLE (4), which keeps the area's space.
        if ((this.txCode != null) && (!this.txCode.equals(""))
                && (this.cancelFlag != null) && (!this.cancelFlag.equals(""))) {
            if (this.txCode.equals("032000")) {
                if (this.cancelFlag.equals("0")) {
                    ((Button) findViewById(R.id.btn_withdraw_first)).setText(getString(R.string.withdraw_pre_authorization));
                    ((Button) findViewById(R.id.btn_withdraw_first)).setOnClickListener(new DetailFirstActionListener(this));
                    ((Button) findViewById(R.id.btn_cancel))
                            .setText(getString(R.string.pre_authorization_type_cancel));
                    ((Button) findViewById(R.id.btn_cancel))
                            .setOnClickListener(new DetailSecondActionListener(this));
                    contentLayout.setVisibility(View.VISIBLE);
                } else {
                    contentLayout.setVisibility(4);
                }
            } else if (this.txCode.equals("033000")) {
                if (this.cancelFlag.equals("0")) {
                    ((Button)findViewById(R.id.btn_withdraw_first)).setText(getString(R.string.withdraw_nopwd_failed));
                    ((Button)findViewById(R.id.btn_cancel)).setVisibility(8);
                    ((Button)findViewById(R.id.btn_withdraw_first)).setOnClickListener(new DetailThirdActionListener(this));
                    contentLayout.setVisibility(View.VISIBLE);
                } else {
                    contentLayout.setVisibility(4);
                }
            }
        } else
            contentLayout.setVisibility(4);
    }

    /**
     * Ids: 1 comes from BaseActivity, 3 is an informational notice, 4 prompts a key update, 5
     * reports expiry; any other id returns null.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1:
                // Both helpers show this id when Utils.isNetworkAvailable is false.
                dialog = super.onCreateDialog(id);
                break;
            case 3:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.warm_tip))
                        .setMessage(getString(R.string.refund_not_show_details))
                        .setPositiveButton(getString(R.string.button_ok),
                                new DetailDialogConfirmListener(this)).create();
                break;
            case 4:
                // Shown by checkAndStartReaderFlow when keys are not updated; its only button goes
                // to DetailUpdateKeysDialogListener, so there is no cancel choice.
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.hint_title)
                        .setMessage(getString(R.string.multi_keys_update))
                        .setPositiveButton(R.string.update,
                                new DetailUpdateKeysDialogListener(this))
                        .create();
                break;
            // Shown by checkExpiryAndStartReader; the positive button holds the cancel text and a
            // null listener, so it only dismisses, while the negative button holds the contact
            // text and runs ExpiredCancelListener.
            case 5:
                dialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.login_expried)
                        .setPositiveButton(R.string.button_cancel, null)
                        .setNegativeButton(R.string.contact_qf,
                                new ExpiredCancelListener(this)).create();
        }
        return dialog;
    }
}
