/*
 * Shows the signed-in user's members from a local database, lets the user filter them by phone
 * digits typed into a search field, and builds a charge amount in yuan, jiao and fen from an
 * on-screen keypad before starting the card reader. onCreate wires the views and listeners and
 * reads the "tradebean" and "id" extras. It starts a member sync when no id was passed, resends
 * locally stored pending trades, then loads members. allMembers holds the full list and
 * visibleMembers the shown subset, whose indices key memberAdapter.selectionMap and checkedStates.
 * The static helpers take the activity as an argument and change its fields directly.
 */
package net.cyrabex.android.member;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.NoKeyboardTouchListener;
import net.cyrabex.android.R;
import net.cyrabex.android.activity.ReaderActivity;
import net.cyrabex.android.engine.NetworkRequest;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.function.clientmanager.ClientInfo;
import net.cyrabex.android.util.DensityUtils;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.view.ListViewWithFooterNoClick;

public class MembersManageActivity2 extends BaseActivity {

    /**
     * Index of the selected row as text; isSelectedVisible parses it with Integer.parseInt, so it
     * must be null, empty or a decimal integer.
     */
    String selectedPosition = "0";

    private Button digitButton1,digitButton2,digitButton3,digitButton4,digitButton5;
    private Button digitButton6,digitButton7,digitButton8,digitButton9,digitButton0;
    /**
     * Backspace takes a touch listener rather than a click listener, so it sees both press and
     * release; startKeyRepeat starts a thread only while keyPressed is true.
     */
    private ImageButton backspaceButton;
    private Button chargeButton;
    private ProgressBar progressBar;

    private boolean firstLoad = true;
    /**
     * Static so that the static saveMembers can write the sync timestamp; it is assigned in
     * onCreate, so saveMembers needs an instance to have run onCreate first.
     */
    protected static SharedPreferences prefs;

    /**
     * Request codes that onActivityResult matches; openAddMember starts the edit screen with
     * NEW_MEMBER.
     */
    private static final int TRADE_BEAN_FLAG = 999;
    private static final int NEW_MEMBER = 1000;

    /**
     * Result codes that onActivityResult expects back: EDIT_MEMBER_DONE after a member is added,
     * MEMBER_MODIFIED after one is edited.
     */
    private static final int EDIT_MEMBER_DONE = 99;
    private static final int MEMBER_MODIFIED = 98;

    /**
     * Ids handled by onCreateDialog; DIALOG_CONFIRM_NORMAL is passed to BaseActivity, and the
     * others build their own AlertDialog.
     */
    private final static int DIALOG_CONFIRM_NORMAL = 1;
    private final static int DIALOG_CONFIRM = 2;
    private final static int DIALOG_RETRY_SYNC = 15;
    private final static int DIALOG_ERROR_NORMAL       = 10;
    private final static int DIALOG_NOTICE_NORMAL = 5;
    private final static int DIALOG_CONFIRM_TOBIND = 98;
    private final static int DIALOG_EXIT = 13;


    /**
     * Built in a field initializer, so it exists before onCreate; message 8 is sent after the
     * amount text changes and message 12 after a visible member's details change.
     */
    Handler mainHandler = new MainHandler(this);

    ListViewWithFooterNoClick memberListView;
    ListViewWithFooterNoClick tradeListView;
    MemberListAdapter memberAdapter;
    TradeListAdapter tradeAdapter;
    Button footerButton;
    CheckBox femalesCheckBox;

    /**
     * Full member list for the current user, replaced by each loadMembers call; filterMembers and
     * onActivityResult read it to rebuild visibleMembers.
     */
    private ArrayList allMembers;
    ArrayList visibleMembers;
    ArrayList itemList;

    View overlayView;
    EditText searchField;
    View addMemberView;
    View anchorView;
    View focusView;
    private View headerView;
    View tradeHeader;

    /**
     * Used as a regex in replaceAll, so a single space literal strips every space from phone
     * numbers before they are filtered, passed on or charged.
     */
    public static String space = " ";

    /**
     * Maps a visible-list index to a Boolean; toggleChecked unboxes the stored value, so checkAll
     * or uncheckAll must have created the key first.
     */
    HashMap checkedStates = new HashMap();

    LayoutInflater inflater;

    /**
     * keyPressed gates startKeyRepeat; searchMode is set by enterSearchMode, cleared by
     * showListView and checked by onBackPressed; loading is cleared by stopLoading.
     */
    boolean keyPressed;
    boolean pending;
    boolean dirty;
    boolean searchMode;
    boolean loading;

    /**
     * Mirrors the search field text after each insertText call; a null value is turned into an
     * empty string before use.
     */
    String inputBuffer = "";
    String lastQuery = null;
    String displayAmount = "";

    EditText amountField;
    ClientInfo memberDetail;
    ClientInfo currentMember;
    TradeBean selectedTrade;
    
    
    /**
     * Charge total in fen, computed by startCharge from the three digit strings.
     */
    int amountCents;
    /**
     * Member id from the launching intent; when null, onCreate runs a sync and loadMembers
     * highlights the first row instead of a matching member.
     */
    String memberId;

