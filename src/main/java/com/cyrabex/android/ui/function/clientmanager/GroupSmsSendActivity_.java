/*
 * Holds the group SMS compose screen, which takes its recipients from the "contacts" extra and its
 * layout from activity_group_sms_send. onCreate injects extras and creates the template presenter
 * before super.onCreate, then sets the layout. Setting the layout makes the notifier call
 * onViewChanged, which binds the input, list, button and custom layouts, attaches the click
 * listeners and text watcher, and finally calls initViews. onActivityResult puts the text picked
 * on the template screen into the input, and setIntent re-reads recipients when a new intent
 * replaces the old one.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrabex.android.presenter.function.clientmanager.SmsTemplatePresenterImpl;
import com.cyrabex.android.ui.function.clientmanager.customview.GroupSmsSendInputRelativeLayout;
import com.cyrabex.android.ui.function.clientmanager.customview.GroupSmsSendListScrollView;

import java.util.List;

import net.cyrabex.android.util.Toaster;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupSmsSendActivity_ extends GroupSmsSendActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that onViewChanged is registered with; each setContentView overload
     * fires it so views are bound right after the layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Starts an intent builder for launching this screen from any Context.
     */
    public static GroupSmsSendIntentBuilder builder(Context context)
    {
        return new GroupSmsSendIntentBuilder(context);
    }

    /**
     * Leaves recipients unchanged when there are no extras or no "contacts" key, so a bare intent
     * does not clear a list already set.
     */
    private void injectExtras_()
    {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("contacts"))
        {
            recipients = (List)bundle.getSerializable("contacts");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
        // Request code 1 is the template pick. A null result intent, as when the picker closes
        // with no choice, shows a short toast; otherwise the "content" extra replaces whatever the
        // input holds.
        case 1:
            if(data == null)
                Toaster.showShortToast(this, "\u672A\u9009\u62E9\u6A21\u677F");
            else
                contentInput.setText(data.getStringExtra("content"));
            break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Swaps in this instance's notifier so the registration on the next line lands on it, then
        // restores the previous notifier after super.onCreate. The window feature is requested
        // before any content is set, as Android requires.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        smsPresenter = SmsTemplatePresenterImpl.create(this);
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_group_sms_send);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        contentInput = (EditText)hasViews.findViewById(R.id.sms_content_input);
        recipientList = (ListView)hasViews.findViewById(R.id.sms_list_view);
        sendButton = (Button)hasViews.findViewById(R.id.sms_send_button);
        inputLayout = (GroupSmsSendInputRelativeLayout)hasViews.findViewById(R.id.sms_input_layout);
        listScrollView = (GroupSmsSendListScrollView)hasViews.findViewById(R.id.sms_list_scroll);
        View view_sendButton = hasViews.findViewById(R.id.sms_send_button);
        if(view_sendButton != null)
            view_sendButton.setOnClickListener(new GroupSmsSendButtonClickListener(this));
        View view_navi_close = hasViews.findViewById(R.id.navi_close);
        if(view_navi_close != null)
            view_navi_close.setOnClickListener(new GroupSmsSendCloseClickListener(this));
        View view_sms_template_pick = hasViews.findViewById(R.id.sms_template_pick);
        if(view_sms_template_pick != null)
            view_sms_template_pick.setOnClickListener(new GroupSmsSendTemplateClickListener(this));
        TextView textInput = (TextView)hasViews.findViewById(R.id.sms_content_input);
        if(textInput != null)
            textInput.addTextChangedListener(new GroupSmsSendTextWatcher(this, textInput));
        // Runs last so that initViews sees every bound field and every listener already in place.
        initViews();
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // Keeps recipients in step with the newest intent rather than the one the activity was
        // created with.
        injectExtras_();
    }
}
