package com.evtanix.openclass.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    private static Toast toast = null;

    /**
     * Reuses one Toast so each message replaces the last one; it keeps the application context.
     */
    public static void show(Context context, String msg) {
        if (toast == null)
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.show();
    }
}
