/*
 * onPreExecute collects the fields and photos on the UI thread and signals the start with message
 * 1. doInBackground posts them to urls[0] through MemberUploader. onPostExecute clears the saving
 * state and applies the reply.
 */
package net.cyrabex.android.member;

import android.content.Intent;
import android.os.AsyncTask;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.services.MemberService;
import net.cyrabex.android.util.Toaster;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

/**
 * 交易后新增会员（/member/add）。成功后写进本地会员表，并把带来的这笔交易记到新会员名下，
 * 交给 MemberService 上传，然后关闭页面。
 */
final class SaveMemberTask extends AsyncTask<String, Integer, String> {
    private final MemberAddFromResultActivity activity;

    SaveMemberTask(MemberAddFromResultActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.paramsList = activity.buildMemberParams();
        activity.photoParams = activity.buildPhotoParams();
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    protected String doInBackground(String... urls) {
        activity.httpPost = new HttpPost(urls[0]);
        return MemberUploader.post(activity.httpPost, activity.paramsList, activity.photoParams, activity.handler);
    }

    @Override
    protected void onPostExecute(String result) {
        // This runs before the reply is checked, so the saving state is cleared on failure too.
        MemberAddFromResultActivity.resetSaving(activity);
        JSONObject data = MemberUploader.savedData(activity, result);
        if (data == null) {
            // savedData has already shown a toast; the page stays open with the entered data.
            return;
        }
        try {
            String id = data.optString("id");
            activity.fillMemberBean(id, data.optString("big_photo_url"));
            MemberAddFromResultActivity.saveLastModifyTime(activity, data.optString("modify_time"));
            BaseApplication.memberAdded = true;
            // The carried trade gets the new member's id before MemberService uploads it, which
            // links the sale to this member.
            if (activity.tradeBean != null) {
                activity.tradeBean.setCustomerId(id);
                Intent intent = new Intent(activity, MemberService.class);
                intent.putExtra("tradebean", activity.tradeBean);
                activity.startService(intent);
            }
            // The page closes only after a successful save; an exception while applying the reply
            // leaves it open with a toast.
            activity.finish();
        } catch (Exception e) {
            Toaster.showShortToast(activity, activity.getString(R.string.cannotConnectServer));
        }
    }
}
