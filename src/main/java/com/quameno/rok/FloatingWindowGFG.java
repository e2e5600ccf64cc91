/*
 * Runs as a started service that places an overlay window above other apps, holding a WebView with
 * the bundled page. The window's button relaunches MainActivity and stops the service, and
 * onDestroy removes the window that onCreate added.
 */
package com.quameno.rok;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

/**
 * The minimized app: a floating window over other apps that holds the app's page. Its button
 * brings MainActivity back and closes the window.
 */
public class FloatingWindowGFG extends Service {
    private WindowManager windowManager;
    private View floatView;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        floatView = LayoutInflater.from(this).inflate(R.layout.floating_layout, null);

        WebView webView = floatView.findViewById(R.id.floatingWebview);
        webView.loadUrl("file:///android_asset/v1/NewModelRoK.html");

        floatView.findViewById(R.id.maximizar).setOnClickListener(view -> {
            // Abre la actividad principal y cierra la ventana flotante
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // stopSelf leads to onDestroy, which removes this window. The new-task flag above is
            // needed because a service has no task to start an activity into.
            stopSelf();
        });

        // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission, and
        // FLAG_NOT_FOCUSABLE keeps key input going to the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(floatView, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        windowManager.removeView(floatView);
    }
}
