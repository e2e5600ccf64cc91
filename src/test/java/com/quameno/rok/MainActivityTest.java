/*
 * Robolectric tests for the main screen: page loading, interstitial and rewarded ads, the FAQ and
 * codes screens, and minimizing into the floating window. Ad shows are counted from log lines
 * under the AppLovinStandIn tag. Each test begins signed out with the no-fill list cleared.
 */
package com.quameno.rok;

import static com.quameno.rok.Support.find;
import static com.quameno.rok.Support.idle;
import static com.quameno.rok.Support.next;
import static com.quameno.rok.Support.put;
import static com.quameno.rok.Support.start;
import static com.quameno.rok.Support.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Clears the sign-in and the ad no-fill list, which are static and would otherwise carry
        // over between tests.
        Support.reset();
    }

    /**
     * Counts how often an ad unit was shown by matching the exact "showing <id>" messages logged
     * under that tag.
     */
    private static long shows(String adUnitId) {
        return ShadowLog.getLogsForTag("AppLovinStandIn").stream().filter(log -> log.msg.equals("showing " + adUnitId)).count();
    }

    @Test
    public void mainScreenLoadsThePageAndShowsRewardOnceItsAdLoads() {
        MainActivity main = start();

        WebView webView = main.findViewById(R.id.webview);
        assertEquals("file:///android_asset/v1/NewModelRoK.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, main.findViewById(R.id.Reward).getVisibility());
        // One interstitial is shown as part of start-up.
        assertEquals(1, shows("YOUR_INTERSTITIAL_AD_UNIT_ID"));
    }

    @Test
    public void pageAskingForAnInterstitialShowsOne() {
        MainActivity main = start();
        WebView webView = main.findViewById(R.id.webview);

        ((MainActivity.WebAppInterface) shadowOf(webView).getJavascriptInterface("Android")).callFromJavaScript("inter");
        idle();

        assertEquals(2, shows("YOUR_INTERSTITIAL_AD_UNIT_ID"));
    }

    @Test
    public void pageAskingForAnInterstitialBeforeTheAdsStartGetsTheOneShownAtTheirStart() {
        // Only create runs, so the page's request comes before the ads start; once the looper
        // runs, exactly one interstitial has been shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();

        main.handlePageAction("inter");
        idle();

        assertEquals(1, shows("YOUR_INTERSTITIAL_AD_UNIT_ID"));
    }

    @Test
    public void tappingRewardHidesItShowsTheVideoAndBringsItBack() {
        MainActivity main = start();
        View reward = main.findViewById(R.id.Reward);

        reward.performClick();
        // The button is hidden while the rewarded video is pending and visible again once the
        // looper runs.
        assertEquals(View.INVISIBLE, reward.getVisibility());
        idle();

        assertEquals(1, shows("YOUR_REWARDED_AD_UNIT_ID"));
        assertEquals(View.VISIBLE, reward.getVisibility());
    }

    @Test
    public void faqOpensAndAtrasClosesIt() {
        MainActivity main = start();
        tap(main, R.id.AcercaDe);

        faq screen = next(main, faq.class);
        tap(screen, R.id.atras);

        assertTrue(screen.isFinishing());
    }

    @Test
    public void codesScreenListsTheCodesUpToTheFirstMissingOneAndCopiesThem() {
        // Cod3 is absent, so listing stops after Cod2 and Cod4 never appears.
        put("Codes", "rokcodes", "Cod1", "FIRST", "Cod2", "SECOND", "Cod4", "AFTER_A_GAP");
        MainActivity main = start();
        tap(main, "Codes");

        codes screen = next(main, codes.class);
        LinearLayout container = screen.findViewById(R.id.container);
        assertEquals(2, container.getChildCount());
        // Each row is a layout whose first child holds the code and which also contains a Copy
        // button.
        LinearLayout first = (LinearLayout) container.getChildAt(0);
        assertEquals("FIRST", ((TextView) first.getChildAt(0)).getText().toString());
        assertEquals("SECOND", ((TextView) ((LinearLayout) container.getChildAt(1)).getChildAt(0)).getText().toString());

        // Copy puts that row's code on the clipboard as the first item of the primary clip.
        find(first, "Copy").performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FIRST", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void minimizeSwapsTheScreenForTheFloatingWindowAndItsButtonSwapsBack() {
        // With overlay permission granted, the minimize button starts the service instead of
        // asking for permission.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = start();
        tap(main, R.id.AbrirApp);

        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(FloatingWindowGFG.class.getName(), started.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // The service is built from the intent that was started, and the last view added to the
        // window manager is its overlay.
        ServiceController<FloatingWindowGFG> controller = Robolectric.buildService(FloatingWindowGFG.class, started).create();
        FloatingWindowGFG service = controller.get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        View window = windows.getViews().get(windows.getViews().size() - 1);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) window.getLayoutParams()).type);

        // The overlay's button must relaunch MainActivity in a new task and stop the service;
        // destroying the service must remove the overlay.
        window.findViewById(R.id.maximizar).performClick();
        Intent back = shadowOf(service).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(shadowOf(service).isStoppedBySelf());

        controller.destroy();
        assertFalse(windows.getViews().contains(window));
    }

    @Test
    public void minimizeWithoutOverlayPermissionAsksForIt() {
        // Without the permission a dialog appears, and its positive button opens the overlay
        // settings for this package.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = start();
        tap(main, R.id.AbrirApp);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals("package:com.quameno.rok", asked.getDataString());
    }
}
