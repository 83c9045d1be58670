/*
 * Fetches customer statistics from the member status endpoint and shows four counts: total
 * customers, trade, regular and member-card. loadStatus queues a CustomerStatsHandler that wraps
 * statsHandler. showStatus writes the values from a Bundle into the four text views. handleMessage
 * turns error code 1 into a toast. The counts start at "0" so the screen can render before any
 * data arrives. The loading flag stops requests from overlapping, and onResume decides when to
 * fetch again.
 */
package net.cyrabex.android.function.clientmanager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.CustomerStatsHandler;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

public class ClientManagerDefaultActivity2 extends BaseActivity implements
        Handler.Callback {

    private Button closeButton;
    private LinearLayout listLayout;
    private LinearLayout addLayout;

    ProgressBar progressBar;

    TextView totalCustomerView;
    TextView totalTradeView;
    TextView regularCountView;
    TextView membercardCountView;

    /**
     * Last counts shown, as strings. The constructor sets them to "0" so that onCreate can format
     * the labels before the first response.
     */
    String totalCustomerCount;
    String totalTradeCount;
    String regularCount;
    String membercardCount;

    /**
     * True while a status request is pending; it is reset by showStatus or by error code 1.
     */
    boolean loading;
    boolean destroyed;

    /**
     * Routes this handler's messages to handleMessage.
     */
    Handler handler;

    public ClientManagerDefaultActivity2() {
        super();
        totalCustomerCount = "0";
        totalTradeCount = "0";
        regularCount = "0";
        membercardCount = "0";
    }

    /**
     * True until the first onResume has triggered a load.
     */
    private boolean firstResume = true;

    @SuppressLint("HandlerLeak")
    private Handler statsHandler = new Default2Handler(this);

    /**
     * Sends no parameters. With no network it shows dialog 1; while a request is pending it does
     * nothing.
     */
    final void loadStatus() {

        if (!Utils.isNetworkAvailable(this)) {
            showDialog(1);
        } else {

            if (!loading) {
                loading = true;
                progressBar.setVisibility(View.VISIBLE);

                CustomerStatsHandler callback = new CustomerStatsHandler(
                        statsHandler);
                ApiRequest request = new ApiRequest(
                        0, null, AppConfig.apiBaseUrl
                        + "/membercard/v2/member/status",
                        callback, callback);
                engine.addToQueue(request);

            }

        }

    }

    /**
     * Reads the four counts from the response bundle and formats each into its label. If one step
     * throws, the labels already set keep their new values and the rest keep their old ones.
     */
    void showStatus(Bundle bundle) {

        try {
            totalCustomerCount = bundle.getString("total_customer_count");
            totalCustomerView.setText(getString(R.string.similar_customer,
                    totalCustomerCount));
            totalTradeCount = bundle.getString("total_trade_count");
            totalTradeView.setText(getString(R.string.similar_trade,
                    totalTradeCount));
            regularCount = bundle.getString("regular_count");
            regularCountView.setText(getString(R.string.regular_customer,
                    regularCount));
            membercardCount = bundle.getString("membercard_count");
            membercardCountView
                    .setText(getString(R.string.membercard, membercardCount));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the try block, so the spinner is hidden and loading is cleared even when
        // parsing fails.
        loading = false;
        progressBar.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.client_manager_default2);

        handler = new Handler(this);

        closeButton = (Button) findViewById(R.id.modal_top_back);
        closeButton.setOnClickListener(new Default2CloseClickListener(this));

        progressBar = (ProgressBar) findViewById(R.id.list_bussy_spinner);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Makes the spinner 10 px wider than the screen; for example, a 720 px display gives 730.
        int spinnerWidth  = displayMetrics.widthPixels + 10;

        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();

        layoutParams.width  = spinnerWidth;

        progressBar.setLayoutParams(layoutParams);

        totalCustomerView = (TextView) findViewById(R.id.client_default2_total_member);
        totalTradeView = (TextView) findViewById(R.id.client_default2_trade_member);
        regularCountView = (TextView) findViewById(R.id.client_default2_regular_member);
        membercardCountView = (TextView) findViewById(R.id.client_default2_membercard_member);

        listLayout = (LinearLayout) findViewById(R.id.client_default2_list);
        listLayout.setOnClickListener(new Default2ListClickListener(this));

        addLayout = (LinearLayout) findViewById(R.id.client_default2_add);
        addLayout.setOnClickListener(new Default2AddClickListener(this));

        View agreeButton = findViewById(R.id.client_default2_action);
        agreeButton.setOnClickListener(new Default2ActionClickListener(this));

        // Shows the default "0" counts until loadStatus returns.
        totalCustomerView.setText(getString(R.string.similar_customer,
                totalCustomerCount));
        totalTradeView.setText(getString(R.string.similar_trade,
                totalTradeCount));

        regularCountView.setText(getString(R.string.regular_customer,
                regularCount));
        membercardCountView
                .setText(getString(R.string.membercard, membercardCount));

    }

    /**
     * Dialog 1, the no-network dialog, comes from BaseActivity; every other id gives null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;

        switch (id) {
            case 1:
                return super.onCreateDialog(id);
        }

        return dialog;
    }

    /**
     * Only code 1, a failure, is handled. The toast uses the server's resperr text when it is
     * non-empty and otherwise the status error message. Any cast failure also falls back to that
     * message. It always returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {

        if (destroyed) {
            return false;
        }

        switch (msg.what) {

            case 1:

                loading = false;
                progressBar.setVisibility(View.INVISIBLE);

                try {
                    if (msg.obj != null) {
                        String errMsg = (String) ((HashMap<?, ?>) (msg.obj)).get("resperr");
                        if (errMsg != null && !errMsg.equals(""))
                            Toaster.showShortToast(this, errMsg);
                        else
                            Toaster.showShortToast(this, getString(R.string.client_status_error_info));
                    } else {
                        Toaster.showShortToast(this, getString(R.string.client_status_error_info));
                    }
                } catch (Exception e) {
                    Toaster.showShortToast(this, getString(R.string.client_status_error_info));
                }
                break;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set only after super.onDestroy has run, which leaves a short window where a
        // message can still reach handleMessage.
        destroyed = true;
    }

    /**
     * The first resume always loads. Later resumes reload only when AppConfig.isDebug is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            loadStatus();
        } else {
            if (AppConfig.isDebug) {
                loadStatus();
            }
        }
    }

}
