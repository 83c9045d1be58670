/*
 * Shows a captured signature, passed as encoded image bytes in the signData extra, so the user can
 * confirm it. It records the confirmation step through AnalyticsHelper and LogManager, and hands
 * the two buttons to listener classes that receive this activity.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.LogManager;

public class ConfirmSignActivity extends BaseActivity {
    byte[] signData;
    boolean signed;

    /**
     * Static setter taking the activity explicitly; it sets signed and always returns true.
     */
    static boolean markSigned(ConfirmSignActivity activity) {
        activity.signed = true;
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_sign_activity);
        AnalyticsHelper.onEvent(this, "CONFIRM_PAINT");
        LogManager.getInstance().writeLog(buildLogMessage("CONFIRM_PAINT"));
        Intent intent = getIntent();
        signData = intent.getByteArrayExtra("signData");
        // decodeByteArray returns null for bytes it cannot decode, and the image view then shows
        // no bitmap.
        Bitmap signBitmap = BitmapFactory.decodeByteArray(
        signData, 0, signData.length);
        ((ImageView) findViewById(R.id.pc_sign_image))
        .setImageBitmap(signBitmap);
        ((Button) findViewById(R.id.button_back))
        .setOnClickListener(new ConfirmSignSubmitListener(this));
        ((Button) findViewById(R.id.pc_back_repait_btn))
        .setOnClickListener(new ConfirmSignConfirmListener(this));
    }
}
