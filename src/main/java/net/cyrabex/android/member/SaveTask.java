/*
 * Uses the same three-step flow as the other save task: parameters are built on the UI thread,
 * uploaded in the background, and the reply is applied in onPostExecute, which always resets the
 * submitting state first.
 */
package net.cyrabex.android.member;

import android.content.Intent;
import android.os.AsyncTask;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.Toaster;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

/**
 * 保存会员资料（新增 /member/add 或修改 /member/update）。成功后写进本地会员表，
 * 新增返回结果码 99（id、phone），修改返回 1（修改后的资料），然后关闭页面。
 */
final class SaveTask extends AsyncTask<String, Integer, String> {
    private final MemberEditActivity activity;

    SaveTask(MemberEditActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.list = activity.buildMemberParams();
        activity.pendingList = activity.buildPhotoParams();
        activity.uiHandler.sendEmptyMessage(1);
    }

    @Override
    protected String doInBackground(String... urls) {
        activity.uploadRequest = new HttpPost(urls[0]);
        return MemberUploader.post(activity.uploadRequest, activity.list, activity.pendingList, activity.uiHandler);
    }

    @Override
    protected void onPostExecute(String result) {
        MemberEditActivity.resetSubmitting(activity);
        JSONObject data = MemberUploader.savedData(activity, result);
        if (data == null) {
            return;
        }
        try {
            String photo = data.optString("big_photo_url");
            // When the reply has no big_photo_url, or it is empty, the activity's existing bigUrl
            // is kept.
            if (photo.equals("")) {
                photo = activity.bigUrl;
            }
            // The id falls back to the current member's id when the reply has no id key.
            activity.cacheMemberInfo(data.optString("id", activity.memberInfo.getCustomerId()), photo);
            MemberEditActivity.saveModifyTime(activity, data.optString("modify_time"));
            Intent intent = new Intent();
            // These extras are read from memberInfo after cacheMemberInfo has run.
            intent.putExtra("id", activity.memberInfo.getCustomerId());
            // Only type "add" returns 99; "modify", null and any other type take the result-1
            // branch.
            if (activity.type != null && activity.type.equals("add")) {
                BaseApplication.memberAdded = true;
                intent.putExtra("phone", activity.memberInfo.getPhone());
                activity.setResult(99, intent);
            } else {
                intent.putExtra("name", activity.memberInfo.getCustomerName());
                intent.putExtra("memberNum", activity.memberInfo.getPhone());
                // smallUrl comes straight from the reply and is empty when the reply has none.
                intent.putExtra("smallUrl", data.optString("small_photo_url"));
                intent.putExtra("bigUrl", activity.memberInfo.getBigPhotoUrl());
                // females is true only for sex "2"; "1", an empty value and null all give false.
                intent.putExtra("females", "2".equals(activity.memberInfo.getSex()));
                intent.putExtra("comments", activity.memberInfo.getNote());
                activity.setResult(1, intent);
            }
            activity.finish();
        } catch (Exception e) {
            Toaster.showShortToast(activity, activity.getString(R.string.cannotConnectServer));
        }
    }
}
