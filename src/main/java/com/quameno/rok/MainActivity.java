package com.quameno.rok;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

/**
 * Main screen. It hosts the WebView page, the AppLovin interstitial and rewarded ads, and the
 * button that swaps this activity for the FloatingWindowGFG overlay service.
 */
public class MainActivity extends AppCompatActivity {
    private int retryAttempt;
    private boolean isRewardedAdReady = false;
    private AlertDialog dialog;
    private MaxInterstitialAd interstitialAd;
    private ImageView minimizeBtn;
    private Animation animation;

    private Activity activity;


    private boolean dob = false;

    private ImageView rewardApp;
    private ImageView acercaDe;
    private MaxRewardedAd rewardedAd;
    private int count;
    MaxRewardedAdListener rewardedAdListener;
    private RedeemCodeManager redeemCodeManager;

    private static final String AD_UNIT_ID ="YOUR_REWARDED_AD_UNIT_ID";

    /**
     * Registers a launcher for a permission request.
     * It consists of ActivityResultContracts.RequestPermission(), which is a contract used to request a permission,
     * and a callback lambda function, which is called once the user allows or denies the permission request.
     */

    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    isGranted -> {
                        if (isGranted) {
                        } else {
                        }
                    });

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Checks whether the app has the "Display over other apps" permission.
     *
     * @return {@code boolean} - result of permit State check.
     */

    private boolean checkOverlayDisplayPermission() {
        // return true if app has permission to display over other apps
        return Settings.canDrawOverlays(MainActivity.this);
    }

    /**
     * Data Member: {@code Context}, {@code ActivityManager.RunningServiceInfo}, {@code ActivityManager}.
     * The method checks whether the `FloatingWindowGFG` service is currently running,
     * comparing its class name with the class names of the running services.
     *
     * @return true if the service is running, false otherwise
     */

    private boolean isMyServiceRunning() {

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // From API 26 this lists only the app's own services. That is enough here, because only
        // FloatingWindowGFG is looked for.
        for (ActivityManager.RunningServiceInfo runningServices : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (FloatingWindowGFG.class.getName().equals(runningServices.service.getClassName()))
                return true;

        }
        return false;
    }

    /**
     * Data Member: {@code AlertDialog}, {@code startActivityForResult()}, {@code Intent}, {@code Uri}.
     * The method asks the user to grant the "Display over other apps" permission from settings.
     */

    private void requestOverlayDisplayPermission() {
        // An AlertDialog is created below
        // param: (Context context)
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

        // Setting the title
        builder.setTitle("Permiso de superposición necesario");

        // Setting the message
        builder.setMessage("Por favor habilita la opción 'Mostrar sobre otras aplicaciones' en la configuración.");

        // To specify what to do when the positive button
        // is clicked on the AlertDialog
        builder.setPositiveButton("Abrir configuración", (dialog, which) -> {

            // It takes us to the settings where the user
            // can provide the necessary permission/s
            Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));

            // Opens the settings screen
            startActivityForResult(settingsIntent, RESULT_OK);
        });

        AlertDialog alertDialog = builder.create();

        // Shows the AlertDialog created above
        alertDialog.show();
    }

    /**
     * Data Member: Build, SDK_INT, {@code Build.VERSION}.
     * This method requests permissions to post notifications if necessary.
     * If the Android version is 33 or higher and the POST_NOTIFICATIONS permission is not granted,
     * and no rationale should be shown, the method prompts the user to give permission to post notifications.
     */


    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                // Permission already granted.
            } else if (shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                //do nothing
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    public void faqu(View view) {
        // Start faq activity
        startActivity(new Intent(this, faq.class));
    }

    public void codes(View view) {
        // Start codes activity
        startActivity(new Intent(this, codes.class));
    }

    public void puntos(View view) {
        // Start puntos activity
        startActivity(new Intent(this, puntos.class));
    }

    /**
     * Data Member: {@code Bundle}, {@code savedInstanceState}<br>
     * This method calls the super method of OnCreate(). Sets the user interface content to the
     * res/layout/activity_main.xml file, indicating a portrait orientation
     * with the `setRequestedOrientation()` function. Initializes the AppLovin SDK and the WebView,
     * and binds the rewardApp, acercaDe and minimizeBtn views to their
     * corresponding ImageViews. Checks if the FloatingWindowGFG service is
     * running using the isMyServiceRunning() function and stops it if it's running
     * with stopService() function. Sets onClickListener for minimizeBtn and rewardApp views.
     * If the checkOverlayDisplayPermission() function returns true, starts the
     * FloatingWindowGFG service using the startService() function and finishes
     * the current activity with finish() function. Otherwise, calls the
     * requestOverlayDisplayPermission() function to request user permission.
     * Finally fetches the redeem codes.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The app orientation is kept vertical
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        /*
         *  Initialize the AppLovin SDK
         */
        AppLovinSdkInitializationConfiguration initConfig =
                AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY", this)
                        .setMediationProvider( "max" )
                        .build();

        // Ads are requested only after this callback runs, so interstitialAd and rewardedAd stay
        // null until initialization completes.
        AppLovinSdk.getInstance(this).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration){
                // AppLovin SDK is initialized, start loading ads
                loadInter();
                loadReward();
            }
        });



        /*
         * Inicializa el webView
         */

        WebView webView = findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/v1/NewModelRoK.html");
        WebSettings webSettings = webView.getSettings();
        // Without DOM storage the page has no localStorage or sessionStorage.
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Enable the JavaScript interface
        webView.addJavascriptInterface(new WebAppInterface(), "Android");

        // Cargar la animación
        animation = AnimationUtils.loadAnimation(this, R.anim.bounce);


        // Buscar el ImageView por su ID id corresponde a reward video
        rewardApp = findViewById(R.id.Reward);

        // Buscar el ImageView por su ID id corresponde a acerca de
        acercaDe = findViewById(R.id.AcercaDe);

        // Buscar el ImageView por su ID id corresponde al botón minimizar
        minimizeBtn = findViewById(R.id.AbrirApp);


        // Detiene el servicio de ventana flotante.
        if (isMyServiceRunning()) {
            // Opening this activity closes any floating window. The minimize button starts it
            // again and finishes the activity, so the two never show at the same time.
            stopService(new Intent(MainActivity.this, FloatingWindowGFG.class));
        }

        // The button opens the floating window
        minimizeBtn.setOnClickListener(view -> {
            // We check whether it has "Display over other apps" permission
            if (checkOverlayDisplayPermission()) {
                // Inicia el servicio if it has permission
                startService(new Intent(MainActivity.this, FloatingWindowGFG.class));

                // Cierra la actividad
                finish();
            } else {
                // If it does not have permission then we request it
                requestOverlayDisplayPermission();
            }
        });

        // Añadimos un escucha para el botón
        rewardApp.setOnClickListener(view -> {
            // Muestra el video
            rewardApp.setVisibility(View.INVISIBLE);
            // The button is hidden before showing so it cannot trigger a second show. It comes
            // back only when onAdLoaded fires for the reload started in onAdHidden or onAdDisplayFailed.
            rewardedAd.showAd();

        });

        // Create an instance of RedeemCodeManager
        redeemCodeManager = new RedeemCodeManager(this);

        // Fetch and save Redeem Codes from Firestore
        redeemCodeManager.fetchAndSaveRedeemCodes();

        // Retrieve the stored Redeem Codes from SharedPreferences
        redeemCodeManager.getStoredRedeemCodes();

    }



    // Interfaz del webview

    public class WebAppInterface {
        @JavascriptInterface
        public void callFromJavaScript(String message) {
            // Llama al JavaScriptInterface para llamar al metodo
            handlePageAction(message);
        }
    }

    /**
     * Reached from the page through WebAppInterface.callFromJavaScript, still off the UI thread.
     */
    @JavascriptInterface
    public void handlePageAction(String action) {
        // Ad objects and views must be touched on the UI thread, so the work is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Aqui pude modificar las acciones de lo que resibo
                // Before the SDK starts there is no ad yet; the one loaded at its start is shown then.
                if (action.equals("inter") && interstitialAd != null) {
                    if (interstitialAd.isReady()) {
                        interstitialAd.showAd();
                    }else {
                        // A new load shows the ad by itself once it finishes, because onAdLoaded
                        // calls showAd.
                        loadInter();
                    }
                }
            }
        });
    }

    /**
     * Each call destroys the MaxInterstitialAd in the field and builds a new one. The listener
     * reads the field, not its own instance, so after a later call it acts on the newest object.
     */
    public void loadInter(){

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        interstitialAd = new MaxInterstitialAd( "YOUR_INTERSTITIAL_AD_UNIT_ID", this );
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad)
            {
                // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'

                // Show the ad
                if(interstitialAd.isReady()) {
                    // Every load ends in an immediate show, both at SDK start and when the page
                    // sends "inter".
                    interstitialAd.showAd();
                }
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // Interstitial ad failed to load, retry immediately
                interstitialAd.loadAd();
            }

            // Nothing reloads after the ad is closed. The next interstitial is loaded only when
            // the page asks again.
            @Override
            public void onAdHidden(final MaxAd ad)
            {
            }

            @Override public void onAdClicked(final MaxAd ad) {}
            @Override public void onAdDisplayed(final MaxAd ad) {}
            @Override public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}
        });

        interstitialAd.loadAd();

    }

    /**
     * MaxRewardedAd.getInstance returns one shared object per ad unit id, and setListener replaces
     * any earlier listener on it.
     */
    public void loadReward(){

        AppLovinSdk.getInstance(this);

        /*
         * Recompensas
         */

        rewardedAd = MaxRewardedAd.getInstance(AD_UNIT_ID,this);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'
                rewardApp.setVisibility(View.VISIBLE);
            }

            // There is no retry here. After a failed load the reward button stays as it was, which
            // is hidden if an ad was shown before.
            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {

            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {

            }

            // Reloading here is what makes rewardApp visible again, through onAdLoaded.
            @Override
            public void onAdHidden(final MaxAd ad) {
                // Rewarded ad is hidden. Pre-load the next ad
                rewardedAd.loadAd();
            }

            @Override
            public void onAdClicked(final MaxAd ad) {

            }

            // Reloading brings rewardApp back, as after a shown ad.
            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                rewardedAd.loadAd();
            }

            @Override
            public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                // Rewarded ad was displayed and user should receive the reward
            }
        });

        // Load the first ad
        rewardedAd.loadAd();
    }

}
