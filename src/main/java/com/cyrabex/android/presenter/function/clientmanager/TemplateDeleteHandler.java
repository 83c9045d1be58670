package com.cyrabex.android.presenter.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Handles the reply to a template delete request for the presenter. On a 0000 reply it removes the
 * deleted records from the presenter's list, tells the activity, and queues a fresh list load with
 * no title filter. Other replies report failure or error and hide progress.
 */
final class TemplateDeleteHandler extends Handler {

    final SmsTemplatePresenter presenter;
    final List deletedTemplates;

    TemplateDeleteHandler(SmsTemplatePresenter presenter,
                          List deleteTemplates) {
        this.presenter = presenter;
        this.deletedTemplates = deleteTemplates;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bundle r = msg.getData();
        switch (msg.what) {
            case 1:
                if (r != null
                        && r.containsKey("json_return")) {
                    String respCode = r.getString("respCode");
                    String resperr = r.getString("resperr");
                    if (respCode != null && respCode.equals("0000")) {
                        // 成功
                        presenter.templates.removeAll(deletedTemplates);
                        presenter.activity.onTemplateChanged();
                        // 重新拉取
                        presenter.loadTemplates("");
                        // Returns before hiding progress because the reload just queued shows it
                        // again, and TemplateListHandler hides it when that reply arrives.
                        return;
                    } else {
                        presenter.activity.onDeleteFailed();
                    }

                }
                break;
            default:
                presenter.activity.onDeleteError();
                break;
        }

        presenter.activity.setProgressVisible(false);
    }
}
