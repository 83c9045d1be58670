/*
 * Asks for the receiver's card or account number for the chosen bank, named by the "bank" extra.
 * Three buttons wire the close, transfer and card-reader listeners. A card-reader result with a
 * non-empty "card_num" opens TrsAccountsTrsShowCardActivity with "bank" and "receiver_cd". An
 * empty number only shows a hint toast. Dialog id 1 offers an update button.
 */
package net.cyrabex.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.Toaster;

/**
 * 输入卡号或账号的界面。（代发代付） 刷卡返回卡号后跳转到TrsAccountsTrsShowCardActivity
 */
public class TrsAccountSelectInputMethodActivity extends BaseActivity {

    /** 银行名称 */
    String bankName;
    /** 提示对话框 */
    private static final int SELECT_TRANSFER_DISPLAY_DIALOG = 1;
    /** 启动刷卡页面请求码 */
    private final int requestCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trs_accounts_select_input_method);
        // The bank name is kept for the header and for forwarding to the next screen.
        bankName = this.getIntent().getStringExtra("bank");

        TextView headerTextView = (TextView) findViewById(R.id.trs_account_select_input_method_text);
        // The format string takes the bank name first and then the real name in brackets.
        headerTextView.setText(getString(R.string.trs_accounts_select_input_method_header_text,
                this.bankName, "[" + BaseApplication.instance.userSession.getRealName()+"]"));

        findViewById(R.id.img_btn_left).setOnClickListener(new SelectCloseClickListener(this));
        findViewById(R.id.select_trs_method_btn).setOnClickListener(new SelectTransferClickListener(this));
        findViewById(R.id.select_card_reader_btn).setOnClickListener(new CardReaderClickListener(this));
    }

    /**
     * onActivityResult()回调方法。在当启动刷卡器页面，并返回结果的时候被调用。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled, and any other result just reaches super.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // 接收返回的卡卡号
            String cardNo = data.getStringExtra("card_num");
            // Both null and "" count as no card number, and the screen stays open.
            if (cardNo == null || cardNo.equals("")) {
                // 卡号为空
                Toaster.showShortToast(TrsAccountSelectInputMethodActivity.this, getResources()
                        .getString(R.string.transfer_card_num_hint));
            } else {
                // 接收到卡号正常。将卡号（receiver_cd）、银行（bank）写入intent，
                // 并启动TrsAccountsTrsShowCardActivity
                Intent in = new Intent(this, TrsAccountsTrsShowCardActivity.class);
                in.putExtra("bank", bankName);
                in.putExtra("receiver_cd", cardNo);
                startActivity(in);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Dialog onCreateDialog(int which) {
        AlertDialog dialog = null;
        switch (which) {
            // Only id 1 builds a dialog, and other ids return null. Dialogs made through
            // onCreateDialog are cached by the activity after the first call.
            case SELECT_TRANSFER_DISPLAY_DIALOG:
                dialog = new AlertDialog.Builder(this).setTitle(R.string.common_note).setMessage(getString(R.string.trs_accounts_upfinished))
                        .setPositiveButton(R.string.common_update, new UpdateKeysDialogListener2(this))
                        .create();
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
