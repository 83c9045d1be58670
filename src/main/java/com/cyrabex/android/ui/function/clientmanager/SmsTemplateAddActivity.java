/*
 * Screen for writing a new SMS template: submit checks the network and the content, then queues an
 * add request whose reply goes to SmsTemplateAddHandler. The submitting flag, set here and cleared
 * by that handler, stops a second tap from queuing another request while one is in flight.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.widget.EditText;
import android.widget.ProgressBar;

import java.util.HashMap;

import net.cyrabex.android.apis.json.TempIdResponseHandler;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.sms_template_add)
@WindowFeature({1})
public class SmsTemplateAddActivity extends BaseActivity
{

    @ViewById
    EditText contentEdit;

    @ViewById
    ProgressBar progressBar;

    // True from queuing a request until the handler receives any reply.
    boolean submitting;

    @ViewById
    EditText titleEdit;

    public SmsTemplateAddActivity()
    {
    }

    public final void setProgressVisible(boolean visible)
    {
        int visibility;
        // 0 and 8 are View.VISIBLE and View.GONE, so the hidden bar takes no layout space.
        if(visible)
            visibility = 0;
        else
            visibility = 8;
        progressBar.setVisibility(visibility);
    }

    @Click
    final void submit()
    {
        boolean valid = false;
        if(!Utils.isNetworkAvailable(this))
        {
            // With no network nothing is validated or sent; dialog id 1 is shown instead.
            super.showDialog(1);
        } else
        {
            String title = titleEdit.getText().toString();
            String content = contentEdit.getText().toString();
            // Content is checked in two steps: empty text gets a short toast, and text of only
            // spaces, such as "   " which trims to "", gets a long toast; only other content sets
            // valid.
            if(content != null && !"".equals(content))
            {
                if(content.trim() != null && !"".equals(content.trim()))
                    valid = true;
                else
                    Toaster.showLongToast(this, "短信内容不能为空格");
            } else
            {
                Toaster.showShortToast(this, "请输入短信内容");
            }
            if(valid && !submitting)
            {
                submitting = true;
                // A blank title is still sent; it only adds an analytics event.
                if(title.trim().equals(""))
                    AnalyticsHelper.onEvent(this, "MEMBER_TEMPLATE_ADD_NO_TITLE");
                // The changed flag is set as soon as the request is queued, before any reply
                // arrives and whatever that reply is.
                AppConfig.templatesChanged = true;
                setProgressVisible(true);
                HashMap params = new HashMap();
                params.put("title", title);
                params.put("content", content);
                // The same handler object is passed twice to ApiRequest; it wraps an Android
                // Handler created here, so replies are handled on this thread's looper.
                TempIdResponseHandler responseHandler = new TempIdResponseHandler(new SmsTemplateAddHandler(this));
                QfLog.logError((new StringBuilder("url = ")).append(AppConfig.apiBaseUrl).append("/membercard/v2/template/add").toString());
                ApiRequest request = new ApiRequest(1, params, AppConfig.apiBaseUrl + "/membercard/v2/template/add", responseHandler, responseHandler);
                engine.addToQueue(request);
            }
        }
    }

}
