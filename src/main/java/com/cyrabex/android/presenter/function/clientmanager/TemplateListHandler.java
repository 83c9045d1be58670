package com.cyrabex.android.presenter.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.cyrabex.android.model.member.MemberRecord;

import net.cyrabex.android.util.QfLog;

/**
 * Applies the reply to a template list request to the presenter's template list. On a 0000 reply
 * that carries template_list, the list is reset to the built-in defaults, each server entry
 * becomes a MemberRecord inserted at the front, and then the activity is told of the update. A
 * non-0000 code or a missing list reports a load failure, and a message other than 1 reports an
 * error. A reply without json_return changes nothing but the progress indicator.
 */
final class TemplateListHandler extends Handler {

    final SmsTemplatePresenter presenter;

    TemplateListHandler(SmsTemplatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        Bundle r = msg.getData();
        switch (msg.what) {
            case 1:
                if (r != null
                        && r.containsKey("json_return")) {
                    String respCode = r.getString("respCode");
                    String resperr = r.getString("resperr");
                    if (respCode != null && respCode.equals("0000")) {
                        // 成功
                        List<HashMap<String, String>> rawList = (List<HashMap<String, String>>) r
                                .getSerializable("template_list");
                        // A success without template_list counts as a failure and leaves the switch
                        // early.
                        if (rawList == null) {
                            presenter.activity.onTemplateLoadFailed();
                            break;
                        }
                        // Server entries go in at index 0 one by one, so they end up ahead of the
                        // defaults in reverse order: rawList [A, B] gives [B, A, defaults...].
                        presenter.loadDefaultTemplates();
                        for (Iterator<HashMap<String, String>> iterator = rawList
                                .iterator(); iterator.hasNext(); ) {
                            HashMap<String, String> map = iterator.next();
                            MemberRecord template = null;
                            // An exception from the constructor is printed and does not stop the
                            // loop.
                            try {
                                template = new MemberRecord(map.get("id"),
                                        map.get("title"), map.get("tag"),
                                        map.get("content"), map
                                        .get("createtime"), map
                                        .get("modifytime"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            presenter.templates.add(0, template);
                        }
                        presenter.activity.onTemplateUpdated();
                    } else {
                        presenter.activity.onTemplateLoadFailed();
                    }
                }
                break;
            default:
                presenter.activity.onTemplateLoadError();
                break;
        }
        QfLog.logError("context.resetProgressbar(false)");

        // Reached on every path.
        presenter.activity.setProgressVisible(false);
    }
}
