/*
 * Base activity for screens that use the card reader. It keeps a readerActive flag in step with
 * the lifecycle: set on create and on every resume, cleared on pause, where CardReader.shutDown()
 * is also called. Subclasses can check isReaderActive() before using the public cardReader field.
 * On create it also checks the application state and, if that is not initialized, asks the
 * application to finish all activities.
 */
package net.cyrabex.android.object;

import android.os.Bundle;

import gardazo.voicemodem.CardReader;
import gardazo.voicemodem.Tip;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

/**
 * 带有card reader的activity基类
 */
public class BaseReaderActivity extends BaseActivity {
    public CardReader cardReader;
    private boolean readerActive = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activateReader();
        // This runs after the flag is set, so even a screen about to be finished starts out marked
        // active.
        if (!BaseApplication.instance.isInitialized()) {
            BaseApplication.instance.finishAll();
        }
    }

    private void activateReader() {
        this.setReaderActive(true);
    }

    @Override
    protected void onDestroy() {
        // Deregisters this activity from the application's activity list before the framework
        // tears it down.
        BaseApplication.instance.activities.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tip.d("Reader onPause");
        // The flag is cleared before the reader is shut down, so anything checking isReaderActive
        // during shutdown sees false.
        setReaderActive(false);
        CardReader.shutDown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        QfLog.logDebug("Reader onResume");
        activateReader();
    }

    /**
     * The Boolean parameter is unboxed for the test and the assignment.
     */
    private void setReaderActive(Boolean active) {
        if (active) {
            Tip.d("isReaderActive: true");
        } else {
            Tip.d("isReaderActive: false");
        }
        this.readerActive = active;
    }

    public final boolean isReaderActive() {
        return this.readerActive;
    }

}
