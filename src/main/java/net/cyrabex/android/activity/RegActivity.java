/*
 * Base for the registration screens: onCreate registers the activity with the application, opens
 * the shared "qianfang.register" preferences, then calls initData before initViews. onPause calls
 * saveData, so each step's input is written before the screen leaves the foreground. Subclasses
 * read values back by key, and closeRegistration wipes the whole preference file before finishing.
 * onCreateDialog builds the shared alert dialogs for network and failure cases.
 */
package net.cyrabex.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.R;

public abstract class RegActivity extends Activity{
    /**
     * Assigned in onCreate before any subclass hook runs, so initData, initViews and saveData can
     * use it.
     */
    protected SharedPreferences preferences;
    
    /** 各步骤的界面、数据与保存（保存在 prefs "qianfang.register"，onPause 时保存） */
    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void saveData();

    /** 读回 saveData 保存的值 */
    protected final String getSavedValue(String key) {
        // A missing key comes back as an empty string rather than null.
        return this.preferences.getString(key, "");
    }

    /** 结束注册：清掉已填内容并关闭 */
    protected final void closeRegistration() {
        clearPreferences();
        finish();
    }

    protected final void clearPreferences()
    {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.clear();
        // commit writes synchronously, so the cleared state is stored before closeRegistration
        // calls finish.
        editor.commit();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseApplication.instance.activities.add(this);
        // Opened before super.onCreate and the subclass hooks so initData and initViews can
        // already use the preferences; mode 0 is the private mode.
        this.preferences = getSharedPreferences("qianfang.register", 0);

        super.onCreate(savedInstanceState);
        initData();
        initViews();
    }
    @Override
    protected Dialog onCreateDialog(int dialogId) {
        // No dialog is built for an activity that is finishing; the framework default is returned
        // instead.
        if(this.isFinishing())
        {
            return super.onCreateDialog(dialogId);
        }
        
        Dialog dialog = null;
        switch (dialogId) {
        case 2:
            dialog = new AlertDialog.Builder(this).setTitle("网络异常").setMessage("网络未连接，请检查网络设置").setPositiveButton(R.string.gotit,new RegCancelDialogListener(this)).setNegativeButton("设置网络", new RegNetworkSettingsListener(this)).create();
            break;
        case 3:
            dialog = new AlertDialog.Builder(this).setMessage("对不起，注册失败，请联系客服").setPositiveButton(R.string.gotit, new RegWarnDialogListener(this)).create();
            break;
        case 4:
            dialog = new AlertDialog.Builder(this).setTitle("注册").setMessage("您确定停止申请刷卡器吗？").setPositiveButton("是的", new RegLogoutConfirmListener(this)).setNegativeButton("取消", new RegInfoDialogListener(this)).create();
            break;
        case 10:
            dialog = new AlertDialog.Builder(this).setTitle("网络异常").setMessage("对不起，访问服务器异常").setPositiveButton(R.string.gotit, new RegRetryDialogListener(this)).create();
            break;
        case 5:
            dialog = new AlertDialog.Builder(this).setTitle("网络异常").setMessage(getResources().getString(R.string.cannotConnectServer)).setPositiveButton(R.string.gotit, new RegOtherDialogListener(this)).create();
            break;
        }
        // Ids other than 2, 3, 4, 5 and 10 yield null.
        return dialog;
    }
    @Override
    protected void onPause() {
        saveData();
        super.onPause();
    }
}
