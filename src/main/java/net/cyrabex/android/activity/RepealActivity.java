/*
 * Password check screen that starts a transaction repeal. The user enters the account password,
 * and submitPassword sends it with the session's user name through BaseApplication.startRequest,
 * passing RepealHandler and RepealQueryCallback. startRepeal routes by the transaction's business
 * code (busicd) to an Alipay repeal flow, the card reader screen, the reader type chooser or the
 * key update dialog. The submitting flag is shared state that blocks duplicate requests until
 * resetSubmitting clears it. onCreate needs BaseApplication.articleInfo; without it the activity
 * finishes.
 */
package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.ViewAnimator;
import net.cyrabex.android.function.alipay.AlipayRepealProcessActivity;
import net.cyrabex.android.util.DesUtil;
import net.cyrabex.android.util.LogCallback;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

public class RepealActivity extends BaseActivity {
	
	EditText passwordInput;
	ProgressBar progressBar;
	Button submitButton;
	String busicd ;
	private final int requestCodeThree = 3;
	private final int requestCodeFour = 4;
	private final int requestCodeSix = 6;
	/**
	 * Read by onCreateDialog for id 1, where a "respCode" entry selects the error text; it is
	 * public and not assigned in this class.
	 */
	public HashMap<String, Object> params;
	/**
	 * Set true by submitPassword while a request is pending and cleared by resetSubmitting.
	 */
	boolean submitting = false;
	/**
	 * Copied from articleInfo.getPriority in onCreate and passed as the "type" extra to
	 * ReaderActivity.
	 */
	int readerType;
	@SuppressLint("HandlerLeak")
	Handler handler = new RepealHandler(this);
	
	LogCallback requestCallback = new RepealQueryCallback(this);
	
	private View.OnKeyListener keyListener = new RepealKeyListener(this);	

    // stores the entered password encrypted when a saved password already exists
    static void savePassword(RepealActivity activity) {
        String saved = BaseApplication.dataEngine.getPwd();
        String input = activity.passwordInput.getText().toString().trim();
        // Nothing is written when no password is stored yet (null or empty); otherwise the trimmed
        // input is encrypted with DesUtil and stored as a hex string under "pwd", replacing the
        // previous value.
        if (saved != null && !saved.equals("")) {
            // placeholder key
            byte[] encrypted = DesUtil.encrypt(new byte[]{0, 0, 0, 0, 0, 0, 0, 0}, input.getBytes());
            BaseApplication.dataEngine.putString("pwd", Utils.toHexString(encrypted));
        }
    }

