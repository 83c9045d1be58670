/*
 * Shows one member's details (name, number, comments, photo) in a list header above that member's
 * trade records. onCreate takes the member fields from the launching intent. When the intent
 * carries both "src" and a trade bean, it binds MemberService to fetch fresh member data before
 * loading history; otherwise it loads history at once. History replies and member-fetch replies
 * both arrive on fetchHandler, which tells them apart by msg.what. An edit made in
 * MemberEditActivity sets modified, and saveResult then hands the new fields back to the caller
 * when the screen closes.
 */
package net.cyrabex.android.member;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.io.File;
import java.util.ArrayList;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.function.clientmanager.ClientInfo;
import net.cyrabex.android.services.MemberBinder;
import net.cyrabex.android.services.MemberService;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.view.ListViewWithFooterNoClick;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 展示会员的交易明细
 *
 */
public class MemberTradeHistoryActivity extends BaseActivity implements Handler.Callback{
    /**
     * Dialog id that the header's action button passes to showDialog and that onCreateDialog
     * matches to build the confirm dialog.
     */
    private static final int DELETE_DIALOG = 0;

    ListViewWithFooterNoClick listView;
    LayoutInflater inflater;
    /**
     * Stays null until the first history reply reaches fetchHandler's default branch, so
     * updateTradeList and totalTradeCount must not run before then.
     */
    ArrayList trades;
    View headerView;
    TradeHistoryAdapter adapter;
    ProgressBar progressBar;
    /**
     * True from the moment loadHistory sends a request until fetchHandler's default branch
     * receives a reply, so at most one history request is in flight.
     */
    boolean loading;
    TextView headerTitleView;

    private String customerId;
    private String name;
    private String memberNum;
    private String smallUrl;
    private String bigUrl;
    private boolean females;
    private String comments;
    private String type;
    private ImageButton actionButton;

    String src; //表明是通过那个activity来启动自己的
    MemberTradeBean tradeBean; //启动时传过来的交易信息

    MemberService memberService;
    Handler handler;
    /**
     * True only while the bind made in onCreate is still held; the fetch-success branch clears it
     * after unbinding so onDestroy does not unbind a second time.
     */
    private boolean serviceBound;

    /**
     * 控制会员管理界面的 apply save
     * 有修改就set modified=true
     */
    private boolean modified;

    /**
     * AQuery instance that fillHeader uses to look up cached photos and load them into the header.
     */
    private AQuery imageLoader;
    private int screenWidth;

