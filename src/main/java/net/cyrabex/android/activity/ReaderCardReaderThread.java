package net.cyrabex.android.activity;

import android.os.Looper;

import gardazo.voicemodem.CardReader;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

final class ReaderCardReaderThread implements Runnable {
    public final void run() {
        try{
            // Gives this thread a looper before changeReader and doCoreCommunicate run. loop() then
            // blocks until the looper quits.
            Looper.prepare();
            activity.cardReader = CardReader.changeReader(BaseApplication.readerMode);
            QfLog.logInfo("loop后面的方法是不是不走了");
            ReaderActivity.doCoreCommunicate(activity);
            Looper.loop();
        } catch(Exception exception){
            exception.printStackTrace();
        }
    }

    final ReaderActivity activity;

    ReaderCardReaderThread(ReaderActivity activity) {
        super();
        this.activity = activity;
    }
}
