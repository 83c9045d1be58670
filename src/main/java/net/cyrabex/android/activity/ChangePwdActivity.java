/*
 * Lets a logged-in user change the account password. onCreate binds the three password fields, the
 * progress bar and the buttons; the submit listener then calls the static submit, which checks the
 * input and starts ChangePwdLoginTask on a new thread. Replies are handled through the
 * ChangePwdHandler held in handler, and errors are shown with managed dialogs 1, 2, 5 and 6, with
 * id 1 built by BaseActivity. While submitting is true the back key has no effect, and fromIndex
 * decides whether leaving reopens AccountActivityV2.
 */
package net.cyrabex.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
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
import net.cyrabex.android.function.account.activity.AccountActivityV2;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.util.Toaster;

public class ChangePwdActivity extends BaseActivity {

    EditText oldPwdEdit;
    EditText newPwdEdit;
    EditText confirmPwdEdit;
    ProgressBar progressBar;
    Button submitButton;

    /**
     * Screen width in pixels plus 10, computed once in onCreate and applied as the progress bar's
     * layout width; for example, a 1080-pixel screen gives 1090.
     */
    private int progressWidth;
    boolean submitting;
    boolean fromIndex;

    /**
     * Server reply that responseErrorMessage reads through the keys "respCode" and "resperr"; it
     * is dereferenced without a null check whenever dialog 2 is created or prepared.
     */
    HashMap<String, Object> responseData;

    /**
     * Any id other than 1, 2, 5 and 6 makes onCreateDialog return null, and showDialog throws for
     * a null dialog, so only those four ids may be shown.
     */
    private final int RESP_ERROR_DIALOG = 2;
    private final int TIMEOUT_DIALOG = 5;
    private final int FAIL_DIALOG = 6;