    String title = null;

    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.member_history_activity);
        Intent intent = getIntent();
        imageLoader = new AQuery(this);

        customerId = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        memberNum = intent.getStringExtra("memberNum");
        smallUrl = intent.getStringExtra("smallUrl");
        bigUrl = intent.getStringExtra("bigUrl");
        females = intent.getBooleanExtra("females", true);
        comments = intent.getStringExtra("comments");
        type = intent.getStringExtra("type");
        src = intent.getStringExtra("src");

        progressBar  = (ProgressBar) findViewById(R.id.progressBar1);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // The progress bar is made 10 pixels wider than the screen, e.g. a 720-pixel-wide display
        // gives a 730-pixel bar.
        screenWidth += 10;
        ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
        lp.width = screenWidth;
        progressBar.setLayoutParams(lp);

        TextView titleView =  (TextView)findViewById(R.id.textView1);
        titleView.setText(getResources().getString(R.string.trade_title));
        View editButton = findViewById(R.id.rightbtn);
        editButton.setClickable(false);
        Button back = (Button) findViewById(R.id.btn_back);
        Drawable drawable = getResources().getDrawable(R.drawable.btn_back_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        back.setCompoundDrawables(null, null, drawable, null);

        // The result is set before finish so the caller receives any edited member data.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveResult();
                finish();
            }
        });

        editButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                openEditor();
            }
        });

        ((ImageView)findViewById(R.id.img_right)).setBackgroundDrawable(getResources().getDrawable(R.drawable.member_manage_msg_tpl));
        ((TextView)findViewById(R.id.txt_right)).setText("编辑");

        // The edit button is visible only when the launching intent's type is "modify"; otherwise
        // it is invisible but still takes up its space.
        if(type != null && type.equals("modify")){
            editButton.setVisibility(View.VISIBLE);
        }else{
            editButton.setVisibility(View.INVISIBLE);
        }

        inflater = LayoutInflater.from(this);
        listView = (ListViewWithFooterNoClick) findViewById(R.id.listView1);

        // The header is inflated without a parent, filled from the intent values, and added to the
        // list before setAdapter, which older ListView versions require.
        headerView = inflater.inflate(R.layout.member_history_header, null);
        headerTitleView = (TextView) headerView.findViewById(R.id.textView23);
        actionButton = (ImageButton)headerView.findViewById(R.id.button1);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DELETE_DIALOG);
            }
        });
        fillHeader();

        listView.addHeaderView(headerView);
        adapter = new TradeHistoryAdapter(this, (byte) 0);
        listView.setAdapter(adapter);
        // The footer is hidden and made inert; updateTradeList hides it again after each reply.
        listView.getFooterView().setVisibility(View.GONE);

        listView.getFooterView().setClickable(false);
        listView.getFooterView().setFocusable(false);
        listView.getFooterView().setFocusableInTouchMode(false);

        // Its messages go to this activity's handleMessage, which reloads history unless the
        // activity is finishing.
        handler = new Handler(this);

        tradeBean = (MemberTradeBean) intent.getSerializableExtra("tradebean");

        // serviceBound records this bind for onDestroy. History is loaded only after the
        // member fetch replies, whichever way it ends.
        if(src != null && tradeBean != null){ //如果是从交易成功界面来的，需要拉取最新的信息
            AnalyticsHelper.onEvent(this, "MEMBER_TRADEINFO_DISPLAY_FROM_RESULT");
            Intent startIntent = new Intent(this, MemberService.class);
            bindService(startIntent, connection, Context.BIND_AUTO_CREATE);
            serviceBound = true;
        }else{
            loadHistory();
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Once connected, asks the service for the member by customerId with fetchHandler as the reply
     * target, and shows the fetching title until a reply comes back.
     */
    ServiceConnection connection = new ServiceConnection(){
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            memberService = ((MemberBinder)iBinder).getService();
            ClientInfo member = new ClientInfo();
            member.setCustomerId(customerId);
            memberService.getMember(member, fetchHandler);
            TextView title = (TextView)findViewById(R.id.textView1);
            title.setText(R.string.fetch_member_info);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            memberService = null;
        }
    };

    private Handler fetchHandler = new Handler(){ //拉取会员资料和交易明细的handler
        @Override
        public void handleMessage(Message msg){
            ((TextView)findViewById(R.id.textView1)).setText(R.string.trade_title);
            switch(msg.what){
                // On any of these errors the header keeps the intent values and history is loaded
                // with the intent's customerId; the service stays bound, so onDestroy unbinds it.
                case Constants.NO_NETWORK_ERROR:
                    loadHistory();
                    return;
                case Constants.MEMBER_SERVICE_ERROR:
                case Constants.THREAD_NETWORK_ERROR:
                    loadHistory();
                    return;
                case Constants.FETCH_MEMBER_ERROR:
                    loadHistory();
                    return;
                case Constants.FETCH_MEMBER_SUCCESS:
                {
                    // The service is needed for this one fetch only, so it is unbound here and the
                    // flag is cleared to keep onDestroy from unbinding twice.
                    unbindService(connection);
                    serviceBound = false;

                    Bundle b = msg.getData();
                    String respStr = b.getString("resp");
                    try {
                        // A missing "data" object throws and leaves every field unchanged; a
                        // missing key inside it becomes "", e.g. no "vip" makes memberNum "", and
                        // fillHeader then leaves the number view's old text in place.
                        JSONObject respJson = new JSONObject(respStr);
                        JSONObject dataJson = respJson.getJSONObject("data");
                        customerId = dataJson.optString("customer_id");
                        memberNum = dataJson.optString("vip");
                        name = dataJson.optString("name");
                        smallUrl = dataJson.optString("small_logo_url");
                        bigUrl = dataJson.optString("clogo_url");
                        comments = dataJson.optString("comment");

                        fillHeader();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // History is requested even when parsing failed, using whatever customerId is
                    // current.
                    loadHistory();
                }
                return;
                // Drops the service reference without loading history or unbinding.
                case Constants.THREAD_FAILED:
                    memberService = null;
                    return;
                // Any other what value counts as a history reply; loading is cleared first so a
                // later request can run, and the list is replaced only when obj is an ArrayList.
                default: //交易明细请求的返回
                    loading = false;
                    if (msg.obj instanceof ArrayList) {
                        trades = (ArrayList) msg.obj;
                        updateTradeList();
                    }
                    return;
            }
        }
    };

    /**
     * 发起交易明细请求，正在加载时不重复请求
     */
    final void loadHistory(){
        // A call made while a request is in flight returns without sending another.
        if(!loading){
            loading = true;
            progressBar.setVisibility(View.VISIBLE);
        }else
            return;

        Bundle bundle = new Bundle();
        // customerId may already have been replaced by the member-fetch reply, so the request
        // follows the latest member data.
        bundle.putString("userid", BaseApplication.instance.userSession.getUserId());
        bundle.putString("customer_id", customerId);
        TradeHistoryManager historyManager = new TradeHistoryManager();
        historyManager.requestHistory(bundle, fetchHandler);
    }

    /**
     * 填充头部的会员信息
     */
    private void fillHeader(){
        // The name is written whenever it is non-null, even if empty, while the number and
        // comments are written only when non-empty, so an empty value keeps the previous text.
        TextView nameView = (TextView) headerView.findViewById(R.id.textView19);
        if (name != null) {
            nameView.setText(name);
        }

        TextView memberNumView = (TextView)headerView.findViewById(R.id.textView20);
        if(memberNum != null && !memberNum.equals(""))
            memberNumView.setText(memberNum);

        TextView commentsView = (TextView) headerView.findViewById(R.id.textView22);
        if(comments != null && !comments.equals("")) {
            commentsView.setText(comments);
        }

        ImageView imageView = (ImageView) headerView.findViewById(R.id.imageView1);
        // The photo comes from bigUrl; a cached copy is shown straight from the cache, otherwise
        // AQuery loads it from the URL.
        File cachedFile = this.imageLoader.getCachedFile(bigUrl);
        if (cachedFile != null) {
            QfLog.logDebug(" aq use cachedfile file path " + cachedFile.getAbsolutePath());
            ((AQuery)imageLoader.id(imageView)).image(imageLoader.getCachedImage(bigUrl));
        } else {
            ((AQuery)imageLoader.id(imageView)).image(bigUrl);
        }
    }

    /**
     * 有交易记录时显示交易列表的标题，否则隐藏
     */
    private void updateTradeList(){
        View tradeTitle = headerView.findViewById(R.id.layout_trade_title);
        // The trade-list title shows only for a non-empty list, e.g. zero records hide it and
        // leave just the member header.
        if (trades.size() > 0) {
            tradeTitle.setVisibility(View.VISIBLE);
        } else {
            tradeTitle.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
        listView.getFooterView().setVisibility(View.GONE);
    }

    /**
     * 拨打客服电话
     */
    private void callServicePhone(){
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + getResources().getString(R.string.service_phone))));
    }

    /**
     * Sets result code 98 with the current member fields only after an edit; with no edit the
     * caller gets no result from here.
     */
    protected final void saveResult(){
        if (modified) {
            Intent intent = new Intent(this, MembersManageActivity2.class);
            intent.putExtra("id", customerId);
            intent.putExtra("name", name);
            intent.putExtra("memberNum", memberNum);
            intent.putExtra("smallUrl", smallUrl);
            intent.putExtra("bigUrl", bigUrl);
            intent.putExtra("females", females);
            intent.putExtra("comments", comments);
            this.setResult(98, intent);
        }
    }

    protected final void showToast(String text){
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Request code 100 is the one onActivityResult checks for when the editor returns.
     */
    protected final void openEditor(){
        Intent intent = new Intent(this, MemberEditActivity.class);
        intent.putExtra("type", "modify");
        intent.putExtra("id", customerId);
        intent.putExtra("name", name);
        intent.putExtra("memberNum", memberNum);
        intent.putExtra("smallUrl", smallUrl);
        intent.putExtra("bigUrl", bigUrl);
        intent.putExtra("females", females);
        intent.putExtra("comments", comments);
        startActivityForResult(intent, 100);
    }

    /**
     * Sums getCount over every record, e.g. records with counts 2 and 3 give 5; an empty list
     * gives 0, and trades must already be set.
     */
    protected final int totalTradeCount(){
        int total = 0;
        for(int i = 0; i < trades.size(); i++){
            MemberTradeBean bean = (MemberTradeBean)trades.get(i);
            total += bean.getCount();
        }
        return total;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the editor applies; the returned fields replace the current
        // ones, modified is set so saveResult reports them, and the header is refilled.
        if(requestCode == 100 && resultCode == 1){
            customerId = data.getStringExtra("id");
            name = data.getStringExtra("name");
            memberNum = data.getStringExtra("memberNum");
            smallUrl = data.getStringExtra("smallUrl");
            bigUrl = data.getStringExtra("bigUrl");
            females = data.getBooleanExtra("females", true);
            comments = data.getStringExtra("comments");
            modified = true;

            fillHeader();
        }
    }

    /**
     * Saves the result before finishing, for the same reason the back button does.
     */
    public void onBackPressed(){
        saveResult();
        finish();
        super.onBackPressed();
    }

    /**
     * Returning false lets the Handler also run its own handleMessage after this callback.
     */
    public boolean handleMessage(Message msg){

        if(!isFinishing()) {
            loadHistory();
        }
        return false;
    }

    protected Dialog onCreateDialog(int id){
        Dialog dialog = null;
        switch (id){
            case DELETE_DIALOG:
                // The message joins two string resources; the positive button closes the dialog
                // and opens the service-phone dialer, while the negative button only closes it.
                dialog = new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.member_trade_history_cancel_confirm) + getResources().getString(R.string.member_delete_confirm))
                        .setPositiveButton(getResources().getString(R.string.member_delete_confirm_no),new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                callServicePhone();
                            }
                        }).setNegativeButton(getResources().getString(R.string.member_delete_confirm_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                dialogInterface.cancel();
                            }
                        }).create();
                break;
        }
        return dialog;
    }

    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only if the bind from onCreate is still in place.
        if(serviceBound) {
            unbindService(connection);
        }
    }
}