    TradeBean tradeBean;
    ClientInfo customerInfo;

    /**
     * Yuan holds up to six digits; jiao and fen hold one digit each; all start at "0", which shows
     * as ¥0.00.
     */
    String yuanDigits = "0";
    String jiaoDigits = "0";
    String fenDigits = "0";
    //用于标识输入是否完毕
    boolean editing = false;
    //用于标识输入状态 yuanSet 输入圆部分，否则为jiaoSet
    int inputStage = 1;
    /**
     * Records the last amount part that holds an entered digit (0 or 1 yuan, 2 jiao, 3 fen) and
     * tells deleteDigit which part to clear; inputStage instead says where the next digit goes,
     * with 0 meaning entry is complete.
     */
    int decimalStage = 1;
    //用户操作流程是否完成
    private boolean completed = false;
    TelephonyManager telephonyManager;
    int counter = 0;
    /**
     * Set before the sync request starts, so a second pass through onCreate's check sends no
     * duplicate; resetRequested clears it.
     */
    boolean requested = false;
    

    public static int inputMode;

    /**
     * Static so the static deleteLocalImages can build avatar paths; it is assigned in onCreate.
     */
    public static String imageDir;
    public static String memberDir;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.members_home);
        
        imageDir = StoragePaths.getPicturesDirectory();
        visibleMembers = new ArrayList();


        // Hidden at start; when it is visible, onBackPressed closes it before doing anything else.
        overlayView = findViewById(R.id.member_hide);
        
        findViewById(R.id.member_checkOut).setVisibility(View.INVISIBLE);
        overlayView.setVisibility(View.GONE);
        
        inflater = LayoutInflater.from(this);



        //初始化会员列表视图 和头视图
        memberListView = (ListViewWithFooterNoClick)findViewById(R.id.member_info_list);
        allMembers = new ArrayList();
        
        headerView = inflater.inflate(R.layout.members_search_bar_selectable, null);
        memberListView.addHeaderView(headerView);
        // Turning off long-click keeps a long press on the search field from opening the text
        // selection and paste actions.
        headerView.findViewById(R.id.membermanage_searchfield).setLongClickable(false);
        //找出添加会员按钮
        addMemberView = headerView.findViewById(R.id.add_member_tip_container);
        // With header dividers off, no divider line is drawn under the search bar header.
        memberListView.setHeaderDividersEnabled(false); 
        memberAdapter = new MemberListAdapter(this);
        memberListView.setAdapter(memberAdapter);
        memberListView.setOnItemClickListener(new ItemClickListener(this));
        findViewById(R.id.add_member_tip_container).setOnClickListener(new AddMemberListener(this));

        // onResume and onBackPressed move focus here so that the search field loses it.
        focusView = findViewById(R.id.header_view_focus);
        focusView.setOnFocusChangeListener(new SearchViewFocusListener(this));
        memberListView.getFooterView().setOnClickListener(new HeaderClickListener(this));
        progressBar = (ProgressBar) findViewById(R.id.members_progress);


        
        //切换到会员管理页面
        ((TextView)findViewById(R.id.header_title)).setText(getResources().getString(R.string.member_manage));
        
        Button exit_buttom = (Button)findViewById(R.id.exit_buttom);
        Drawable img = getResources().getDrawable(R.drawable.member_edit_add_icon);
        // setCompoundDrawables draws a drawable at its current bounds, so the bounds must be set
        // to its size or the icon stays invisible.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        exit_buttom.setCompoundDrawables(null, null, img, null);
        findViewById(R.id.exit_buttom).setOnClickListener(new AddMemberListener(this));
        
        anchorView = findViewById(R.id.anchor_view);
        anchorView.setOnClickListener(new PopupAnchorClickListener(this));

     // set the font and config
        
        ImageView myView = (ImageView)findViewById(R.id.imageView2);
        myView.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_member_line));
        
       
        
        Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto_LightItalic.ttf");
        
        digitButton1 = (Button)findViewById(R.id.digitButton1);
        digitButton1.setTypeface(tf);
        
        digitButton2 = (Button)findViewById(R.id.digitButton2);
        digitButton2.setTypeface(tf);
        
        digitButton3 = (Button)findViewById(R.id.digitButton3);
        digitButton3.setTypeface(tf);
        
        digitButton4 = (Button)findViewById(R.id.digitButton4);
        digitButton4.setTypeface(tf);
        
        digitButton5 = (Button)findViewById(R.id.digitButton5);
        digitButton5.setTypeface(tf);
        
        digitButton6 = (Button)findViewById(R.id.digitButton6);
        digitButton6.setTypeface(tf);
        
        digitButton7 = (Button)findViewById(R.id.digitButton7);
        digitButton7.setTypeface(tf);
        
        digitButton8 = (Button)findViewById(R.id.digitButton8);
        digitButton8.setTypeface(tf);
        
        digitButton9 = (Button)findViewById(R.id.digitButton9);
        digitButton9.setTypeface(tf);
        
        digitButton0 = (Button)findViewById(R.id.digitButton0);
        digitButton0.setTypeface(tf);
        
        // Each digit button gets its own listener that carries its digit as a one-character
        // string.
        digitButton1.setOnClickListener(createKeyListener("1"));
        digitButton2.setOnClickListener(createKeyListener("2"));
        digitButton3.setOnClickListener(createKeyListener("3"));
        digitButton4.setOnClickListener(createKeyListener("4"));
        digitButton5.setOnClickListener(createKeyListener("5"));
        digitButton6.setOnClickListener(createKeyListener("6"));
        digitButton7.setOnClickListener(createKeyListener("7"));
        digitButton8.setOnClickListener(createKeyListener("8"));
        digitButton9.setOnClickListener(createKeyListener("9"));
        digitButton0.setOnClickListener(createKeyListener("0"));
        
       
        
        chargeButton = (Button) findViewById(R.id.member_checkOut);
        backspaceButton = (ImageButton) findViewById(R.id.backspaceButton);

        chargeButton.setOnClickListener(new ChargeClickListener(this));
        // Amount keys go to appendDigit and deleteDigit; the charge button leads to startCharge,
        // which reads the same digit strings.
        backspaceButton.setOnTouchListener(new BackspaceTouchListener(this));

        
        searchField = (EditText)this.findViewById(R.id.membermanage_searchfield);
        // Typing in the search field comes from the keypad through insertText; the touch listener
        // takes over the field's touches.
        searchField.setOnTouchListener(new NoKeyboardTouchListener(searchField));

        searchField.setCursorVisible(true);

        allMembers = new ArrayList();

        // Shows a long toast when external storage is not mounted.
        if (!StoragePaths.isStorageMounted()) {
            showToast("\u672a\u627e\u5230sdcard\uff0c\u4e0d\u80fd\u6b63\u5e38\u663e\u793a\u5934\u50cf");
        }
      
        memberAdapter = new MemberListAdapter(this);

        // The watcher receives the field itself; any change to the text, including setText calls
        // elsewhere in this class, reaches it.
        searchField.addTextChangedListener(new SearchTextWatcher(this, searchField));
        memberListView.setAdapter(memberAdapter);
                searchField.setOnFocusChangeListener(new SearchFocusListener(this));

        //初始化交易列表视图
        tradeListView = (ListViewWithFooterNoClick)findViewById(R.id.trade_history_list);
        
        tradeHeader = inflater.inflate(R.layout.member_info_empty, null);
        tradeListView.addHeaderView(tradeHeader);
        tradeListView.setHeaderDividersEnabled(false);

        
        tradeAdapter = new TradeListAdapter(this);
        tradeListView.setAdapter(tradeAdapter);
        // The gender check box sits inside the trade list header; taps on the user wrapper go to
        // FemaleToggleListener.
        femalesCheckBox = (CheckBox)tradeHeader.findViewById(R.id.info_gender);
        findViewById(R.id.info_user_wrapper).setOnClickListener(new FemaleToggleListener(this));
        footerButton = (Button)findViewById(R.id.personal_info_owe_al);
        footerButton.setOnClickListener(new FooterClickListener2(this));
        // BaseActivity's onCreate runs here, after the layout and listeners exist and before the
        // intent extras and preferences are read.
        super.onCreate(savedInstanceState);

        tradeBean = (TradeBean) this.getIntent().getSerializableExtra("tradebean");
        memberId = this.getIntent().getStringExtra("id");
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = getSharedPreferences("qianfang.member", 0);   

        // With no member id, asks the server for member changes since the last stored modify time;
        // on first use that time is the empty default. The request reports to syncHandler, which
        // as a field initializer already exists here.
        if(memberId == null){
            if(!requested){
                // 请求服务器获得会员数据
                Bundle data = new Bundle();
                requested = true;
                // The key is the user id followed by "member_last_modify_time", the same key
                // saveMembers writes, so each user keeps their own timestamp.
                String lastTime = prefs.getString(BaseApplication.instance.userSession.getUserId() + "member_last_modify_time","");
                data.putString("lastTime", lastTime);
                data.putString("userid", BaseApplication.instance.userSession.getUserId());
                new MemberSyncRequest().execute(data, syncHandler);
            }

        }


        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);




        // Clears both trade-done flags so that onResume reacts only to trades that finish after
        // this screen opened.
        BaseApplication.memberCardTradeDone = false;
        BaseApplication.memberCashTradeDone = false;


        uploader = new AQuery(this); 

        // 检查并创建图片文件目录
        
        File imagePath = new File(StoragePaths.getMemberCacheDirectory());
        // The AQuery image cache is pointed at the member cache directory before any member
        // avatars load.
        com.androidquery.util.AQUtility.setCacheDir(imagePath);
        

        // Pending trades are resent before the list loads; each one gets its own request.
        sendPendingTrades();
        loadMembers();

        // The first-use dialog appears only while the "memberUse" preference is false and no
        // member id was passed. The isFinishing check keeps it from being shown on an activity
        // that is closing.
        if (!prefs.getBoolean("memberUse", false)) {
            if(memberId == null && !this.isFinishing()){
                Dialog dialog = new AlertDialog.Builder(this)
                                .setTitle("\u6211\u7684\u5ba2\u6237")
                                .setMessage(getString(R.string.dialog_message_bootstrap))
                                .setPositiveButton(getString(R.string.finish_open),
                                                new BootstrapDialogListener(this))
                                .create();
                QfLog.logInfo("show dia log bootstrap");
                dialog.show();
            }
        }

    }

    AQuery uploader;
    /**
     * Reads every pending trade for the current user from TradeDatabase and sends each one as a
     * separate TradeCallback request, with all fields as strings (amount and method through string
     * concatenation). Results go to tradeHandler. With no pending trades, nothing is sent.
     */
    private void sendPendingTrades() {
        ArrayList<TradeBean> pendingItems = (ArrayList<TradeBean>) TradeDatabase.getInstance()
                .getPendingTrades(BaseApplication.instance.userSession.getUserId());
        for (TradeBean item : pendingItems) {
            Bundle bundle = new Bundle();
            NetworkRequest syncRequest = new TradeCallback(this);

            bundle.putString("customer_id", item.getCustomerId());
            bundle.putString("syssn", item.getSyssn());
            bundle.putString("amount", item.getAmount() + "");
            bundle.putString("method", item.getMethod() + "");
            bundle.putString("trade_time", item.getTradeTime());
            bundle.putString("mobile", item.getMobile());

            syncRequest.execute(bundle, tradeHandler);
        }
    }

    /**
     * Leaves search mode: shows the anchor and the member list, hides the trade list and its
     * footer button, and sets the title back to member management.
     */
    final void showListView() { 
        searchMode  = false;
        anchorView.setVisibility(View.VISIBLE);
        memberListView.setVisibility(View.VISIBLE);
        tradeListView.setVisibility(View.GONE);
        footerButton.setVisibility(View.GONE);
        ((TextView)findViewById(R.id.header_title)).setText(getResources().getString(R.string.member_manage));
    }
    /**
     * Keeps members whose phone contains the query as a substring; an empty query matches all,
     * because indexOf("") is 0. Example: "138" keeps "13800001111" and drops "15912345678".
     * Afterwards every row is marked unselected, since the old indices no longer match.
     */
    public final void filterMembers(String query) {

        visibleMembers.clear();
        for (int i = 0; i < allMembers.size(); i++) {
            ClientInfo member = (ClientInfo) allMembers.get(i);
            
    
            
            if (member.getPhone().indexOf(query) != -1) {
                visibleMembers.add(member);
            }
           
        }
        
        memberAdapter.selectionMap.clear();
        for (int j = 0; j < visibleMembers.size(); j++) {
            memberAdapter.selectionMap.put(j, 0);
        }

        memberAdapter.notifyDataSetChanged();

    }

   

    /**
     * After trade rows or check states change, refreshes the trade list and lets it recompute
     * whether its footer is shown.
     */
    protected final void refreshList() {
        tradeAdapter.notifyDataSetChanged();
        tradeListView.updateFooterVisibility();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A new member is put at the front of allMembers. With an empty search (after removing
        // spaces), the visible list is rebuilt and row 0, the new member, is highlighted.
        // Otherwise the space-stripped text is set again, which fires the search watcher.
        if (requestCode == NEW_MEMBER) {
            if (resultCode == EDIT_MEMBER_DONE) {
                String id = data.getStringExtra("id");

                ClientInfo newMember = MemberDatabase.getInstance().getMember(id);

                allMembers.add(0, newMember);

                String originalText = searchField.getText().toString().trim();
                originalText = originalText.replaceAll(" ", "");

                if (originalText == null || originalText.equals("")) {
                    // default view
                    visibleMembers.clear();
                    visibleMembers.addAll(allMembers);
                    
                    selectItem(0);
                    memberAdapter.notifyDataSetChanged();
                    
                } else {
                    searchField.setText(originalText);
                }

               
            }
        } else if (requestCode == TRADE_BEAN_FLAG) {
            // The edited fields come back under the same extra keys that openTradeHistory sends.
            // Sex is stored as "2" when females is true and "1" otherwise.
            if (resultCode == MEMBER_MODIFIED) {

                String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                String memberNum = data.getStringExtra("memberNum");
                String smallUrl = data.getStringExtra("smallUrl");
                String bigUrl = data.getStringExtra("bigUrl");
                boolean females = data.getBooleanExtra("females", true);
                String comments = data.getStringExtra("comments");

                for (int i = 0; i < allMembers.size(); i++) {
                    ClientInfo member = (ClientInfo) allMembers.get(i);
                    if (member.getCustomerId().equals(id)) {
                        member.setCustomerName(name);
                        member.setPhone(memberNum);
                        member.setSmallPhotoUrl(smallUrl);
                        member.setBigPhotoUrl(bigUrl);
                        member.setSex(females ? "2" : "1");
                        member.setNote(comments);
                        break;
                    }
                }

                // visibleMembers holds the same ClientInfo references that were added from
                // allMembers, so this loop may rewrite an object already updated above. Message 12
                // goes out only when the member is currently visible.
                for (int i = 0; i < visibleMembers.size(); i++) {
                    ClientInfo member = (ClientInfo) visibleMembers.get(i);
                    if(member.getCustomerId().equals(id)){
                        member.setCustomerName(name);
                        member.setPhone(memberNum);
                        member.setSmallPhotoUrl(smallUrl);
                        member.setBigPhotoUrl(bigUrl);
                        member.setSex(females ? "2" : "1");
                        member.setNote(comments);
                        mainHandler.sendEmptyMessage(12);
                        break;
                    }
                }

            }
        } 
    }


    @Override
    public void onBackPressed() {
        // Back works in three steps: close the overlay, then leave search mode, and only then
        // switch the main activity to tab 3 and finish this one.
        if (overlayView.getVisibility() == View.VISIBLE) {
            overlayView.setVisibility(View.GONE);
            focusView.requestFocus();
        } else if (searchMode) {
            showListView();
        } else {
            BaseApplication.mainActivity.selectTab(3);
            this.finish();
        }
    }


    /**
     * Reloads members from the database and highlights the row whose customer id equals memberId,
     * or row 0 when nothing matches or memberId is null. The list position is index + 1 because
     * the search header takes position 0. Example: a match at index 4 scrolls to position 5, while
     * index 0 scrolls to 0 so the header stays in view.
     */
    protected final void loadMembers() {
        allMembers = null;
        allMembers = MemberDatabase.getInstance().getMembers(BaseApplication.instance.userSession.getUserId());
        
        visibleMembers.clear();
        visibleMembers.addAll(allMembers);
        
        int selectedposition = 0;
        for(int index = 0; index < visibleMembers.size(); index++){
            ClientInfo member = (ClientInfo) visibleMembers.get(index);
            if(member != null 
                    && member.getCustomerId() != null 
                            && !member.getCustomerId().equals("") 
                            && member.getCustomerId().equals(memberId)){
                selectedposition = index;
                break;
            }
        }
        selectItem(selectedposition);
        if (selectedposition == 0) {
            memberListView.setSelection(0);
        } else {
            memberListView.setSelection(selectedposition + 1);
        }

        memberAdapter.notifyDataSetChanged();
    }

    /**
     * Builds dialogs for the legacy showDialog ids. Each builder runs only while the activity is
     * not finishing; otherwise, and for unknown ids, null is returned.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;

        switch (id) {

            case DIALOG_CONFIRM_NORMAL: 
                dialog = super.onCreateDialog(id);
                break;
            case DIALOG_CONFIRM:
                if(!this.isFinishing()){
                    dialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.dialog_title)).setMessage(getResources().getString(R.string.bootstrap_message)).setPositiveButton(R.string.confirm, new ConfirmDialogPositiveListener(this)).setNegativeButton(getResources().getString(R.string.message_highlight_later), new NoticeDialogListener(this)).create();
                }
                break;

            case DIALOG_RETRY_SYNC:
                if(!this.isFinishing()){
                    dialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.member_retry_title)).setMessage(getResources().getString(R.string.member_retry_message)).setPositiveButton(R.string.confirm, new RetryDialogPositiveListener(this)).setNegativeButton(getResources().getString(R.string.bind_later), new NoticeDialogListener(this)).create();
                }
                
                break;
            case DIALOG_NOTICE_NORMAL:
                if(!this.isFinishing()){
                    dialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.dialog_title)).setMessage(getResources().getString(R.string.successRequest)).setPositiveButton(R.string.confirm, new NoticeDialogListener(this)).create();
                }
                
                break;
            case DIALOG_ERROR_NORMAL:
                if(!this.isFinishing()){
                    dialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.dialog_title)).setMessage(getResources().getString(R.string.errorRequest)).setPositiveButton(R.string.confirm, new NoticeDialogListener(this)).create();
                }
                
                break;
                
            case DIALOG_EXIT:
                if(!this.isFinishing()){
                    dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_promotion)).setMessage(getString(R.string.dialog_server_exit)).setPositiveButton(getString(R.string.dialog_exit_confirm), new ExitDialogListener(this)).create();
                }
                break;
            case DIALOG_CONFIRM_TOBIND:
                if(!this.isFinishing()){
                    // This dialog shows the server error text for code "1117" and cannot be
                    // dismissed with Back, because setCancelable is false.
                    dialog = new AlertDialog.Builder(this).setMessage(BaseApplication.instance.getErrorMessage("1117")).setPositiveButton(R.string.confirm, new CancelDialogListener(this)).setCancelable(false).create();
                }
                break;
            default:
                break;
        }
        return dialog ;

    }



    /**
     * Stores synced members only when the list is non-empty and MemberDatabase is not already
     * inserting. The modify time is saved only after a successful insert, and never when it is
     * null, the text "null" or empty. A failed insert therefore leaves the old time in place.
     * After success, the local avatar files of these members are deleted.
     */
    protected static void saveMembers(ArrayList members, String modifyTime) {
        if (members.size() > 0) {
            if (!MemberDatabase.getInstance().inserting) {
                if (MemberDatabase.getInstance().insertAll(members,
                                BaseApplication.instance.userSession.getUserId())) {
                    if (modifyTime != null && !modifyTime.equals("null")
                            && !modifyTime.equals("")) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(BaseApplication.instance.userSession.getUserId() + "member_last_modify_time", modifyTime);
                        editor.commit();
    
                    }
                    deleteLocalImages(members);
                    QfLog.logInfo("batch insert success!");
                } else {
                    QfLog.logInfo("batch insert fail");
                }
            }

        }

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both database singletons are closed when this screen is destroyed.
        MemberDatabase.getInstance().close();
        TradeDatabase.getInstance().close();
    }




    /**
     * 同步请求回调的handler
     */

    Handler syncHandler = new SyncHandler(this);
    
    private Handler tradeHandler = new ResultHandler(this);

    
    /** 
     * 创建数字键的监听对象
     * @param key 数字的标识
     * @return 返回对应的监听对象
     */ 
    private View.OnClickListener createKeyListener(final String key) {
        // Wraps the digit in a DigitKeyListener bound to this activity.
        return new DigitKeyListener(this, key);
    }


    /** 
     * 打开会员交易记录页面
     */  
    private void openTradeHistory() {

        // currentMember must be set. Its details go to the history screen under the keys that
        // onActivityResult reads back for MEMBER_MODIFIED, and females is true only when sex is
        // "2".
        Intent intent = new Intent(this, MemberTradeHistoryActivity.class);

        intent.putExtra("id", currentMember.getCustomerId());
        intent.putExtra("name", currentMember.getCustomerName());
        intent.putExtra("memberNum", currentMember.getPhone());
        intent.putExtra("smallUrl", currentMember.getSmallPhotoUrl());
        intent.putExtra("bigUrl", currentMember.getBigPhotoUrl());
        intent.putExtra("females", "2".equals(currentMember.getSex()));
        intent.putExtra("comments", currentMember.getNote());

        this.startActivity(intent);
    }

    
    /** 
     *重置输入状态  
     */ 
    private void resetInput() {
        // Clearing the search field also fires its text watcher. The amount parts go back to "0"
        // with entry at yuan; displayAmount itself is not rebuilt here.
        searchField.setText("");
        yuanDigits = "0";
        jiaoDigits = "0";
        fenDigits = "0";
        inputStage =1;
        decimalStage = 1;
        
    }

    @Override
    protected void onResume() {
        // Each trade flag is cleared before it is acted on, so one finished trade opens the
        // history screen only once.
        if (BaseApplication.memberCardTradeDone) {
            BaseApplication.memberCardTradeDone = false;
            resetInput();
            openTradeHistory();
        }

        if (BaseApplication.memberCashTradeDone) {
            BaseApplication.memberCashTradeDone = false;
            resetInput();
            openTradeHistory();
        }

        // When another screen has added a member, the whole list is reloaded from the database and
        // the flag is cleared.
        if(BaseApplication.memberAdded) {
            loadMembers();
            QfLog.logInfo("have new Member added !");
            BaseApplication.memberAdded = false;
            
        }
        
        focusView.requestFocus();
        super.onResume();
    }


    // 删除会员的本地头像文件
    private static void deleteLocalImages(ArrayList members) {
        // Each path is imageDir + customer id + user id + "B". Example: customer "42" and user "7"
        // give imageDir followed by "427B". Missing files are skipped, and the result of delete is
        // ignored.
        for (int i = 0; i < members.size(); i++) {
            ClientInfo member = (ClientInfo) members.get(i);
            File imageFile = new File(imageDir + member.getCustomerId()
                + BaseApplication.instance.userSession.getUserId() + "B");

            if (imageFile.exists()) {
                imageFile.delete();
            }
        }
    }

    protected final void toggleChecked(int position) {
        // Flips the stored Boolean for this visible index, for example false to true, and then
        // redraws the trade list.
        checkedStates.put(position, !(Boolean) checkedStates.get(position));
        refreshList();
    }

    protected final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

   
    
    /**
     * Opens the member editor in add mode. A non-empty phone number is passed along with its
     * spaces removed, and the result arrives in onActivityResult as NEW_MEMBER.
     */
    protected final void openAddMember(String phoneNumber) {

        Intent intent = new Intent(this, MemberEditActivity.class);
        
        
        intent.putExtra("type", "add");
        intent.putExtra("fromTradePage", true);
        
        if (phoneNumber != null && !phoneNumber.equals("")) {
            phoneNumber = phoneNumber.replaceAll(this.space, "");
            intent.putExtra("phoneNumber", phoneNumber);
        }
        
        this.startActivityForResult(intent, NEW_MEMBER);
    }

    
    /**
     * Rebuilds selectionMap with 1 at the chosen visible index and 0 elsewhere. Example: three
     * members and position 1 give {0:0, 1:1, 2:0}. A position outside the list leaves every row at
     * 0.
     */
    private void selectItem(int position){
        memberAdapter.selectionMap.clear();
        
        for (int i = 0; i < visibleMembers.size(); i++) {
            if (position == i) {
                memberAdapter.selectionMap.put(i, 1);
            } else {
                memberAdapter.selectionMap.put(i, 0);
            }
        }
        
    }

    // 将所有条目设为选中
    static void checkAll(MembersManageActivity2 activity) {
        // Creates or overwrites a key for every visible index, after which toggleChecked can unbox
        // any of them.
        for (int i = 0; i < activity.visibleMembers.size(); i++) {
            activity.checkedStates.put(i, true);
        }
    }

    // 将所有条目设为未选中
    static void uncheckAll(MembersManageActivity2 activity) {
        for (int i = 0; i < activity.visibleMembers.size(); i++) {
            activity.checkedStates.put(i, false);
        }
    }

    // 在锚点视图下方弹出菜单
    static void showPopupMenu(MembersManageActivity2 activity) {
        // The popup is one third of the screen wide and 96dp high (converted to pixels) and is
        // focusable. It drops down from anchorView, and each item listener is given the window.
        View view = activity.inflater.inflate(R.layout.member_popup_menu, null);
        int screenWidth = Utils.getScreenWidth(activity);
        PopupWindow window = new PopupWindow(view, screenWidth / 3, DensityUtils.dip2px(activity, 96.0F), true);
        Log.i("test", "view width : + view height: " + window.getContentView().getWidth() + " " + view.getHeight());
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popup_menu_bg));
        window.showAsDropDown(activity.anchorView, 0, 0);
        window.setAnimationStyle(android.R.style.Animation_Dialog);
        View firstItem = view.findViewById(R.id.popup_item_first);
        View secondItem = view.findViewById(R.id.popup_item_second);
        firstItem.setOnClickListener(new PopupFirstItemListener(activity, window));
        secondItem.setOnClickListener(new PopupSecondItemListener(activity, window));
    }

    static void vibrate(MembersManageActivity2 activity) {
        ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{10L, 30L}, -1);
    }

    static void startJiaoInput(MembersManageActivity2 activity) {
        // Sends the next keypad digit to the jiao place.
        activity.inputStage = 2;
    }

    static void startKeyRepeat(MembersManageActivity2 activity) {
        if (activity.keyPressed) {
            // Starts a new KeyRepeatTask thread on every call made while keyPressed is true.
            new Thread(new KeyRepeatTask(activity)).start();
        }
    }

    // 按当前输入位置删除金额的一位
    static void deleteDigit(MembersManageActivity2 activity) {
        // Clears the most recently entered part. Example from ¥123.45 with decimalStage 3: one
        // press gives ¥123.40, the next ¥123.00 with jiao entry next, the next yuan "12", the next
        // yuan "1" with decimalStage 0, and the last yuan "0". Unlike appendDigit, it does not
        // write amountField; it sends message 8 to mainHandler instead.
        switch (activity.decimalStage) {
            case 0:
                activity.yuanDigits = "0";
                activity.decimalStage = 0;
                break;
            case 1:
                activity.decimalStage = 1;
                if (activity.yuanDigits.length() == 2) {
                    activity.decimalStage = 0;
                }
                if (activity.yuanDigits.length() > 1) {
                    activity.yuanDigits = activity.yuanDigits.substring(0, activity.yuanDigits.length() - 1);
                } else {
                    activity.yuanDigits = "0";
                    activity.decimalStage = 0;
                }
                activity.inputStage = 1;
                break;
            case 2:
                QfLog.logDebug("del jiao");
                activity.jiaoDigits = "0";
                activity.decimalStage = 1;
                activity.inputStage = 2;
                break;
            case 3:
                QfLog.logDebug("del fen");
                activity.fenDigits = "0";
                activity.decimalStage = 2;
                activity.inputStage = 3;
                break;
            default:
                break;
        }
        activity.displayAmount = "\uffe5" + activity.yuanDigits.substring(0, activity.yuanDigits.length()) + "."
                + activity.jiaoDigits + activity.fenDigits;
        activity.mainHandler.sendEmptyMessage(8);
    }

    static void refreshAmount(MembersManageActivity2 activity) {
        activity.mainHandler.sendEmptyMessage(8);
    }

    static void enterSearchMode(MembersManageActivity2 activity) {
        activity.searchMode = true;
    }

    // 在搜索框光标处插入文字
    static void insertText(MembersManageActivity2 activity, String text) {
        if (activity.inputBuffer == null) {
            activity.inputBuffer = "";
        }
        int selectionStart = activity.searchField.getSelectionStart();
        Editable editable = activity.searchField.getEditableText();
        if (selectionStart >= 0 && selectionStart < editable.length()) {
            editable.insert(selectionStart, text);
        } else {
            editable.append(text);
        }
        activity.inputBuffer = editable.toString();
    }

    // 按当前输入位置（元、角、分）追加金额数字
    static void appendDigit(MembersManageActivity2 activity, String digit) {
        // A leading "0" in yuan is replaced; after that, digits are added until there are six, so
        // at most 999999 yuan. A jiao digit moves entry to fen. A non-zero fen ends entry
        // (inputStage 0), and so does a "0" fen unless yuan and jiao are both "0". Example: 5, 2,
        // then the jiao step, 3, 0 gives ¥52.30.
        switch (activity.inputStage) {
            case 1:
                if (activity.yuanDigits.equalsIgnoreCase("0")) {
                    activity.yuanDigits = digit;
                    break;
                }
                if (activity.yuanDigits.length() < 6) {
                    activity.yuanDigits = activity.yuanDigits + digit;
                }
                activity.decimalStage = 1;
                break;
            case 2:
                activity.jiaoDigits = digit;
                activity.decimalStage = 2;
                activity.inputStage = 3;
                break;
            case 3:
                if (!digit.equals("0")) {
                    activity.fenDigits = digit;
                } else if (activity.yuanDigits.equals("0") && activity.jiaoDigits.equals("0")) {
                    activity.decimalStage = 3;
                    break;
                }
                activity.inputStage = 0;
                activity.decimalStage = 3;
                break;
            default:
                break;
        }
        activity.displayAmount = "\uffe5" + activity.yuanDigits + "." + activity.jiaoDigits + activity.fenDigits;
        activity.amountField.setText(activity.displayAmount);
        // The cursor goes to the end of the amount so the display reads like a calculator.
        activity.amountField.setSelection(activity.displayAmount.length());
    }

    static void resetRequested(MembersManageActivity2 activity) {
        activity.requested = false;
    }

    static void stopLoading(MembersManageActivity2 activity) {
        activity.loading = false;
    }

    // 计算金额（分）并打开刷卡页面
    static void startCharge(MembersManageActivity2 activity) {
        // Converts the parts to fen: yuan×100 + jiao×10 + fen, so ¥52.30 becomes 5230; six yuan
        // digits still fit in an int.
        activity.amountCents = Integer.parseInt(activity.yuanDigits) * 100 + Integer.parseInt(activity.jiaoDigits) * 10
                + Integer.parseInt(activity.fenDigits);
        int amount = activity.amountCents;
        // Repeated taps are ignored, and while another trade is running only a busy alert is
        // shown.
        if (!Utils.isDoubleClick()) {
            if (!BaseApplication.isTrading) {
                Intent intent = new Intent();
                intent.setClass(activity, ReaderActivity.class);
                intent.putExtras(new Bundle());
                // startActivity returns before the reader activity is created, so the global
                // ArticleInfo set next is in place when the reader starts. It holds the amount in
                // fen as the remark, priority 1, and the space-stripped search text as the zone.
                activity.startActivity(intent);
                BaseApplication.articleInfo = null;
                BaseApplication.articleInfo = new ArticleInfo();
                BaseApplication.articleInfo.setRemark(String.valueOf(amount));
                BaseApplication.articleInfo.setPriority(1);
                String phone = activity.searchField.getText().toString().trim().replaceAll(space, "");
                BaseApplication.articleInfo.getZone();
                BaseApplication.articleInfo.setZone(phone);
            } else {
                Utils.showAlert(activity, activity.getString(R.string.trade_busy));
            }
        }
    }

    // 选中的条目是否在会员列表的可见范围内
    static boolean isSelectedVisible(MembersManageActivity2 activity) {
        // List positions count the search header, so the stored index is compared directly with
        // the first and last visible positions. Example: first 0, last 7 and selected "5" give
        // true; an empty or null selection gives false.
        boolean visible = false;
        if (activity.selectedPosition != null && !activity.selectedPosition.equals("")) {
            int firstVisiblePosition = activity.memberListView.getFirstVisiblePosition();
            int lastVisiblePosition = activity.memberListView.getLastVisiblePosition();
            if (Integer.parseInt(activity.selectedPosition) >= firstVisiblePosition
                    && Integer.parseInt(activity.selectedPosition) <= lastVisiblePosition) {
                visible = true;
            }
        }
        return visible;
    }
    

}
