/*
 * Applies the reply to the notice-list request to the announcement screen, whose AnnounceActivity
 * is reached through the loader's context. A "0000" reply replaces the loader's items and asks the
 * activity to refresh. A "2100" reply opens a dialog whose button logs the user out through
 * LogoutClickListener. Message code 3 shows a network-error toast, and any code other than 1 or 3
 * reports a failed load. Every message, including other respCodes, ends by hiding the progress
 * indicator that requestList turned on.
 */
package net.cyrabex.android.function.notice;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;

import net.cyrabex.android.R;
import net.cyrabex.android.activity.AnnounceActivity;
import net.cyrabex.android.util.Toaster;

final class ListResponseHandler extends Handler
{
    final NoticeListLoader loader;

    ListResponseHandler(final NoticeListLoader loader)
    {
        super();
        this.loader = loader;
    }

    @Override
    public final void handleMessage(final Message msg)
    {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        switch (msg.what)
        {
        case 1:
            if (data != null && data.containsKey("json_return"))
            {
                String respCode = data.getString("respCode");
                if (respCode != null && respCode.equals("0000"))
                {
                    List<NotificationItem> list = (List<NotificationItem>) (data
                            .getSerializable("notification_list"));
                    if (list != null)
                    {
                        Log.i("presenter中的list数据", "" + list.size());
                        // Clearing and refilling the same list object, rather than assigning a new
                        // one, keeps NotificationAdapter, which holds this reference, in step with
                        // the loader.
                        loader.items.clear();
                        loader.items.addAll(list);
                        ((AnnounceActivity) loader.context).refreshList();
                    }
                }
                else if (respCode != null && respCode.equals("2100"))
                {
                	new AlertDialog.Builder(loader.context).setTitle("提示")
                    .setMessage("登录超时，请重新登录").setNegativeButton("确定", new LogoutClickListener(this))
                    .show();
                }
            }
            break;
        case 3:
            Toaster.showLongToast(loader.context,
                    loader.context.getString(R.string.network_error));
            break;
        default:
            ((AnnounceActivity) loader.context).onLoadFailed();
            break;
        }
        ((AnnounceActivity) loader.context).setProgressVisible(false);
    }
}
