/*
 * Reads the terminal id from the card reader and logs it, bracketed by handler messages 18 and 19,
 * which show a progress window and then dismiss it and finish the screen. With a null cardReader
 * nothing is read or sent.
 */
package net.cyrabex.android.activity;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

final class SearchTerminalIdRunnable
    implements Runnable
{

    final SearchActivity activity;

    SearchTerminalIdRunnable(SearchActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        if(activity.cardReader != null)
        {
            long startTime = System.currentTimeMillis();
            // Types 0 and 1 read only while isReaderActive is true, type 2 always reads, and other
            // types skip the read but still send message 19. Example: readerType 3 sends only 19.
            if(BaseApplication.readerType != 0 && BaseApplication.readerType != 1)
            {
                if(BaseApplication.readerType == 2)
                {
                    activity.handler.sendEmptyMessage(18);
                    QfLog.logError((new StringBuilder("dogetterminalid:")).append(activity.cardReader.doGetTerminalID()).toString());
                }
            } else
            if(activity.isReaderActive())
            {
                activity.handler.sendEmptyMessage(18);
                QfLog.logError((new StringBuilder("do get terminalid:")).append(activity.cardReader.doGetTerminalID()).toString());
            }
            activity.handler.sendEmptyMessage(19);
            QfLog.logError((new StringBuilder()).append(System.currentTimeMillis() - startTime).toString());
        }
    }
}
