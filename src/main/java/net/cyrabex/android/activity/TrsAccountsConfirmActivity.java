/*
 * Shows the transfer details passed as extras and works out the handling fee. The fee is the
 * integer amount times costPercent, rounded up and clamped between lowestCost and highestCost, all
 * parsed by parseAmount into hundredths. After the fee is worked out, senderAmount is replaced by
 * its value times 100, and both numbers go through Utils.formatAmount. ConfirmClickListener and
 * ConfirmCloseClickListener receive this activity.
 */
package net.cyrabex.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.Utils;

/**
 * 代付确认界面
 * 
 */
public class TrsAccountsConfirmActivity extends BaseActivity {

    private TextView cardNumView;
    private TextView nameView;
    private TextView phoneView;
    private TextView senderNameView;
    private TextView idCardView;
    private TextView amountView;
    private TextView feeView;
    private Button confirmButton;

    String receiverCardNum; // 账号
    String receiverName;
    String senderName;
    String senderAmount;

    String phoneNumber;

    String senderIdCard;
    /** 银行名称 */
    String bankName;

    /** 费用 */
    private String feeText;

    /**
     * Turns a decimal string into hundredths: the integer part times 100, plus the first decimal
     * times 10, plus the second. "3" gives 300, "12.5" gives 1250, "0.38" gives 38 and "1.239"
     * gives 123. Missing decimals are caught and skipped, so "12." gives 1200. A non-numeric
     * integer part throws NumberFormatException.
     */
    private static int parseAmount(String amountStr) {
        int amount = 0;
        if (amountStr.indexOf(".") == -1) {
            amount += Integer.parseInt(amountStr) * 100;
        } else {
            amount += Integer.parseInt(amountStr.substring(0, amountStr.indexOf("."))) * 100;
            try {
                amount += Integer
                        .parseInt(amountStr.substring(amountStr.indexOf(".") + 1,
                                amountStr.indexOf(".") + 2))
                        * 10;
            } catch (Exception e) {
                // 忽略缺失的小数位
            }
            try {
                amount += Integer.parseInt(amountStr.substring(amountStr.indexOf(".") + 2,
                        amountStr.indexOf(".") + 3));
            } catch (Exception e) {
                // 忽略缺失的小数位
            }

        }
        return amount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_trs_accounts_confirm);
        bankName = this.getIntent().getStringExtra("bank");

        this.cardNumView = (TextView) findViewById(R.id.text_view_confirm_card_number);
        this.nameView = (TextView) findViewById(R.id.text_view_confirm_cardholder_name);
        this.phoneView = (TextView) findViewById(R.id.text_view_confirm_phone_no);
        this.senderNameView = (TextView) findViewById(R.id.text_view_confirm_credit_payer_name);
        this.idCardView = (TextView) findViewById(R.id.text_view_confirm_credit_payer_identity_card_id_no);
        this.amountView = (TextView) findViewById(R.id.text_view_confirm_amount);
        this.feeView = (TextView) findViewById(R.id.text_view_confirm_fee);
        this.confirmButton = (Button) findViewById(R.id.button_confirm);
        this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
        findViewById(R.id.img_btn_left).setOnClickListener(new ConfirmCloseClickListener(this));

        Intent intent = this.getIntent();

        this.receiverCardNum = intent.getStringExtra("receiverCardNum");
        this.cardNumView.setText(receiverCardNum);
        this.receiverName = intent.getStringExtra("receiverName");
        this.nameView.setText(receiverName);
        this.phoneNumber = intent.getStringExtra("phoneNumber");
        this.phoneView.setText(phoneNumber);
        this.senderName = intent.getStringExtra("senderName");
        this.senderNameView.setText(senderName);
        this.senderIdCard = intent.getStringExtra("sender_idcard");
        this.idCardView.setText(this.senderIdCard);
        // This must be a plain integer string, because both the fee and the ×100 conversion below
        // parse it with Integer.parseInt.
        this.senderAmount = intent.getStringExtra("senderAmount");

        int trFee;
        // For example, an amount "500" and costPercent "0.5" (50) give a total of 25000.
        int total = Integer.parseInt(this.senderAmount) * parseAmount(BaseApplication.costPercent);
        // Any total below 100 gives a fee of 1. Otherwise a remainder rounds up, so 25050 gives
        // 251 and 25000 gives 250.
        if (total < 100) {
            trFee = 1;
        } else if (total % 100 > 0) {
            trFee = total / 100 + 1;
        } else {
            trFee = total / 100;
        }
        int minFee = parseAmount(BaseApplication.lowestCost);
        int maxFee = parseAmount(BaseApplication.highestCost);
        // The minimum is applied before the maximum, so if lowestCost exceeds highestCost the
        // maximum wins.
        if (trFee < minFee) {
            trFee = minFee;
        }
        if (trFee > maxFee) {
            trFee = maxFee;
        }
        this.feeText = Utils.formatAmount(String.valueOf(trFee));
        // This must stay after the fee calculation, which needs the value before it is multiplied
        // by 100.
        this.senderAmount = String.valueOf(Integer.parseInt(this.senderAmount) * 100);

        amountView.setText(Utils.formatAmount(senderAmount) + this.getString(R.string.yuan));
        this.feeView.setText(feeText + this.getString(R.string.yuan)
                + this.getString(R.string.handling_charge));

    }

    @Override
    protected Dialog onCreateDialog(int which) {
        Dialog dialog = null;
        switch (which) {
            // Id 1 is handed to the superclass, and every other id returns null.
            case 1:
                dialog = super.onCreateDialog(which);
                break;
            default:
                break;
        }
        return dialog;
    }
}