    /**
     * Validates the entered passwords and, if they pass, changes the password on a worker thread.
     */
    static void submit(ChangePwdActivity activity) {
        // The checks run in a fixed order and stop at the first failure, so a tap reports only one
        // problem: network first, then the old password, the new password and the confirmation.
        if (!Utils.isNetworkAvailable(activity)) {
            activity.showDialog(1);
        } else {
            // Only the old password is trimmed before it is compared with the session password;
            // the new and confirm fields are taken raw, so a space in them is caught by the space
            // check below rather than being removed.
            String oldPwd = activity.oldPwdEdit.getText().toString().trim();
            if (oldPwd.equals("")) {
                activity.oldPwdEdit.requestFocus();
                // An empty field gets focus and plays ViewAnimator's animation instead of showing
                // a toast.
                ViewAnimator.playAnimation(activity, activity.oldPwdEdit);
            } else if (!BaseApplication.instance.userSession.getPassword().equals(oldPwd)) {
                Toaster.showShortToast(activity, activity.getString(R.string.ori_pwd_error));
            } else {
                String newPwd = activity.newPwdEdit.getText().toString();
                if (newPwd.equals("")) {
                    activity.newPwdEdit.requestFocus();
                    ViewAnimator.playAnimation(activity, activity.newPwdEdit);
                } else if (newPwd.indexOf(" ") != -1) {
                    activity.newPwdEdit.requestFocus();
                    Toaster.showShortToast(activity, activity.getString(R.string.change_pwd_not_blank));
                } else if (newPwd.length() < 6) {
                    activity.newPwdEdit.requestFocus();
                    Toaster.showShortToast(activity, activity.getString(R.string.change_pwd_too_small));
                } else {
                    String confirmPwd = activity.confirmPwdEdit.getText().toString();
                    if (confirmPwd.equals("")) {
                        activity.confirmPwdEdit.requestFocus();
                        ViewAnimator.playAnimation(activity, activity.confirmPwdEdit);
                    } else if (!newPwd.equals(confirmPwd)) {
                        Toaster.showShortToast(activity, activity.getString(R.string.change_pwd_error));
                    } else {
                        // Views are changed here, on the UI thread, before the work moves to a
                        // background thread.
                        activity.progressBar.setVisibility(View.VISIBLE);
                        activity.submitButton.setText(activity.getString(R.string.change_pwd_loading));
                        new Thread(new ChangePwdLoginTask(activity, oldPwd, newPwd)).start();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.change_pwd);
        TextView tv = (TextView) this.findViewById(R.id.txt_setting);
        tv.setText(getResources().getString(R.string.change_pwd));

        // Defaults to false when the extra is missing.
        fromIndex = this.getIntent().getBooleanExtra("fromIndex", false);

        oldPwdEdit = (EditText) this.findViewById(R.id.old_pwd_edit);
        newPwdEdit = (EditText) this.findViewById(R.id.new_pwd_edit);
        confirmPwdEdit = (EditText) this.findViewById(R.id.new_pwd_confirm_edit);
        progressBar = (ProgressBar) this.findViewById(R.id.change_pwd_progressbar);

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        progressWidth = dm.widthPixels + 10;

        // The params are read, changed and set back so the bar is laid out again at progressWidth.
        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
        layoutParams.width = progressWidth;
        progressBar.setLayoutParams(layoutParams);

        ((Button) this.findViewById(R.id.left_btn)).setOnClickListener(new ChangePwdCloseListener(this));

        submitButton = (Button) this.findViewById(R.id.submit_btn);
        submitButton.setSelected(true);
        submitButton.setOnClickListener(new ChangePwdSubmitListener(this));
    }

    /**
     * showDialog builds each id only once and reuses it. The error message is therefore taken from
     * responseData again in onPrepareDialog each time the dialog is shown.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        AlertDialog.Builder alertBuilder = null;
        switch (id) {
            case 1:
                return super.onCreateDialog(id);
            case RESP_ERROR_DIALOG:
                alertBuilder = new AlertDialog.Builder(this)
                        .setTitle(R.string.tip)
                        .setMessage(responseErrorMessage())
                        .setPositiveButton(R.string.ok,
                                new ChangePwdNoOpDialogListener(this));
                break;
            case TIMEOUT_DIALOG:
                // Not cancelable, so the dialog can only be closed with its button, which runs
                // ChangePwdLoginDialogListener.
                alertBuilder = new AlertDialog.Builder(this)
                        .setMessage(BaseApplication.instance.getErrorMessage("1117"))
                        .setPositiveButton(R.string.gotit,
                                new ChangePwdLoginDialogListener(this))
                        .setCancelable(false);
                break;
            case FAIL_DIALOG:
                // Also not cancelable, so the user has to go through the relogin button and
                // ChangePwdRetryDialogListener.
                alertBuilder = new AlertDialog.Builder(this)
                        .setMessage(this.getString(R.string.change_pwd_success))
                        .setPositiveButton(R.string.relogin, new ChangePwdRetryDialogListener(this))
                        .setCancelable(false);
                break;
            default:
                return null;
        }
        return alertBuilder.create();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // Only dialog 2 has text that changes from one showing to the next; dialogs 5 and 6 keep
        // the message they were built with.
        if (id == RESP_ERROR_DIALOG) {
            ((AlertDialog) dialog).setMessage(responseErrorMessage());
        }
    }

    /**
     * responseData must be set before the error dialog is requested. A non-empty "resperr" wins
     * over the lookup by "respCode". A missing "respCode" gives the generic message.
     */
    private String responseErrorMessage() {
        // Example: respCode "X" with resperr "Bad" returns "Bad"; respCode "X" with resperr ""
        // returns the application's message for "X"; no respCode returns server_timeout.
        if (this.responseData.get("respCode") != null) {
            // The cast expects respCode to be stored as a String; any other type throws
            // ClassCastException here.
            String respCode = (String) this.responseData.get("respCode");
            if (responseData.get("resperr") != null &&
                    !responseData.get("resperr").equals("")) {
                return (String) responseData.get("resperr");
            }
            return BaseApplication.instance.getErrorMessage(respCode);
        }
        return getString(R.string.server_timeout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, so the platform's own back handling never runs; the
        // screen closes only through finish below.
        if (keyCode == KeyEvent.KEYCODE_BACK && !this.submitting) {
            if (this.fromIndex) {
                Intent intent = new Intent(this, AccountActivityV2.class);
                this.startActivity(intent);
            }
            this.finish();
        }
        return false;
    }

    /**
     * As a field initializer this runs during construction, before onCreate, so the handler exists
     * before any submit can start the worker thread.
     */
    Handler handler = new ChangePwdHandler(this);
}
