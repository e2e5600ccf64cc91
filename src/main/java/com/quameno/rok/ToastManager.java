/*
 * Shows short toasts one at a time: the static currentToast is cancelled before each new one, so
 * rapid messages replace rather than queue.
 */
package com.quameno.rok;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {
    private static Toast currentToast;

    public static void showToast(Context context, String message) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        currentToast.show();
    }
}
