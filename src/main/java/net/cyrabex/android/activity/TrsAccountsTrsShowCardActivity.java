/*
 * Lets the user fill in and check a transfer to a receiver card that comes fixed in the launching
 * intent, then passes the entered values to TrsAccountsConfirmActivity. onCreate reads the intent
 * extras, pre-fills the fields, attaches text watchers and the confirm listener, and shows the
 * bank's code, type, name and fee looked up in the bankinfo string array. The static
 * updateConfirmButton and submit take the activity and read its EditText fields directly, so
 * onCreate must bind those fields before either runs.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.ViewAnimator;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

public class TrsAccountsTrsShowCardActivity extends BaseActivity {
    EditText senderNameEdit, senderIdCardEdit, receiverNameEdit,
            receiverCardNumEdit, amountEdit, phoneEdit;
    Button confirmButton;

    private String bankName, receiverName, senderIdCard, senderName,
            phoneNumber, recordId, userId;
    /**
     * bank holds the bank code extra and is passed on under the same key; receiverCardNum is the
     * raw card number from the intent, and submit regroups this value rather than the edit text.
     */
    String bank, receiverCardNum;
    private String[] bankInfos;

    private View.OnClickListener confirmClickListener = new ShowCardSubmitClickListener(
            this);

    private TextWatcher textWatcher = new ShowCardTextWatcher(this);

    /*
     * 所有输入项都不为空且金额不为0时选中确认按钮，有空项时取消选中
     */
    static void updateConfirmButton(TrsAccountsTrsShowCardActivity activity) {
        // Values are trimmed, so a field holding only spaces counts as not filled.
        String receiverName = activity.receiverNameEdit.getText().toString().trim();
        String senderName = activity.senderNameEdit.getText().toString().trim();
        String amount = activity.amountEdit.getText().toString().trim();
        String phone = activity.phoneEdit.getText().toString().trim();
        String idCard = activity.senderIdCardEdit.getText().toString().trim();
        if (!receiverName.equals("") && !senderName.equals("")
                && !amount.equals("") && !phone.equals("")
                && !idCard.equals("")) {
            // Reached only when all five fields are filled; an amount of 0 leaves the button's
            // selected state as it was, and a non-empty amount has to parse as an int here.
            if (Integer.parseInt(amount) != 0) {
                activity.confirmButton.setSelected(true);
            }
        } else {
            // Any empty field deselects the button, for example clearing the phone after the whole
            // form was filled.
            activity.confirmButton.setSelected(false);
        }
    }

    /*
     * 判断收款人或付款人户名是否为当前用户
     */
    public static boolean isSelfAccount(String account, String name) {
        // This is an exact match against the merchant's real name, with no trimming here; submit
        // passes trimmed text, receiver name first.
        if (account.equals(BaseApplication.instance.userSession.getRealName())
                || name.equals(BaseApplication.instance.userSession.getRealName())) {
            return true;
        }
        return false;
    }

    /*
     * 校验输入项，通过后跳转到转账确认页面
     */
    static void submit(TrsAccountsTrsShowCardActivity activity) {
        // Checks run in a fixed order: receiver name, receiver card, sender name, ID card, phone,
        // amount, nonzero amount, then the self-account rule. The first failure focuses that field
        // and either shakes it or shows a toast, and nothing is started.
        String receiverName = activity.receiverNameEdit.getText().toString().trim();
        if (receiverName.equals("")) {
            activity.receiverNameEdit.requestFocus();
            ViewAnimator.playAnimation(activity, activity.receiverNameEdit);
        } else if (!Utils.isValidBankCard(activity.receiverCardNumEdit.getText()
                .toString().replaceAll(" ", ""))) {
            // onCreate makes the card field non-focusable, so focus has to be turned back on
            // before requestFocus can take effect. The card is validated with spaces removed,
            // because onCreate fills it grouped with spaces.
            activity.receiverCardNumEdit.setClickable(true);
            activity.receiverCardNumEdit.setFocusable(true);
            activity.receiverCardNumEdit.setFocusableInTouchMode(true);
            activity.receiverCardNumEdit.requestFocus();
            Toaster.showShortToast(activity, "收款卡号不正确");
        } else {
            String senderName = activity.senderNameEdit.getText().toString().trim();
            if (senderName.equals("")) {
                activity.senderNameEdit.requestFocus();
                ViewAnimator.playAnimation(activity, activity.senderNameEdit);
            } else {
                // Spaces are removed only for validation, since onCreate fills this field through
                // formatBankCard with a space separator; the trimmed text, spaces included, is
                // what gets passed on.
                String idCard = activity.senderIdCardEdit.getText().toString().trim();
                if (idCard.equals("")) {
                    activity.senderIdCardEdit.requestFocus();
                    ViewAnimator.playAnimation(activity, activity.senderIdCardEdit);
                } else if (!Utils.isValidIdCard(idCard.replaceAll(" ", ""))) {
                    activity.senderIdCardEdit.requestFocus();
                    Toaster.showLongToast(activity, activity.getResources()
                            .getString(R.string.inputRightID));
                } else {
                    // Validated without spaces but sent on as typed, spaces included.
                    String phone = activity.phoneEdit.getText().toString().trim();
                    if (phone.equals("")) {
                        activity.phoneEdit.requestFocus();
                        ViewAnimator.playAnimation(activity, activity.phoneEdit);
                    } else if (!Utils.isValidPhone(phone.replaceAll(" ", ""))) {
                        Toaster.showShortToast(activity, activity.getString(R.string.wrong_mobile_num));
                        activity.phoneEdit.requestFocus();
                    } else {
                        String amount = activity.amountEdit.getText().toString().trim();
                        if (amount.equals("")) {
                            activity.amountEdit.requestFocus();
                            ViewAnimator.playAnimation(activity, activity.amountEdit);
                        } else if (Integer.parseInt(amount) == 0) {
                            // Amounts such as "0" or "000" parse to 0 and are rejected here.
                            Toaster.showLongToast(activity, activity.getString(R.string.reach_account_amount_cannot_zero));
                        } else if (!isSelfAccount(receiverName, senderName)) {
                            // isSelfAccount checks the receiver name first, then the sender name;
                            // the toast names the session's real name.
                            Toaster.showLongToast(activity, "转入转出账户至少有一个户名是["
                                    + BaseApplication.instance.userSession.getRealName() + "]");
                        } else {
                            Intent intent = new Intent(activity,
                                    TrsAccountsConfirmActivity.class);
                            // 卡号每4位插入一个空格
                            String cardNum = activity.receiverCardNum;
                            // Spaces are inserted from the right end toward the start so the
                            // earlier cut positions stay valid. For 1234567890123456789 (19
                            // digits), cuts at 16, 12, 8 and 4 give "1234 5678 9012 3456 789".
                            // Numbers of 4 digits or fewer stay unchanged, and any length above 16
                            // still gets only four spaces.
                            if (cardNum.length() > 16) {
                                String part1 = cardNum.substring(0, 16) + " " + cardNum.substring(16);
                                String part2 = part1.substring(0, 12) + " " + part1.substring(12);
                                String part3 = part2.substring(0, 8) + " " + part2.substring(8);
                                cardNum = part3.substring(0, 4) + " " + part3.substring(4);
                            } else if (cardNum.length() > 12) {
                                String part1 = cardNum.substring(0, 12) + " " + cardNum.substring(12);
                                String part2 = part1.substring(0, 8) + " " + part1.substring(8);
                                cardNum = part2.substring(0, 4) + " " + part2.substring(4);
                            } else if (cardNum.length() > 8) {
                                String part1 = cardNum.substring(0, 8) + " " + cardNum.substring(8);
                                cardNum = part1.substring(0, 4) + " " + part1.substring(4);
                            } else if (cardNum.length() > 4) {
                                cardNum = cardNum.substring(0, 4) + " " + cardNum.substring(4);
                            }
                            // The confirm page gets the regrouped card from the intent value, not
                            // from the edit text, plus the trimmed text of the other fields.
                            intent.putExtra("receiverCardNum", cardNum);
                            intent.putExtra("receiverName", receiverName);
                            intent.putExtra("senderName", senderName);
                            intent.putExtra("phoneNumber", phone);
                            intent.putExtra("senderAmount", amount);
                            intent.putExtra("bank", activity.bank);
                            intent.putExtra("sender_idcard", idCard);
                            activity.startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the window feature to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.trsaccount_show_card);

        int title = R.id.trsaccounts_card_title;

        View titleBar = findViewById(title);
        titleBar.setOnClickListener(new ShowCardCloseClickListener(this));

        Intent intent = getIntent();
        // bank and bankName both take the bank extra; bank is the one used for the lookups below
        // and passed on by submit.
        bank = intent.getStringExtra("bank");
        bankName = intent.getStringExtra("bank");
        recordId = intent.getStringExtra("_id");
        phoneNumber = intent.getStringExtra("phone_number");
        receiverCardNum = intent.getStringExtra("receiver_cd");
        receiverName = intent.getStringExtra("receiver_name");
        senderName = intent.getStringExtra("sender_name");
        userId = intent.getStringExtra("user_id");
        senderIdCard = intent.getStringExtra("sender_idcard");

        // Passed together with the bank code to CreditPayConfirmActivity's lookups, and released
        // in onDestroy.
        bankInfos = getResources().getStringArray(R.array.bankinfo);

        receiverNameEdit = (EditText) findViewById(R.id.trsaccounts_card_receiver_name);

        if (receiverNameEdit != null && !receiverNameEdit.equals(""))
            receiverNameEdit.setText(receiverName);

        receiverCardNumEdit = (EditText) findViewById(R.id.trsaccounts_card_receiver_card_num);

        // Shown grouped with spaces; submit strips them before validating.
        if (receiverCardNum != null && !receiverCardNum.equals(""))
            receiverCardNumEdit.setText(Utils.formatBankCard(receiverCardNum,
                    "\u0020"));

        senderNameEdit = (EditText) findViewById(R.id.trsaccounts_card_sender_name);
        // The same textWatcher instance is shared by the sender name and amount fields.
        senderNameEdit.addTextChangedListener(textWatcher);

        senderIdCardEdit = (EditText) findViewById(R.id.trsaccounts_card_sender_id);

        if (senderIdCard != null && !senderIdCard.equals(""))
            senderIdCardEdit.setText(Utils.formatBankCard(senderIdCard,
                    "\u0020"));
        senderIdCardEdit.addTextChangedListener(new ShowCardCardNoWatcher(this,
                senderIdCardEdit));

        phoneEdit = (EditText) findViewById(R.id.trsaccounts_card_phone);
        if (phoneNumber != null && !phoneNumber.equals(""))
            phoneEdit.setText(Utils.formatPhoneNumber(phoneNumber, "\u0020"));
        phoneEdit.addTextChangedListener(new ShowCardIdWatcher(this, phoneEdit));

        amountEdit = (EditText) findViewById(R.id.trsaccounts_card_amount);
        amountEdit.addTextChangedListener(textWatcher);

        confirmButton = (Button) findViewById(R.id.trsaccounts_card_btn_confirm);
        confirmButton.setOnClickListener(confirmClickListener);

        TextView bankCode = (TextView) findViewById(R.id.trs_card_bankcode);
        TextView bankType = (TextView) findViewById(R.id.trs_card_banktype);
        TextView bankName = (TextView) findViewById(R.id.trs_card_bankname);
        TextView bankCharge = (TextView) findViewById(R.id.trs_card_bankcharge);

        String type = CreditPayConfirmActivity.getBankType(bankInfos, bank);
        String name = CreditPayConfirmActivity.getBankName(bankInfos, bank);
        String charge = CreditPayConfirmActivity.getBankFee(bankInfos, bank);

        bankCode.setText(bank);
        bankType.setText(type);
        bankName.setText(name);
        bankCharge.setText(charge);

        // The receiver card is read-only on this screen: disabled, unfocusable and greyed, because
        // it comes from the intent. submit turns focus back on only to point at an invalid number.
        receiverCardNumEdit.setEnabled(false);
        receiverCardNumEdit.setClickable(false);
        receiverCardNumEdit.setFocusable(false);
        receiverCardNumEdit.setTextColor(getResources().getColor(
                R.color.light_grey));
        receiverCardNumEdit.setFocusableInTouchMode(false);

        // Set after the watcher is attached, so that watcher is notified of the pre-filled name.
        senderNameEdit.setText(senderName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bankInfos = null;
    }
}
