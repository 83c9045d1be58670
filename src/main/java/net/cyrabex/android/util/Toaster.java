/*
 * Shows toasts built from the custom toast layout, centered on screen 10 pixels down. Each method
 * requires an Activity as the context, since it borrows that activity's LayoutInflater.
 */
package net.cyrabex.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import net.cyrabex.android.R;

public final class Toaster {
    public static void showLongToast(Context context, String msg) {
        // The cast throws ClassCastException for an application or service context.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View toastView = inflater.inflate(R.layout.toast, null);
        TextView tv = (TextView) toastView.findViewById(R.id.panelTV);
        tv.setText(msg);
        Toast mToast = new Toast(context);
        mToast.setGravity(Gravity.CENTER, 0, 10);
        // 1 is Toast.LENGTH_LONG; showShortToast passes 0, which is Toast.LENGTH_SHORT.
        mToast.setDuration(1);
        mToast.setView(toastView);
        mToast.show();
    }

    public static void showShortToast(Context context, String msg) {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View toastView = inflater.inflate(R.layout.toast, null);
        TextView tv = (TextView) toastView.findViewById(R.id.panelTV);
        tv.setText(msg);
        Toast mToast = new Toast(context);
        mToast.setGravity(Gravity.CENTER, 0, 10);
        mToast.setDuration(0);
        mToast.setView(toastView);
        mToast.show();
    }

    public static void showDelayedToast(Context context, String msg) {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View toastView = inflater.inflate(R.layout.toast, null);

        TextView tv = (TextView) toastView.findViewById(R.id.panelTV);
        tv.setText(msg);
        // makeText's own view is replaced by setView below, so only its short duration is kept;
        // the text shown is the one set on panelTV.
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 10);
        toast.setView(toastView);
        toast.show();
    }
}