    // opens the repeal flow that matches the transaction's business code
    static void startRepeal(RepealActivity activity) {
        // Reader-disabled sessions: codes 800101, 800102, 800201, 800207 and 800208 are refused
        // with a toast, and every other code goes straight to ReaderActivity without the reader
        // type or key checks below.
        if (BaseApplication.instance.userSession.isReaderDisabled()) {
            if (!activity.busicd.equals("800201") && !activity.busicd.equals("800101") && !activity.busicd.equals("800102")
                    && !activity.busicd.equals("800207") && !activity.busicd.equals("800208")) {
                // Each branch that leaves this screen also calls finish, so the password screen
                // does not stay in the back stack.
                Intent intent = new Intent();
                intent.setClass(activity, ReaderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", activity.readerType);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.finish();
            } else {
                Toaster.showShortToast(activity, activity.getString(R.string.testaccount_not_support_repeal));
            }
        } else if (!activity.busicd.equals("800101") && !activity.busicd.equals("800102")) {
            // 800201, 800207 and 800208 take payType 2; any other code needs a card reader.
            if (!activity.busicd.equals("800201") && !activity.busicd.equals("800207") && !activity.busicd.equals("800208")) {
                // A reader type of -1 sends the user to ChooseQPOSTypeActivity to pick one, with
                // isFirst false.
                if (BaseApplication.dataEngine.getReaderType() == -1) {
                    Intent intent = new Intent();
                    intent.setClass(activity, ChooseQPOSTypeActivity.class);
                    intent.putExtra("isFirst", false);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (!BaseApplication.keysUpdated) {
                    activity.showDialog(2);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, ReaderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", activity.readerType);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("payType", 2);
                intent.setClass(activity, AlipayRepealProcessActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("payType", 1);
            intent.setClass(activity, AlipayRepealProcessActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Clears the pending-request flag and always returns false, so a caller can use it directly as
     * a boolean result.
     */
    static boolean resetSubmitting(RepealActivity activity) {
        activity.submitting = false;
        return false;
    }

    static void submitPassword(RepealActivity activity) {
        String password = activity.passwordInput.getText().toString().trim();
        // Empty or whitespace-only input shakes the field via ViewAnimator instead of sending.
        if (password.length() != 0) {
            // A second tap while a request is pending is ignored.
            if (!activity.submitting) {
                activity.submitting = true;
                if (activity.busicd.equals("800101") || activity.busicd.equals("800102") || activity.busicd.equals("800201")
                        || activity.busicd.equals("800207") || activity.busicd.equals("800208")) {
                    // Repeal state 1 is set for the same five codes that startRepeal sends to
                    // AlipayRepealProcessActivity in normal sessions.
                    BaseApplication.repealState = 1;
                }
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.submitButton.setText(activity.getString(R.string.check_loading));
                HashMap<String, String> map = new HashMap<>();
                map.put("userName", BaseApplication.instance.userSession.getUserName());
                map.put("password", password);
                // The trimmed password is sent as entered in the request map; the handler and
                // callback receive the outcome.
                BaseApplication.instance.startRequest(activity, activity.handler, map, activity.requestCallback);
            }
        } else {
            ViewAnimator.playAnimation(activity, activity.passwordInput);
        }
    }
		
	@Override

	public void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.repeal);
		
		// finish does not return from onCreate, so with no articleInfo the else block is skipped
		// and the view fields stay null.
		if (BaseApplication.articleInfo == null)
        {
            finish();
            
        }

        else

        {
            Button closebutton = (Button) findViewById(R.id.repeal_close_button_id);
            closebutton.setOnClickListener(new RepealCloseListener(this));
            closebutton.setOnTouchListener(new RepealTouchListener(this));
            

            TextView titleText = (TextView) findViewById(R.id.title_textView);
            titleText.setText(getString(R.string.repeal_check_title));
            
            
//          find view
            progressBar = (ProgressBar)findViewById(R.id.repeal_progress);
            
            DisplayMetrics dm = new DisplayMetrics();  
            getWindowManager().getDefaultDisplay().getMetrics(dm); 
            // The progress bar is made 10 pixels wider than the screen, e.g. 1090 on a
            // 1080-pixel-wide display.
            int width = dm.widthPixels + 10;
            
            ViewGroup.LayoutParams params = progressBar.getLayoutParams();
            params.width = width;
            progressBar.setLayoutParams(params);
            
            passwordInput = (EditText)findViewById(R.id.repeal_pwd_input);
            passwordInput.setOnKeyListener(keyListener);
            submitButton = (Button)findViewById(R.id.btn_submit);
            submitButton.setOnClickListener(new RepealConfirmClickListener(this));
            
            View layout = findViewById(R.id.repeal_num);
            layout.setVisibility(View.VISIBLE);
            TextView layoutText = (TextView)findViewById(R.id.repeal_input_num);
            layoutText.setOnClickListener(new RepealForgetPwdListener(this));
            // busicd comes from articleInfo.getMaxValue and drives both startRepeal and
            // submitPassword; it is logged at error level.
            busicd = BaseApplication.articleInfo.getMaxValue();
        
            QfLog.logError("busicdString:" + busicd);
        
            // Records when the repeal flow began, in epoch milliseconds.
            BaseApplication.repealStartTime = System.currentTimeMillis();
            readerType = BaseApplication.articleInfo.getPriority();

        }
	}


    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
        case 3:
            dialog = new AlertDialog.Builder(this).setMessage(R.string.connect_reader).setOnCancelListener(new RepealCancelListener(this)).create();
            break;

        case 1:

            String errorString = getString(R.string.server_timeout);
            // Falls back to the server timeout text when params has no respCode; otherwise the
            // code is mapped through getErrorMessage.
            if (params.get("respCode") != null)
            {
                String errorNum = (String) params.get("respCode");
                errorString = BaseApplication.instance.getErrorMessage(errorNum);
            }

            dialog = new AlertDialog.Builder(this).setTitle(R.string.tip)
                    .setMessage(errorString)
                    .setPositiveButton(R.string.ok, new RepealNoopDialogListener(this)).create();
            
            break;
            
        case 4:
            // Not cancelable, so the user can only leave through the OK button and
            // RepealLoginListener.
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.tip)
                    .setMessage(BaseApplication.instance.getErrorMessage("usercd_default"))
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new RepealLoginListener(this)).create();
            break;

        case 2:
            // Dialog 2 is the one startRepeal shows when keys are not updated; OK and cancel go to
            // separate listeners.
            dialog = new AlertDialog.Builder(this).setTitle(R.string.tip)
                    .setMessage(getString(R.string.update_safe_key_now))
                    .setPositiveButton(R.string.ok, new RepealUpdateKeysListener(this))
                    .setOnCancelListener(new RepealCancelListener2(this)).create();
            break;
        }

        // Unknown ids return null.
        return dialog;
    }
	
	
	@Override
	public void onPause() {

		super.onPause();

	}
	
	@Override
    public void onResume() {
        super.onResume();
	}
	

}
