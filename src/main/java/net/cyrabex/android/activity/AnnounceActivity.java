/*
 * Shows the notices held by a NoticeListLoader through a NotificationAdapter. The list is
 * requested again on every resume unless a request is already running. The public methods
 * refreshList, setProgressVisible and onLoadFailed let outside code redraw the list, toggle the
 * progress bar together with the loading flag, and report a failed load with a short toast.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.function.notice.NoticeListLoader;
import net.cyrabex.android.function.notice.NotificationAdapter;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Toaster;

public class AnnounceActivity extends BaseActivity {
    private ArrayList<HashMap<String, String>> announcements;

    private NoticeListLoader dataManager;

    private ListView announceList;
    private NotificationAdapter adapter;
    private LinearLayout emptyLayout;
    private ProgressBar progressBar;
    /**
     * Blocks overlapping requests. It follows the progress bar, which every reply hides.
     */
    private Boolean loading = false;
    /**
     * Cleared on the first onResume. Both branches there call requestData only when loading is
     * false.
     */
    private boolean firstResume = true;

    private void requestData() {
        this.dataManager.requestList();
    }

    public final void refreshList() {
        // The empty layout is hidden once the list has items, but this method never shows it again
        // if the list later empties.
        if (this.dataManager.getList().size() != 0){
            findViewById(R.id.empty_layout).setVisibility(View.GONE);
        }
        this.adapter.notifyDataSetChanged();
    }

    public final void setProgressVisible(boolean show) {
        // loading mirrors the progress bar, so while progress shows, onResume skips requestData.
        loading = show;
        int visibility = show ? View.VISIBLE : View.GONE;
        if (this.progressBar != null)
            this.progressBar.setVisibility(visibility);
    }

    /**
     * 数据加载失败
     */
    public final void onLoadFailed() {
        // Only informs the user; the list and the loading flag are left as they are.
        Toaster.showShortToast(this, "获取数据失败！");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.announce_activity);
        // Logs CLICK_PUSH_MESSAGE only when the launching intent sets fromNotificationBar to true.
        if (getIntent().getBooleanExtra("fromNotificationBar", false)) {
            AnalyticsHelper.onEvent(AnnounceActivity.this, "CLICK_PUSH_MESSAGE");
        }
        TextView actionbar_text = (TextView) findViewById(R.id.header_title);
        actionbar_text.setText(getResources().getString(
                R.string.qf_announce_title));

        progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        announceList = (ListView) findViewById(R.id.announceList);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

        DisplayMetrics dm = new DisplayMetrics();
        (getWindowManager().getDefaultDisplay()).getMetrics(dm);

        // The bar is made 10 px wider than the screen, for example 1090 px on a 1080 px display.
        int marganLeft = dm.widthPixels + 10;
        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
        layoutParams.width = marganLeft;
        progressBar.setLayoutParams(layoutParams);

        Button backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(new AnnounceCloseListener(this));
        this.dataManager = new NoticeListLoader(this);
        // The loader is emptied before the adapter is built on it, so the adapter starts with no
        // items.
        this.dataManager.clearList();
        adapter = new NotificationAdapter(dataManager, this);
        announceList.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Empties the loader and drops the announcements reference before the base teardown.
        this.dataManager.removeAll();
        this.announcements = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            if (!loading) {
                requestData();
            }
        } else {
            if (!loading) {
                requestData();
            }
        }
    }
}
