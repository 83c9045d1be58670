/*
 * Builds the app's home screen: a grid of function tiles and an optional rotating banner, taken
 * from in-memory lists on BaseApplication, from JSON cached in the "jsonShare" preferences, or
 * from a fixed layout. Tile taps arrive through onClick for the fixed layout or onGridItemClick
 * for the dynamic one. Most actions first check the network and then call startSwipeOperate on the
 * parent QfMainActivity with this activity's handler and a numeric code. handleMessage switches on
 * those same codes to open the matching screen. The same handler drives banner rotation with
 * message 14, which onResume and fillBannerPages schedule, onPause cancels, and handleMessage
 * repeats every 3000 ms.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.UMWXHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cyrabex.android.R;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.beans.BannerHead;
import net.cyrabex.android.beans.GridInfo;
import net.cyrabex.android.function.clientmanager.ClientListActivity;
import net.cyrabex.android.function.clientmanager.ClientManagerDefaultActivity;
import net.cyrabex.android.function.preauthorization.PreAuthorizationActivity;
import net.cyrabex.android.function.preauthorization.PreAuthorizationListActivity;
import net.cyrabex.android.function.recharge.RechargeDefaultActivity;
import net.cyrabex.android.function.swipetrain.SwipeTrainDefaultActivity;
import net.cyrabex.android.function.updatefirmware.UpdateFirmwareDefaultActivity;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.DensityUtils;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects a QfMainActivity as its parent activity, because every network-backed action casts
 * getParent() to it. The handler is built on the main thread in onCreate, so tile actions and
 * banner rotation both run there, one message at a time.
 */
