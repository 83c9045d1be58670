/*
 * Shows the outcome of a transfer in one of three panels chosen from the intent: success, unknown
 * outcome when needSearchResult is set, or failure with its error text. On success the details
 * come from BaseApplication.articleInfo, and the same values are written to TransferAccountDao for
 * the current user; an existing record for that card is updated instead of being saved a second
 * time. On failure, a login-expired error opens a dialog that cannot be cancelled.
 */
package net.cyrabex.android.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.ExtraItemBean;
import net.cyrabex.android.db.TransferAccountDao;
import net.cyrabex.android.util.Utils;

public class TrsResultActivity extends BaseActivity {
    private TextView nameView, receiverNameView, idCardView, amountView,
            phoneView, cardView;

    private boolean success, needSearchResult = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trsaccount_result);

        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        String result = getIntent().getStringExtra("result");

        // Only the exact string "false" means failure; a missing result extra is treated as
        // success.
        if (result != null && result.equals("false")) {
            success = false;
        } else {
            success = true;
        }

        if (success) {
            findViewById(R.id.trsaccounts_failed).setVisibility(View.GONE);
            findViewById(R.id.trsaccounts_unknown).setVisibility(View.GONE);
            findViewById(R.id.trsaccounts_success).setVisibility(View.VISIBLE);
            cardView = (TextView) findViewById(R.id.trsaccount_payment_bank_card);
            nameView = (TextView) findViewById(R.id.trsaccount_payment_name);
            phoneView = (TextView) findViewById(R.id.trsaccount_payment_phone);
            idCardView = (TextView) findViewById(R.id.trsaccount_payment_idcard);
            receiverNameView = (TextView) findViewById(R.id.trsaccounts_card_receiver_name);
            amountView = (TextView) findViewById(R.id.trsaccount_payment_amount);
            
            // Success details come from BaseApplication.articleInfo, not from the intent. The id
            // card is shown masked.
            nameView.setText(BaseApplication.articleInfo.getDetail());
            phoneView.setText(BaseApplication.articleInfo.getContent());
            idCardView.setText(Utils.maskMiddle(BaseApplication.articleInfo.getSubtitle()));
            receiverNameView.setText(BaseApplication.articleInfo.getPreview());
            amountView
                    .setText(Utils.formatAmount(BaseApplication.articleInfo.getRemark())
                            + getString(R.string.yuan));
            cardView.setText(BaseApplication.articleInfo.getThumbnail());
            
            Button bt = (Button) findViewById(R.id.trsaccounts_history);
            bt.setOnClickListener(new TrsResultHistoryClickListener(this));

            // add to local database
            ExtraItemBean bean = new ExtraItemBean();
            
            // The bean carries the transfer data under other field names: the card shown in
            // cardView goes into amount, the receiver name into label, the ID card into extra, and
            // the user id into message. TrsPayHistoryActivity later queries these records by that
            // user id.
            bean.setType(BaseApplication.articleInfo.getAddress());
            bean.setStatus(BaseApplication.articleInfo.getContent());
            bean.setAmount(BaseApplication.articleInfo.getThumbnail());
            bean.setLabel(BaseApplication.articleInfo.getPreview());
            bean.setDate(BaseApplication.articleInfo.getDetail());
            bean.message = BaseApplication.instance.userSession.getUserId();
            bean.setExtra(BaseApplication.articleInfo.getSubtitle());

            // The existence check uses the same user id and card value that the bean carries, so
            // repeating a transfer to one card updates its record.
            if (TransferAccountDao.getInstance().exists(BaseApplication.instance.userSession.getUserId(),
                    BaseApplication.articleInfo.getThumbnail()))
                TransferAccountDao.getInstance().update(bean);
            else
                TransferAccountDao.getInstance().save(bean);
        } else {
            // needSearchResult is read only on failure, so after success it stays false for
            // onKeyDown.
            needSearchResult = getIntent().getBooleanExtra("needSearchResult",
                    false);

            if (needSearchResult) {
                findViewById(R.id.trsaccounts_unknown).setVisibility(
                        View.VISIBLE);
                findViewById(R.id.trsaccounts_success).setVisibility(View.GONE);
                findViewById(R.id.trsaccounts_failed).setVisibility(View.GONE);

                Button bt = (Button) findViewById(R.id.trsaccounts_customserver);
                bt.setOnClickListener(new TrsResultDialExitClickListener(this));
            } else {
                findViewById(R.id.trsaccounts_failed).setVisibility(
                        View.VISIBLE);
                findViewById(R.id.trsaccounts_success).setVisibility(View.GONE);
                findViewById(R.id.trsaccounts_unknown).setVisibility(View.GONE);

                Button bt = (Button) findViewById(R.id.trsaccounts_close);
                bt.setOnClickListener(new TrsResultCloseClickListener(this));

                bt = (Button) findViewById(R.id.btn_cs);
                bt.setOnClickListener(new TrsResultDialClickListener(this));

                if (getIntent().getStringExtra("errorInfo") != null) {
                    String err = getIntent().getStringExtra("errorInfo");
                    TextView tv = (TextView) findViewById(R.id.trsaccounts_failed_content);
                    tv.setText(err);

                    String respCode = getIntent().getStringExtra("respCode");
                    // Triggered when the error text contains 重新登录 or the response code is 1117.
                    // The dialog shows the app's message for 1117 and is skipped if the activity
                    // is already finishing, since showing a dialog for a finishing activity can
                    // fail.
                    if ((err.contains("重新登录") || (respCode != null && respCode
                            .equals("1117"))) && (!isFinishing())) {
                        new AlertDialog.Builder(this)
                                .setMessage(
                                        BaseApplication.instance
                                                .getErrorMessage("1117"))
                                .setPositiveButton(R.string.sure,
                                        new TrsResultExitDialogListener(this))
                                .setCancelable(false).create().show();

                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After success, back closes every activity through finishAll. On the unknown panel it is
        // ignored, so the user has to use that panel's button; after a plain failure back behaves
        // normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && success) {
             BaseApplication.instance.finishAll();
             return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && needSearchResult) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
