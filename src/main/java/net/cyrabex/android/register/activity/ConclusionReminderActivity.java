/*
 * Final registration screen: shows a reminder string with three ranges colored red and a selected
 * finish button, sets PreviewActivity.skipUpload, and logs a REGISTER_END analytics event.
 * clearFiles and onBackPressed both delete the files directly inside the pictures directory and
 * reset the application session; only clearFiles also calls closeRegistration.
 */
package net.cyrabex.android.register.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

import net.cyrabex.android.activity.RegActivity;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.base.BaseApplication;

public class ConclusionReminderActivity extends RegActivity {
    @Override
    protected final void initViews() {
        TextView reminderText = (TextView) findViewById(net.cyrabex.android.R.id.reminder_text);
        String text = getResources().getString(net.cyrabex.android.R.string.reg_conclusion_reminder);
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan one = new ForegroundColorSpan(
                getResources().getColor(net.cyrabex.android.R.color.QFred));
        // Span offsets are fixed character positions in the resource text: 9 to 14, 29 to 33, and
        // 39 up to but not including the last character; the text must be longer than 39
        // characters or setSpan throws.
        ss.setSpan(one, 9, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan two = new ForegroundColorSpan(
                getResources().getColor(net.cyrabex.android.R.color.QFred));
        ss.setSpan(two, 29, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan three = new ForegroundColorSpan(
                getResources().getColor(net.cyrabex.android.R.color.QFred));
        ss.setSpan(three, 39, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        reminderText.setText(ss);
        Button finishButton = (Button) findViewById(net.cyrabex.android.R.id.finish_btn);
        finishButton.setOnClickListener(new FinishClickListener(this));
        finishButton.setSelected(true);
    }

    @Override
    protected final void initData() {
    }

    @Override
    protected final void saveData() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(net.cyrabex.android.R.layout.conclusion_reminder);
        super.onCreate(bundle);
        PreviewActivity.skipUpload = true;
        AnalyticsHelper.onEvent(this, "REGISTER_END");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected final void clearFiles() {
        File file = new File(StoragePaths.getPicturesDirectory());
        if (file.exists()) {
            // Only direct children are deleted; File.delete does not remove a subdirectory that
            // still has contents.
            File files[] = file.listFiles();
            File fileList[] = files;
            int count = fileList.length;
            for (int j = 0; j < count; j++) {
                File child = fileList[j];
                if (child.exists())
                    child.delete();
            }

        }
        closeRegistration();
        BaseApplication.instance.resetSession();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish the activity; it only deletes
        // the pictures and resets the session.
        File files[] = (new File(StoragePaths.getPicturesDirectory())).listFiles();
        // listFiles returns null when the directory is missing or unreadable, hence the check.
        if (files != null) {
            int count = files.length;
            for (int j = 0; j < count; j++) {
                File file = files[j];
                if (file != null)
                    file.delete();
            }
        }

        BaseApplication.instance.resetSession();
    }
}
