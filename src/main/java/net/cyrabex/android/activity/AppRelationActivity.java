/*
 * Shows a related web page for the signed-in user in a WebView, with back, forward, reload and
 * close controls. onCreate takes the base address from the visit_url extra and appends the user id
 * as a URL fragment. It then picks the cache mode by network state and hands loading to
 * AppRelationLoadTask, which, per the source comment, syncs cookies first. The back key steps
 * through web history and passes to the base class once no history is left.
 */
package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.Utils;

public class AppRelationActivity extends BaseActivity {

    WebView webView = null;
    String visitUrl;
    String domain = "shopdesk.example";
   
    
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉Activity的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置显示页面
        setContentView(R.layout.activity_app_relation);

        ((TextView) findViewById(R.id.context_title)).setText(getString(R.string.app_relation));
        final Button button = (Button) findViewById(R.id.namecard_finish);
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set first, at
        // the minimum size, to keep the arrow at its natural size.
        Drawable drawableRight = getResources().getDrawable(
                R.drawable.right_arrow);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                drawableRight.getMinimumHeight());
        button.setCompoundDrawables(null, null, drawableRight, null);
        button.setOnClickListener(new RelationFinishListener(this));

        //获取url
        Intent intent = getIntent();
        visitUrl = intent.getStringExtra("visit_url");
        //拼接url
        visitUrl = visitUrl + "/#userid=" + BaseApplication.instance.userSession.getUserId();

        webView = (WebView) findViewById(R.id.webView_web_relation);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        
        // 设置网页的缓存模式
        if (Utils.isNetworkAvailable((Context) this)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        //同步cookie并加载数据
        new AppRelationLoadTask(this).execute();

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar_web_relation);
        // The progress bar is stored as the WebView's tag for code that holds only the WebView.
        webView.setTag(progressBar);

        //设定加载前先不显示
        webView.setVisibility(View.INVISIBLE);

        webView.setDownloadListener(new FileDownloadListener(this));

        // 导航·上一步
        findViewById(R.id.prev_web).setOnClickListener(new RelationBackListener(this));

        // 导航·下一步
        findViewById(R.id.next_web).setOnClickListener(new RelationForwardListener(this));

        // 刷新
        findViewById(R.id.reload).setOnClickListener(new AppRelationReloadClickListener(this));

        final Button closeButton = (Button) findViewById(R.id.namecard_finish);
        closeButton.setOnClickListener(new AppRelationFinishClickListener(this));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumed only while there is history to go back to; otherwise the key reaches the base
        // class handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
