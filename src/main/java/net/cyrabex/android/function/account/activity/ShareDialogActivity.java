/*
 * Presents a title-less share dialog with two share targets and a cancel button, all handled by
 * one click listener, and obtains the ShareInfoProvider instance for this activity.
 */
package net.cyrabex.android.function.account.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.util.ShareInfoProvider;

public class ShareDialogActivity extends BaseActivity{
    
    ShareInfoProvider shareUtil;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_share_dailog);
        findViewById(R.id.wxhy_layout).setOnClickListener(clickListener);
        findViewById(R.id.wxpy_layout).setOnClickListener(clickListener);
        findViewById(R.id.cancel_button).setOnClickListener(clickListener);          
        shareUtil = ShareInfoProvider.getInstance(this); 
    }
    
    /**
     * Field initializers run before onCreate, so this listener already exists when the buttons are
     * bound.
     */
    private  View.OnClickListener clickListener = new ShareDialogClickListener(this);
}
