/*
 * Keeps the search animation looping. When one run ends, it queues message 16 to SearchActivity's
 * handler, and that handler's case 16 resets and restarts the same animation.
 */
package net.cyrabex.android.activity;

import android.os.Message;
import android.view.animation.Animation;

final class SearchAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    final SearchActivity activity;

    SearchAnimationListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    public final void onAnimationEnd(Animation animation)
    {
        Message message = new Message();
        message.what = 16;
        // The one-second delay is the pause between runs. SearchHandler drops the message once the
        // activity is destroyed or a dialog is open, which ends the loop.
        activity.handler.sendMessageDelayed(message, 1000L);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
