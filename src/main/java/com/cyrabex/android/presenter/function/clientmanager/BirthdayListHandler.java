/*
 * Runs on the thread that created it and receives the birthday-list response for
 * BirthdayReminderPresenter. A reply with what 1, a json_return key and respCode "0000" hands the
 * member list to the activity; a non-success code or any other what value shows a failure toast.
 */
package com.cyrabex.android.presenter.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyrabex.android.model.member.ContactItem;

import java.util.List;

import net.cyrabex.android.util.Toaster;

/**
 * 生日列表的请求返回处理器
 */
final class BirthdayListHandler extends Handler {

    final BirthdayReminderPresenter presenter;

    BirthdayListHandler(BirthdayReminderPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle b = msg.getData();

        switch (msg.what) {

            case 1:
                // A missing bundle or json_return key leaves the list unchanged and shows no
                // toast.
                if (b != null && b.containsKey("json_return")) {
                    String respCode = b.getString("respCode");
                    String respErr = b.getString("resperr");
                    if (respCode != null && respCode.equals("0000")) {
                        // Unchecked cast; a null value is passed on to setMembers as is.
                        List<ContactItem> memberList = (List<ContactItem>) b.getSerializable("birth_memberlist");
                        presenter.activity.setMembers(memberList);
                    } else {
                        Toaster.showShortToast(presenter.activity, "获取记录失败");
                    }
                }
                break;

            default:
                Toaster.showShortToast(presenter.activity, "获取记录失败");
                break;
        }

        // Runs on every path, so the progress indicator is always hidden and the next load may start.
        presenter.loading = false;
        presenter.activity.setProgressVisible(false);
    }

}