public class AppMainActivity extends BaseActivity implements Handler.Callback,
        View.OnClickListener, com.tencent.mm.sdk.openapi.f {
    Handler handler;
    /**
     * Set in onDestroy so that handleMessage drops any message still queued, including the
     * self-repeating banner message.
     */
    private boolean destroyed;
    /**
     * Holds the guide flags and the successful-trade counter that onResume reads to decide whether
     * to launch a guide screen.
     */
    private SharedPreferences registerPrefs;
    /**
     * Keyed by a tile's action URL; a stored true means the tile's new-label has been seen and
     * stays hidden.
     */
    SharedPreferences newIconPrefs;
    /**
     * Tiles currently drawn: either the shared BaseApplication list or a list parsed from cache,
     * chosen in setGridInfos.
     */
    private ArrayList<GridInfo> gridInfos;
    /**
     * Number of banner pages. Rotation runs only when this is above 1, and it bounds
     * currentBanner.
     */
    private int bannerCount;
    /**
     * Pixel height given to every tile, computed once in onCreate from the screen width.
     */
    private int gridHeight;
    /**
     * Index of the banner page on show, kept in 0..bannerCount-1 and mirrored by the highlighted
     * dot.
     */
    int currentBanner;
    /**
     * One indicator per banner in page order, so index i highlights page i.
     */
    private ArrayList<ImageView> dotViews;
    private ArrayList<View> bannerViews;
    private com.tencent.mm.sdk.openapi.e wxApi;
    private AQuery imageLoader;
    private ViewPager bannerPager;
    private PagerAdapter bannerAdapter;
    private UMSocialService socialService;

    /**
     * Kept as a field because only the fixed layout has this tile, and its unread mark is cleared
     * when it is tapped.
     */
    private View memberView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any layout work, because initBanner and scheduleBannerRotation post to it
        // while the content is being built.
        handler = new Handler(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Three tiles share the width minus four 10 dp gaps, and integer division drops any
        // remainder. For example, on a 1080-pixel-wide screen where 10 dp gives 30 px and 4 dp
        // gives 12 px: (1080 - 120) / 3 = 320, plus 12 gives 332.
        gridHeight = (metrics.widthPixels - DensityUtils.dip2px(this, 10.0F) * 4) / 3;
        gridHeight = gridHeight + DensityUtils.dip2px(this, 4.0F);
        registerPrefs = getSharedPreferences("qianfang.register", 0);
        newIconPrefs = getSharedPreferences("AppNewIcon", 0);

        wxApi = com.tencent.mm.sdk.openapi.n.a(this,
                "WX_APP_ID_PLACEHOLDER");
        wxApi.a("WX_APP_ID_PLACEHOLDER");
        // The intent that started the activity goes to wxApi together with this activity as the
        // callback target; onNewIntent repeats this for every later intent.
        wxApi.a(getIntent(), this);

        socialService = UMServiceFactory.getUMSocialService(
                "cyrabex", RequestType.SOCIAL);

        UMWXHandler.WX_APPID = "WX_APP_ID_PLACEHOLDER";
        UMWXHandler.CONTENT_URL = AppConfig.shareUrl;

        UMWXHandler wxHandler = UMServiceFactory.getUMWXHandler(this);
        // Two custom platforms are added to the same socialService: the first with the
        // login-labelled text and false, the second with the friends-circle text and true, each
        // with its own listener.
        wxHandler.addWXCustomPlatform(socialService,
                getString(R.string.app_weixin_login),
                R.drawable.share_wx_session, false,
                new WechatTitleClickListener(this));
        wxHandler.addWXCustomPlatform(socialService,
                getString(R.string.app_weixin_friends_circle),
                R.drawable.share_wx_timeline, true,
                new AppMainShareListener(this));

        SharedPreferences sp = getSharedPreferences("jsonShare", 0);
        // An empty string means no grid JSON has been cached.
        String json = sp.getString("main", "");

        // Sources are tried in this order: a non-empty in-memory list, then a cached list that
        // parses and is non-empty, and otherwise the fixed layout. A JSON error also falls back to
        // the fixed layout.
        if (BaseApplication.gridInfos != null && BaseApplication.gridInfos.size() > 0) {
            // source from memory
            setGridInfos(null);
        } else if (!json.equals("")) {
            // source from cache
            try {
                ArrayList<GridInfo> gridInfos = Utils.parseGridInfos(json);

                if (gridInfos.size() > 0) {
                    setGridInfos(gridInfos);
                } else {
                    initView();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                initView();
            }

        } else {
            // source from the static layout
            initView();
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so that any message arriving from here on is ignored by
        // handleMessage.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this one rather than the
        // launch intent.
        setIntent(intent);
        wxApi.a(intent, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the banner chain while the screen is hidden; onResume restarts it through
        // scheduleBannerRotation.
        handler.removeMessages(14);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The two guides depend on the exact trade count: the trade-list guide at 1 success and
        // the merchant guide at 2. So at most one launches per resume, and only until its read
        // flag is set.
        if (!Utils.getPrefBoolean(registerPrefs, "HAVE_READ_GUID_TRADELIST")
                && Utils.getPrefInt(registerPrefs, "TRADE_SUCCESS_COUNT") == 1) {
            Intent readgude = new Intent(this, FuctionBootStrapTradelist.class);
            startActivity(readgude);
        }

        if (!Utils.getPrefBoolean(registerPrefs, "HAVE_READ_GUID_MARCHANT")
                && Utils.getPrefInt(registerPrefs, "TRADE_SUCCESS_COUNT") == 2) {
            Intent readgude = new Intent(this,
                    FuctionBootStrapMarchant.class);
            startActivity(readgude);
        }

        // Does nothing unless a banner with more than one page has been built.
        scheduleBannerRotation();
    }

    private void initView() {
        // Fixed layout with nine tiles, each sized to gridHeight and routed to onClick. It is used
        // whenever no non-empty dynamic grid is available.
        this.setContentView(R.layout.function_main);

        View weixinView = findViewById(R.id.qf_main_grid_weixin);
        applyGridHeight(weixinView);

        View manualView = findViewById(R.id.qf_main_grid_instruction_manual);
        applyGridHeight(manualView);

        View recordView = findViewById(R.id.qf_main_grid_bussniss_record);
        applyGridHeight(recordView);

        View balanceView = findViewById(R.id.qf_main_grid_balance);
        applyGridHeight(balanceView);

        View weiboView = findViewById(R.id.qf_main_weiboshare);
        applyGridHeight(weiboView);

        View shareView = findViewById(R.id.qf_main_grid_share_to_friends);
        applyGridHeight(shareView);

        View bbsView = findViewById(R.id.qf_main_grid_bbs);
        applyGridHeight(bbsView);

        memberView = findViewById(R.id.qf_main_grid_member);
        applyGridHeight(memberView);

        View trainView = findViewById(R.id.qf_main_grid_swipecreditcard_train);
        applyGridHeight(trainView);

        balanceView.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        bbsView.setOnClickListener(this);
        recordView.setOnClickListener(this);
        trainView.setOnClickListener(this);
        memberView.setOnClickListener(this);
        manualView.setOnClickListener(this);
        weixinView.setOnClickListener(this);

        // The member tile shows its unread mark until isMemberClicked reports true.
        if (BaseApplication.dataEngine.isMemberClicked()) {
            View icon = findViewById(R.id.qf_main_grid_member_unread);
            icon.setVisibility(View.INVISIBLE);
        } else {
            View icon = findViewById(R.id.qf_main_grid_member_unread);
            icon.setVisibility(View.VISIBLE);
        }

    }

    private void applyGridHeight(View view) {
        // Relies on the view already having layout params, which views inflated inside a parent
        // layout carry.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = gridHeight;
        view.setLayoutParams(layoutParams);
        QfLog.logInfo("measureHeight is : " + gridHeight);
    }

    public final void setGridInfos(ArrayList<GridInfo> info) {
        // Passing null reuses BaseApplication.gridInfos. A missing or empty list falls back to the
        // fixed layout instead of drawing the dynamic one.
        if (info == null) {
            gridInfos = BaseApplication.gridInfos;
        } else {
            gridInfos = info;
        }

        if (gridInfos == null || gridInfos.size() <= 0) {
            initView();
            return;
        }

        setContentView(R.layout.function_main_qianhai);

        ArrayList<BannerHead> bannerHeads = BaseApplication.bannerHeads;
        // Banner source: a non-empty in-memory list is drawn, and an empty one hides the header.
        // Only when the list is null is the cached "header" JSON tried; any parse error or empty
        // result there also hides the header.
        if (bannerHeads != null && bannerHeads.size() > 0) {
            initBanner(bannerHeads);
        } else if (bannerHeads != null && bannerHeads.size() == 0) {
            // an empty banner list hides the header
            findViewById(R.id.qf_main_header).setVisibility(View.GONE);
        } else {
            // below for local cache
            boolean headerParsed = false;
            SharedPreferences sp = getSharedPreferences("jsonShare", 0);
            String json = sp.getString("header", "");
            if (!json.equals("")) {
                try {
                    ArrayList<BannerHead> datas = Utils.parseBannerHeads(json);
                    if (datas.size() > 0) {
                        initBanner(datas);
                        headerParsed = true;
                    }
                } catch (Exception e) {
                }
            }
            if (!headerParsed) {
                findViewById(R.id.qf_main_header).setVisibility(View.GONE);
            }

        }

        // The dynamic layout already contains the first row inside grid_list; further rows are
        // inflated and appended to it.
        final LinearLayout viewGroup = (LinearLayout) findViewById(R.id.grid_list);

        // Each row holds three tiles, so the loop acts only at i == 0 and wherever i + 1 is a
        // multiple of 3. With 7 tiles, i = 0 fills tiles 0 to 2, i = 2 adds a row for tiles 3 to
        // 5, and i = 5 adds a row for tile 6, where the two cells past the end stay hidden.
        for (int i = 0; i < gridInfos.size(); i++) {
            View v;
            if (i == 0) {
                // the first grid row is inside the layout
                bindGridRow(viewGroup, gridInfos, i - 1);

            } else if ((i + 1) % 3 == 0) {
                // every new grid row
                v = View.inflate(this, R.layout.function_main_grid_rows, null);

                viewGroup.addView(v);

                // Here i is the last tile of the previous row, so the new row gets tiles i + 1 to
                // i + 3.
                bindGridRow(v, gridInfos, i);

            }

        }

    }

    /**
     * Fills the left, middle and right cells of row v with tiles index + 1, index + 2 and index +
     * 3. Each cell sits in its own try block, so an out-of-range index or any other error hides
     * only that cell and the other cells are still filled.
     */
    private void bindGridRow(View v, final List<GridInfo> gridInfos, int index) {
        net.tsz.afinal.a_2 mFB = net.tsz.afinal.a_2
                .a(this);
        net.tsz.afinal.a_2.a(Bitmap.CompressFormat.PNG);
        mFB.b();
        mFB.a();

        GridInfo gridInfo;

        // a missing item leaves its cell hidden
        try {
            gridInfo = gridInfos.get(index + 1);

            TextView textView = (TextView) v
                    .findViewById(R.id.qf_function_grid1_text);
            // The tile's action URL is the text shown under its icon. The same value is the key in
            // newIconPrefs and the page title passed to openWebPage.
            textView.setText(gridInfo.getActionUrl());

            ImageView unread = (ImageView) v
                    .findViewById(R.id.qf_main_grid_unread1);
            ImageView topImg = (ImageView) v
                    .findViewById(R.id.qf_function_grid1_img);

            // Decides the new-label and grayscale state before the cell is made visible.
            applyGridItemState(gridInfo, topImg, unread);
            mFB.a(topImg, gridInfo.getIconUrl());

            View view = v.findViewById(R.id.qf_main_grid_left);
            applyGridHeight(view);
            view.setVisibility(View.VISIBLE);
            // The listener carries the tile and its unread view, so onGridItemClick can hide the
            // label after the first tap.
            view.setOnClickListener(new AppMainGridClickListener(this, gridInfo,
                    unread));

        } catch (Exception e) {
        }

        try {
            gridInfo = gridInfos.get(index + 2);

            TextView textView = (TextView) v
                    .findViewById(R.id.qf_function_grid2_text);
            textView.setText(gridInfo.getActionUrl());

            ImageView unread = (ImageView) v
                    .findViewById(R.id.qf_main_grid_unread2);
            ImageView topImg = (ImageView) v
                    .findViewById(R.id.qf_function_grid2_img);

            applyGridItemState(gridInfo, topImg, unread);
            mFB.a(topImg, gridInfo.getIconUrl());

            View view = v.findViewById(R.id.qf_main_grid_middle);
            applyGridHeight(view);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new AppMainGridClickListener(this, gridInfo,
                    unread));
        } catch (Exception e) {
        }

        try {
            gridInfo = gridInfos.get(index + 3);

            TextView textView = (TextView) v
                    .findViewById(R.id.qf_function_grid3_text);
            textView.setText(gridInfo.getActionUrl());

            ImageView unread = (ImageView) v
                    .findViewById(R.id.qf_main_grid_unread3);
            ImageView topImg = (ImageView) v
                    .findViewById(R.id.qf_function_grid3_img);

            applyGridItemState(gridInfo, topImg, unread);
            mFB.a(topImg, gridInfo.getIconUrl());

            View view = v.findViewById(R.id.qf_main_grid_right);
            applyGridHeight(view);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new AppMainGridClickListener(this,
                    gridInfo, unread));
        } catch (Exception e) {
        }

    }

    private void applyGridItemState(GridInfo info, ImageView img,
            ImageView newLabel) {
        // Any entry of app_grid_new_show that contains the tile's action URL as a substring marks
        // the tile as new by overwriting its title with "99". For example, an entry "PAY_NEW"
        // marks a tile whose action URL is "PAY". The title is changed on the shared GridInfo
        // object itself.
        String[] arrIdList = getResources().getStringArray(
                R.array.app_grid_new_show);
        for (String item : arrIdList) {
            if (item.contains(info.getActionUrl())) {
                info.setTitle("99");
            }
        }

        if ("99".equals(info.getTitle())) {
            // A new tile shows its label only until its action URL has been stored as true, which
            // onGridItemClick does on the first tap.
            if (!newIconPrefs.getBoolean(info.getActionUrl(), false)) {
                newLabel.setVisibility(View.VISIBLE);
            }
        }

        // disabled items are drawn in grayscale
        if ("1".equals(info.getBadge())) {
            // Saturation 0 removes all colour, turning the icon gray while its shape stays
            // readable.
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            img.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }

    }

    /**
     * Checks run in order: a disabled tile (badge "1") only shows a toast, even if it is marked
     * new. A tile with label "1" runs a native action named by its target URL, with its extra as
     * parameters. Any other tile opens its target URL as a web page titled with its action URL.
     */
    void onGridItemClick(GridInfo info, ImageView newLabel) {
        if ("1".equals(info.getBadge())) {
            Toaster.showShortToast(this, getString(R.string.unable_function));
        } else if ("99".equals(info.getTitle())) {
            if ("1".equals(info.getLabel())) {
                handleGridAction(info.getTargetUrl(), info.getExtra());
            } else {
                openWebPage(info.getActionUrl(), info.getTargetUrl());
            }
            // Stored as seen right after the launch call, so the new-label stays hidden on later
            // draws. commit writes synchronously.
            newIconPrefs.edit().putBoolean(info.getActionUrl(), true).commit();
            newLabel.setVisibility(View.INVISIBLE);
        } else if ("1".equals(info.getLabel())) {
            handleGridAction(info.getTargetUrl(), info.getExtra());
        } else {
            openWebPage(info.getActionUrl(), info.getTargetUrl());
        }
    }

    /**
     * Each code passed to startSwipeOperate with this handler has a matching case in handleMessage,
     * so keep the two in step. Actions that need the network show dialog 1 when offline. Unknown
     * actions do nothing.
     */
    void handleGridAction(String action, String params) {
        if ("E_YUE".equals(action)) {
            openBalance();
        } else if ("E_HUANKUAN".equals(action)) {
            if (!Utils.isNetworkAvailable(AppMainActivity.this)) {
                showDialog(1);
            } else {
                ((QfMainActivity) getParent()).startSwipeOperate(handler, 6);
            }
        } else if ("E_ZHUANZHANG".equals(action)) {
            if (!Utils.isNetworkAvailable(AppMainActivity.this)) {
                showDialog(1);
            } else {
                ((QfMainActivity) getParent()).startSwipeOperate(handler, 2);
            }
        } else if ("E_WODEKEHU".equals(action)) {
            // A display value of "1", as a string or a number since it is joined to text, sets
            // prepaidShown; any other value clears it. A missing key leaves the flag as it was, and
            // malformed JSON is ignored. handleMessage case 3 reads this flag.
            if (params != null && !params.equals("")) {
                try {
                    JSONObject object = new JSONObject(params);
                    if (object.has("display")) {
                        if (("" + object.get("display")).equals("1")) {
                            AppConfig.prepaidShown = true;
                        } else {
                            AppConfig.prepaidShown = false;
                        }
                    }
                } catch (Exception e) {
                }
            }
            openClientManager();
        } else if ("E_SHUAKAXUNLIAN".equals(action)) {
            openSwipeTrain();
        } else if ("E_TUIJIANWOMEN".equals(action)) {
            shareApp();
        } else if ("E_WEIXINKEFU".equals(action)) {
            openWeixinCustomerService();
        } else if ("E_SHOUJICHONGZHI".equals(action)) {
            if (!Utils.isNetworkAvailable(AppMainActivity.this)) {
                showDialog(1);
            } else {
                ((QfMainActivity) getParent()).startSwipeOperate(handler, 11);
            }
        } else if ("E_YUSHOUQUAN".equals(action)) {
            if (!Utils.isNetworkAvailable(AppMainActivity.this)) {
                showDialog(1);
            } else {
                ((QfMainActivity) getParent()).startSwipeOperate(handler, 12);
            }
        } else if ("E_UMENGFEEDBACK".equals(action)) {
            if (!Utils.isNetworkAvailable(AppMainActivity.this)) {
                showDialog(1);
            } else {
                ((QfMainActivity) getParent()).startSwipeOperate(handler, 13);
            }
        } else if ("E_UPDATE_FIRMWARE".equals(action)) {
            if (!Utils.isNetworkAvailable(AppMainActivity.this)) {
                showDialog(1);
            } else {
                ((QfMainActivity) getParent()).startSwipeOperate(handler, 15);
            }
        }
    }

    private void initBanner(ArrayList<BannerHead> datas) {
        // Any failure while building the pager or the dots hides the whole header instead of
        // leaving a half-built banner.
        try {
            imageLoader = new AQuery(this);
            String bannerDir = StoragePaths.getBannerDirectory();
            if (bannerDir != null) {
                // AQuery's cache directory is pointed at the banner directory only when one is
                // available; otherwise AQuery's own default stays.
                AQUtility.setCacheDir(new File(bannerDir));
            }
            // Cancels any rotation left from an earlier banner before the pages and bannerCount
            // are replaced.
            handler.removeMessages(14);
            bannerPager = (ViewPager) findViewById(R.id.banner);
            fillBannerPages(datas);
            buildDots(datas);
        } catch (Exception e) {
            findViewById(R.id.qf_main_header).setVisibility(View.GONE);
        }

    }

    final void scheduleBannerRotation() {
        // With 0 or 1 pages there is nothing to rotate, so no message is posted.
        if (bannerCount > 1) {
            // Removing first keeps a single pending rotation message, so repeated calls from
            // onResume and fillBannerPages do not speed up the rotation.
            handler.removeMessages(14);
            handler.sendEmptyMessageDelayed(14, 3000);
        }
    }

    final void updateDots() {
        // Needs buildDots to have run, since dotViews is created there.
        for (int i = 0; i < dotViews.size(); i++) {
            ImageView dot = dotViews.get(i);
            if (currentBanner == i) {
                dot.setImageResource(R.drawable.banner_dot_current);
            } else {
                dot.setImageResource(R.drawable.banner_dot_default);
            }
        }
    }

    private void fillBannerPages(ArrayList<BannerHead> data) {
        bannerViews = new ArrayList<View>();
        int size = data.size();

        // One page view per banner, in list order, so page index i matches data index i and dot i.
        for (int i = 0; i < size; i++) {
            BannerHead bannerHead = data.get(i);
            String imgUrl = bannerHead.getImageUrl();
            View v = getLayoutInflater().inflate(
                    R.layout.function_main_header_item, null);
            v.setOnClickListener(new BannerClickListener(this, bannerHead));
            ImageView iv = (ImageView) v.findViewById(R.id.qf_main_header_img);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            bannerViews.add(v);

            // use the cached file when present, else load from the network
            File cacheFile = imageLoader.getCachedFile(imgUrl);
            if (cacheFile != null) {
                imageLoader.id(iv).image(cacheFile, true, 0,
                        new AppMainImageCacheCallback(this, iv, imgUrl));

            } else {
                loadImage(iv, imgUrl);
            }
        }

        bannerAdapter = new AppMainPagerAdapter(this, bannerViews);
        bannerPager.setAdapter(bannerAdapter);
        // Each rebuild starts again at the first page, and bannerCount is set before rotation is
        // scheduled, because scheduleBannerRotation reads it.
        currentBanner = 0;
        bannerCount = size;
        bannerPager.setCurrentItem(currentBanner);

        bannerPager
                .setOnPageChangeListener(new AppMainPageChangeListener(this));

        bannerPager.setOnTouchListener(new AppMainTouchListener(this));

        // Scheduled before buildDots runs. This is fine because the delayed message can only be
        // handled on the main thread after initBanner has returned and dotViews exists.
        scheduleBannerRotation();

    }

    private void buildDots(ArrayList<BannerHead> data) {
        LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dots);
        dotViews = new ArrayList<ImageView>();
        // The dot matching currentBanner, which is 0 after fillBannerPages, starts highlighted.
        for (int i = 0; i < data.size(); i++) {
            View dotView = getLayoutInflater().inflate(
                    R.layout.function_main_header_dot, null);
            ImageView dotImg = (ImageView) dotView
                    .findViewById(R.id.qf_main_header_dot_img);
            dotViews.add(dotImg);
            if (currentBanner == i) {
                dotImg.setImageResource(R.drawable.banner_dot_current);
            } else {
                dotImg.setImageResource(R.drawable.banner_dot_default);
            }
            dotLayout.addView(dotView);
        }

    }

    void loadImage(ImageView iv, String imgUrl) {
        // A null or blank URL loads nothing and leaves the view as inflated.
        if (imgUrl != null && !imgUrl.trim().equals("")) {
            imageLoader.id(iv).image(
                    imgUrl, true, true, 0, 0,
                    new AppMainImageNetworkCallback(this));
        }
    }

    private void openWeixinCustomerService() {
        Intent intent = new Intent(this, WeiXWaitressesActivity.class);
        startActivity(intent);
        AnalyticsHelper.onEvent(this, "WEIXIN_CUSTOMER_SERVER");
    }

    private void shareApp() {
        AnalyticsHelper.onEvent(this, "CLICK_RECOMMAND");
        // Opens the share panel with the platforms registered in onCreate.
        socialService.openShare(this, false);
    }

    final void openWebPage(String titleName, String url) {
        Intent ferrymanInter = new Intent(
                AppMainActivity.this, AppMainWebActivity.class);
        Bundle extras = new Bundle();
        // Only one fixed title string turns on the share menu of the web page; every page gets the
        // refresh icon and the URL as webURL.
        if ("店铺口碑".equals(titleName)) {
            extras.putBoolean("hasShareMenu", true);
        }
        extras.putString("titleName",
                titleName);

        extras.putInt("iconId",
                R.drawable.topbar_refresh_icon);
        extras.putString("webURL", url);
        ferrymanInter.putExtras(extras);
        startActivity(ferrymanInter);
    }

    @Override
    public final void a(com.tencent.mm.sdk.openapi.b baseResp) {
        String result;

        switch (baseResp.a) {
        case -4:
            result = "权限决绝";
            break;
        case -2:
            result = "用户取消";
            break;
        case 0:
            result = "成功";
            break;
        default:
            result = "位置";
            break;
        }

        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        // Handles the nine tiles of the fixed layout only. Tiles that need the network check it
        // here or in the open helpers, then hand a code to the parent.
        switch (v.getId()) {
        case R.id.qf_main_grid_swipecreditcard_train: {
            openSwipeTrain();
            break;
        }
        case R.id.qf_main_grid_share_to_friends: {
            shareApp();
            break;
        }
        case R.id.qf_main_grid_instruction_manual: {
            AnalyticsHelper.onEvent(this, "ELECTRONIC_MANUAL");
            Intent intent = new Intent(AppMainActivity.this,
                    InstructionBookletActivity.class);
            startActivity(intent);
            break;
        }
        case R.id.qf_main_grid_weixin: {
            openWeixinCustomerService();
            break;
        }

        case R.id.qf_main_grid_member: {
            // The click is stored before isMemberClicked is checked below, and the local unread
            // mark is hidden at once.
            BaseApplication.dataEngine.prefs.edit().putBoolean("click_member", true)
                    .commit();
            findViewById(R.id.qf_main_grid_member_unread).setVisibility(
                    View.INVISIBLE);

            // The parent's badge is hidden only when a parent exists and isMemberClicked reports
            // true; the cast to QfMainActivity happens only after the null check.
            if (BaseApplication.dataEngine.isMemberClicked() && getParent() != null) {
                ((QfMainActivity) getParent())
                        .findViewById(R.id.member_tip_badge)
                        .setVisibility(View.INVISIBLE);
            }

            openClientManager();
            break;
        }
        case R.id.qf_main_grid_bussniss_record: {
            AnalyticsHelper.onEvent(this, "BUSSNIESS_RECORD");
            // Offline, dialog 1 is shown and no code is sent; online, code 10 goes to the parent.
            if (!Utils.isNetworkAvailable(AppMainActivity.this)) {
                showDialog(1);
            } else {
                QfMainActivity gp = (QfMainActivity) getParent();
                gp.startSwipeOperate(handler, 10);
            }
            break;
        }

        case R.id.qf_main_grid_balance: {
            openBalance();
            break;
        }
        case R.id.qf_main_weiboshare: {
            AnalyticsHelper.onEvent(this, "CLICK_WEIBO");
            Intent wb = new Intent(AppMainActivity.this, WeiBoActivity.class);
            startActivity(wb);
            break;
        }
        case R.id.qf_main_grid_bbs: {
            AnalyticsHelper.onEvent(this, "CLICK_BBS");
            if (!Utils.isNetworkAvailable(AppMainActivity.this)) {
                showDialog(1);
            } else {
                QfMainActivity gp = (QfMainActivity) getParent();
                gp.startSwipeOperate(handler, 8);
            }
            break;
        }
        }

    }

    private void openSwipeTrain() {
        // Network check, then code 5, which handleMessage turns into the swipe-training screen.
        if (!Utils.isNetworkAvailable(AppMainActivity.this)) {
            showDialog(1);
        } else {
            QfMainActivity gp = (QfMainActivity) getParent();
            gp.startSwipeOperate(handler, 5);
        }
    }

    private void openBalance() {
        // Network check, then code 1, which handleMessage turns into the balance history screen.
        if (!Utils.isNetworkAvailable(AppMainActivity.this)) {
            showDialog(1);
        } else {
            QfMainActivity gp = (QfMainActivity) getParent();
            gp.startSwipeOperate(handler, 1);
        }
    }

    private void openClientManager() {
        // Network check, then code 3; handleMessage picks the client screen from prepaidShown and
        // the first-use flag.
        if (!Utils.isNetworkAvailable(AppMainActivity.this)) {
            showDialog(1);
        } else {
            QfMainActivity gp = (QfMainActivity) getParent();
            gp.startSwipeOperate(handler, 3);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning early also ends the banner chain, because case 14 is the only place that
        // re-posts it.
        if (destroyed) {
            return false;
        }

        // Read once per message. Cases 15, 12 and 11 ask the session again themselves.
        boolean isLogin = BaseApplication.instance.userSession.isLoggedIn();

        switch (msg.what) {
        // Most cases follow one rule: a logged-in user goes straight to the target screen. A
        // logged-out user whose reader type is -1 is sent to ChooseQPOSTypeActivity with isFirst
        // false, and any other reader type also gets the target screen.
        case 1: {
            AnalyticsHelper.onEvent(this, "CLICK_BALANCE_SEARCH");
            if (isLogin) {
                Intent intent = new Intent(this, BalanceHistoryActivity.class);
                // Type 5 is passed on to BalanceHistoryActivity on both paths that open it.
                intent.putExtra("type", 5);
                startActivity(intent);

            } else {
                if (BaseApplication.dataEngine.getReaderType() == -1) {
                    Intent chooseIntent = new Intent();
                    chooseIntent.setClass(this, ChooseQPOSTypeActivity.class);
                    chooseIntent.putExtra("isFirst", false);
                    startActivity(chooseIntent);
                } else {
                    Intent intent = new Intent(this, BalanceHistoryActivity.class);
                    intent.putExtra("type", 5);
                    startActivity(intent);
                }
            }
            break;
        }

        case 10: {
            startActivity(new Intent(this, BusinessRecordActivity.class));
            break;
        }

        case 2: {
            AnalyticsHelper.onEvent(this, "CLICK_TRS_TRS");
            // A status of "0" shows the terminal-status toast and leaves the case before any
            // screen opens; case 6 does the same with creditStatus.
            if (BaseApplication.trsStatus.equals("0")) {
                Toaster.showLongToast(
                        this,
                        getResources().getString(
                                R.string.app_terminal_status_exception));
                break;
            }

            if (isLogin) {
                startActivity(new Intent(this, TrsPayHistoryActivity.class));
            } else {
                if (BaseApplication.dataEngine.getReaderType() == -1) {
                    Intent chooseIntent = new Intent();
                    chooseIntent.setClass(this, ChooseQPOSTypeActivity.class);
                    chooseIntent.putExtra("isFirst", false);
                    startActivity(chooseIntent);
                } else {
                    startActivity(new Intent(this, TrsPayHistoryActivity.class));
                }
            }

            break;
        }
        case 9: {
            Intent intent = new Intent(this, AppRelationActivity.class);
            intent.putExtra("visit_url",
                    "http://m.payapp.example/syb/?utm_source=qpos_android");
            startActivity(intent);
            break;
        }
        case 6: {
            AnalyticsHelper.onEvent(this, "CLICK_CREDITCARD_PAYMENT");
            if (BaseApplication.creditStatus.equals("0")) {
                Toaster.showLongToast(
                        this,
                        getResources().getString(
                                R.string.app_terminal_status_exception));
                break;
            }

            if (isLogin) {
                startActivity(new Intent(this, CreditPayHistoryActivity.class));
            } else {
                if (BaseApplication.dataEngine.getReaderType() == -1) {
                    Intent chooseIntent = new Intent();
                    chooseIntent.setClass(this, ChooseQPOSTypeActivity.class);
                    chooseIntent.putExtra("isFirst", false);
                    startActivity(chooseIntent);
                } else {
                    startActivity(new Intent(this,
                            CreditPayHistoryActivity.class));
                }
            }
            break;
        }
        case 8: {
            startActivity(new Intent(this, BBSActivity.class));
            break;
        }
        case 7: {
            startActivity(new Intent(this, CPSActivity.class));
            break;
        }

        case 4: {
            startActivity(new Intent(this, LoanActivity.class));
            break;
        }

        case 5: {
            AnalyticsHelper.onEvent(this, "CLICK_SWIPE_TRAIN");
            if (isLogin) {
                Intent intent = new Intent(this, SwipeTrainDefaultActivity.class);
                intent.putExtra("iconback", true);
                startActivity(intent);
            } else {
                if (BaseApplication.dataEngine.getReaderType() == -1) {
                    Intent chooseIntent = new Intent();
                    chooseIntent.setClass(this, ChooseQPOSTypeActivity.class);
                    chooseIntent.putExtra("isFirst", false);
                    startActivity(chooseIntent);
                } else {
                    Intent intent = new Intent(this, SwipeTrainDefaultActivity.class);
                    intent.putExtra("iconback", true);
                    startActivity(intent);
                }
            }
            break;
        }

        case 15: {
            // Opens the firmware screen only for a logged-in user; otherwise the message does
            // nothing.
            if (BaseApplication.instance.userSession.isLoggedIn()) {
                startActivity(new Intent(this,
                        UpdateFirmwareDefaultActivity.class));
            }
            break;
        }
        case 3: {
            AnalyticsHelper.onEvent(this, "CLICK_MEMBER");
            // While the client card is on first use, prepaidShown picks
            // ClientManagerDefaultActivity; otherwise the client list opens.
            if (BaseApplication.dataEngine.prefs.getBoolean("is_first_use_client_card",
                    true)) {
                if (AppConfig.prepaidShown) {
                    startActivity(new Intent(this,
                            ClientManagerDefaultActivity.class));
                } else {
                    startActivity(new Intent(this, ClientListActivity.class));
                }
            } else {
                startActivity(new Intent(this, ClientListActivity.class));
            }
            break;
        }

        case 13: {
            AnalyticsHelper.onEvent(this, "CLICK_FEEDBACK");
            FeedbackAgent agent = new FeedbackAgent(this);
            UserInfo info = agent.getUserInfo();
            if (info == null) {
                info = new UserInfo();
            }

            // Keeps any contact and remark the feedback agent already holds, creating empty maps
            // only where none exist, and then overwrites the phone entry.
            Map<String, String> contact = info.getContact();
            Map<String, String> remark = info.getRemark();

            if (contact == null) {
                contact = new HashMap<String, String>();
            }

            if (remark == null) {
                remark = new HashMap<String, String>();
            }

            contact.put("phone", BaseApplication.instance.userSession.getPhone());
            info.setContact(contact);

            if (BaseApplication.terminalIds != null) {
                String sn = BaseApplication.terminalIds;
                if (!sn.equals("null") && !sn.equals("")) {
                    // Brackets are stripped and the string is split on commas, and a remark is
                    // added only when exactly one id results. For example, "[A1]" gives the single
                    // id "A1" and is stored, while "[A1,B2]" gives two ids and stores nothing. The
                    // literal string "null" and the empty string are skipped before this.
                    sn = sn.replace("[", "").replace("]", "");
                    String[] ids = sn.split(",");

                    if (ids.length == 1) {
                        remark.put("ternimalId", ids[0]);
                        info.setRemark(remark);
                    }
                }
            }

            // The user info is set and synced before the feedback screen starts.
            agent.setUserInfo(info);
            agent.sync();
            agent.startFeedbackActivity();
            break;
        }

        case 12: {
            AnalyticsHelper.onEvent(this, "CLICK_PAUTH");
            if (BaseApplication.instance.userSession.isLoggedIn()) {
                startActivity(new Intent(this, PreAuthorizationListActivity.class));
            } else {
                if (BaseApplication.dataEngine.getReaderType() == -1) {
                    Intent chooseIntent = new Intent();
                    chooseIntent.setClass(this, ChooseQPOSTypeActivity.class);
                    chooseIntent.putExtra("isFirst", false);
                    startActivity(chooseIntent);
                } else {

                    // With a known reader type, the pre-authorization first-use flag picks the
                    // intro screen when true (also when the key is missing) and the list screen
                    // otherwise.
                    boolean isFirstUse = BaseApplication.dataEngine.prefs.getBoolean(
                            "is_first_use_pauth", true);

                    if (isFirstUse) {
                        startActivity(new Intent(this,
                                PreAuthorizationActivity.class));
                    } else {
                        startActivity(new Intent(this,
                                PreAuthorizationListActivity.class));
                    }
                }
            }
            break;
        }
        case 11: {
            AnalyticsHelper.onEvent(this, "CLICK_PHONE_REPLENISHING");
            if (BaseApplication.instance.userSession.isLoggedIn()) {
                startActivity(new Intent(this, RechargeDefaultActivity.class));
            } else {
                if (BaseApplication.dataEngine.getReaderType() == -1) {
                    Intent chooseIntent = new Intent();
                    chooseIntent.setClass(this, ChooseQPOSTypeActivity.class);
                    chooseIntent.putExtra("isFirst", false);
                    startActivity(chooseIntent);
                } else {
                    startActivity(new Intent(this,
                            RechargeDefaultActivity.class));
                }
            }
            break;
        }

        case 14: {
            // advance the banner and schedule the next rotation
            if (bannerCount <= 1 || currentBanner < 0
                    || currentBanner >= bannerCount || bannerPager == null) {
                return false;
            }
            // Wraps around to the first page. With 3 banners and currentBanner 2, (2 + 1) % 3
            // gives 0.
            currentBanner = (currentBanner + 1) % bannerCount;
            bannerPager.setCurrentItem(currentBanner);
            updateDots();
            // Re-posts itself, so rotation keeps going every 3000 ms until onPause, initBanner or
            // a check above stops it.
            handler.sendEmptyMessageDelayed(14, 3000);
            break;
        }
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = socialService.getConfig()
                .getSinaSsoHandler();
        // Passes the result to the Sina SSO handler only when one is configured and the request
        // code is 64132; all other results get only the super call.
        if (ssoHandler != null && requestCode == 64132) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    int defaultIndex = 0;

}
