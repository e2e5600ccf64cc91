/*
 * Runs a screen where a signed-in user earns points by watching rewarded ads, and can open a
 * redemption screen or a roulette screen. Google Sign-In provides an ID token that signs the user
 * into Firebase Auth. The Firebase uid keys a document in the Firestore "Users" collection, which
 * is created with zeroed fields the first time and whose "points" field is incremented by each
 * reward. Four AppLovin MAX rewarded ad units back four earn buttons, and an AdMob rewarded ad
 * backs up the top button. Each ad load enables its button through resetState, a tap marks the
 * button used and shows the ad, and closing any ad reloads all four units. The click flags,
 * logged, appLovinInit and admobCargado are the shared state the button handlers check before
 * showing anything.
 */
package com.quameno.rok;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the sign-in state and ad state for the points screen; the platform, Firebase and ad SDK
 * callbacks update that state.
 */
public class puntos extends AppCompatActivity {


    private FirebaseAuth firebaseAuth;
    private GoogleSignInClient googleSignInClient;
    /**
     * Request code passed to startActivityForResult so onActivityResult can tell the Google
     * sign-in result apart from other results.
     */
    private static final int RC_SIGN_IN = 100;
    /**
     * Set true when a Firebase user exists at start or after a successful sign-in, and false on
     * sign-out; every earn button, rulete and items check it first.
     */
    private boolean logged=false;
    /**
     * One MAX rewarded instance per earn button, each replaced by its loadReward method on every
     * reload. The mapping crosses over: rewardedAd3 serves the second button and rewardedAd2 the
     * third.
     */
    private MaxRewardedAd rewardedAd1;
    private MaxRewardedAd rewardedAd2;
    private MaxRewardedAd rewardedAd3;
    private MaxRewardedAd rewardElite;
    /**
     * The instance picked by the last tapped MAX button, read by showAd.
     */
    private MaxRewardedAd loadedAd;
    /**
     * Becomes true only in the SDK initialization callback; until then every earn button only
     * shows a not-initialized toast.
     */
    private boolean appLovinInit=false;
    /**
     * True means the matching button has no ad ready. All four start true, resetState sets one
     * false when its ad loads, and the tap handler sets it true again before showing. click is the
     * elite button, click2 the second, click3 the third and click4 the fourth.
     */
    boolean click=true;
    boolean click2=true;
    boolean click3=true;
    boolean click4=true;
    /**
     * True while an AdMob fallback ad is loaded and not yet shown; while it is set, the elite
     * button shows the AdMob ad instead of the MAX one.
     */
    boolean admobCargado=false;
    /**
     * Last points total read back from Firestore, converted from Long with intValue.
     */
    int saldoP=0;
    /**
     * Static, so it outlives this activity instance within the process. The first successful
     * points refresh shows the greeting and clears it, and later refreshes show reward toasts
     * instead.
     */
    static boolean saludar=true;
    /**
     * AdMob fallback ad; null when none is loaded, and cleared again as soon as one starts
     * showing.
     */
    private RewardedAd mRewardedAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.puntos);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Registers this activity instance with FormularioRok and ItemsRok through their static
        // setters.
        FormularioRok.setPuntosInstance(this);
        ItemsRok.setPuntosInstance(this);


        // Inicializar AppLovin
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY", this)
                .setMediationProvider("max")
                .build();

        // Initialization is asynchronous, and all four units are first loaded from its callback;
        // onResume also requests them each time the screen comes forward.
        AppLovinSdk.getInstance(this).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                appLovinInit=true;
                loadRewardElite();
                loadReward3();
                loadReward2();
                loadReward1();
            }
        });




        // The ID token requested with the web client id is what firebaseAuthWithGoogle turns into
        // a Firebase credential; the email scope is requested as well.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        // Inicializar Firebase Auth
        firebaseAuth = FirebaseAuth.getInstance();


        ImageView imageView = findViewById(R.id.googleAuth);
        imageView.setOnClickListener(view -> signInWithGoogle());

        // A user already signed in to Firebase skips the sign-in flow: perfil fills the header and
        // creates or refreshes the user document.
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
        if (currentUser != null) {
            perfil();
            logged=true;
        }

        ImageView retiro = findViewById(R.id.retiro);
        retiro.setOnClickListener(view -> items());

        ImageView earnElite =findViewById(R.id.EarnPoins);
        ImageView earn2 = findViewById(R.id.EarnPoins2);
        ImageView earn3 = findViewById(R.id.EarnPoins3);
        ImageView earn1 = findViewById(R.id.EarnPoins4);


        // Each earn button checks sign-in first and SDK initialization second, then hands off to
        // its own loadAds method, which checks that button's click flag.
        earnElite.setOnClickListener(view -> {
        if(logged){

            if (appLovinInit == false) {
                ToastManager.showToast(getApplicationContext(), "Ads no init");
            }else {
                loadAds();

            }
        }else {
            ToastManager.showToast(getApplicationContext(), "Sign in");

        }
        });

        earn2.setOnClickListener(view -> {
            if(logged){

                if (appLovinInit == false) {
                    ToastManager.showToast(getApplicationContext(), "Ads no init");
                }else {
                    loadAds2();

                }
            }else {

                ToastManager.showToast(getApplicationContext(), "Sign in");
            }

        });

        earn3.setOnClickListener(view -> {
            if(logged){
                if(appLovinInit==false){
                    ToastManager.showToast(getApplicationContext(), "Ads not init");
                }else{
                    loadAds3();
                }
            }else {
                ToastManager.showToast(getApplicationContext(), "Sign in");
            }


        });

        earn1.setOnClickListener(view -> {
            if(logged){
                if(appLovinInit==false){
                    ToastManager.showToast(getApplicationContext(), "Ads not Init");
                }else{
                    loadAds4();
                }
            }else {
                ToastManager.showToast(getApplicationContext(), "Sign in");
            }

        });


    }


    /**
     * The profile image toggles sign-in. When signed in it signs out; otherwise it launches the
     * Google account picker, whose result comes back in onActivityResult.
     */
    private void signInWithGoogle() {
        if(logged){
            signOut();
            logged=false;
        }else{
            Intent signInIntent = googleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // getResult with ApiException.class throws when the sign-in task failed or was cancelled,
        // so those cases reach the catch and only a toast is shown.
        if (requestCode == RC_SIGN_IN) {
            try {
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data)
                        .getResult(ApiException.class);
                if (account != null) {
                    firebaseAuthWithGoogle(account);
                } else {
                    Toast.makeText(this, "Error: Failed to get account", Toast.LENGTH_SHORT).show();
                }
            } catch (ApiException e) {
                ToastManager.showToast(getApplicationContext(), "Failed to authenticate");
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // The ID token is the only credential passed; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        // Passing the activity makes the completion listener activity-scoped, so it is removed
        // when the activity stops.
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        // Sign in success

                        Toast.makeText(this, "Login successful", Toast.LENGTH_SHORT).show();
                        logged=true;
                        perfil();
                    } else {
                        // If sign in fails, display a message to the user.
                        ToastManager.showToast(getApplicationContext(), "Failed to authenticate");
                    }
                });
    }

    /**
     * Reads the Firebase user's name, email and photo and shows the name and photo in the header;
     * Glide loads the photo into the sign-in icon, replacing it. It then makes sure the Firestore
     * user document exists.
     */
    public void perfil() {
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
        String correo = "";
        if (currentUser != null) {
            correo = currentUser.getEmail();
        }
        if (currentUser != null) {
            String name = currentUser.getDisplayName();
            Uri photoUrl = currentUser.getPhotoUrl();

            TextView uName = findViewById(R.id.userName);
            ImageView iPerfil = findViewById(R.id.googleAuth);
            uName.setText(name);
            Glide.with(this).load(photoUrl).into(iPerfil);

            inicializarUsuario(correo);
        }
    }

    /**
     * Creates the Users/uid document on first sign-in, and otherwise refreshes the balance shown
     * on screen.
     */
    private void inicializarUsuario(String correo) {
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
        if (currentUser == null) {
            // Manejar el caso en el que no hay un usuario autenticado
            return;
        }

        String uid = currentUser.getUid();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("Users").document(uid);

        docRef.get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                DocumentSnapshot document = task.getResult();
                // A missing document means a new user. It is written with points, spot and conteo
                // at 0 and canje true. That path does not call actualizarPuntos, so neither the
                // points label nor the greeting changes then. An existing document, or a null
                // snapshot, goes to the else branch, which adds 0 just to read and show the total.
                if (document != null && !document.exists()) {
                    Map<String, Object> user = new HashMap<>();
                    user.put("points", 0);
                    user.put("correo", correo);
                    user.put("canje", true);
                    user.put("spot", 0);
                    user.put("conteo", 0);

                    docRef.set(user).addOnSuccessListener(aVoid -> {
                        // El usuario ha sido inicializado exitosamente
                        ToastManager.showToast(getApplicationContext(), "User initialized");

                    });
                } else {
                    actualizarPuntos(0);
                    }
            } else {
                // Manejar el caso en el que ocurre un error al verificar la existencia del usuario
            ToastManager.showToast(getApplicationContext(), "Error verifying user");

           }
        });
    }

    /**
     * Adds cPuntos to the stored points with a server-side atomic increment, then reads the
     * document back to show the new total; calling it with 0 is how the screen refreshes the
     * balance. Example: with 25 stored and cPuntos 10, Firestore holds 35, the label reads
     * "Points: 35" and saldoP becomes 35.
     */
    public void actualizarPuntos(int cPuntos) {
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
        if (currentUser == null) {
            return;
        }

        String uid = currentUser.getUid();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("Users").document(uid);

        TextView userPoins = findViewById(R.id.userPoins);

        // A Firestore update fails on a document that does not exist, so a user with no document
        // gets the error toast and no document is created here.
        docRef.update("points", FieldValue.increment(cPuntos))
                .addOnSuccessListener(aVoid -> {
                    docRef.get().addOnSuccessListener(documentSnapshot -> {
                        if (documentSnapshot.exists()) {
                            Long points = documentSnapshot.getLong("points");
                            if (points != null) {
                                userPoins.setText("Points: " + points);
                                saldoP=points.intValue();
                                // The greeting takes priority. If saludar is still true when a
                                // reward arrives, "Welcome back" is shown instead of the "+n"
                                // toast, though the points are still added.
                                if(saludar){
                                    ToastManager.showToast(getApplicationContext(),  "Welcome back" );
                                    saludar=false;
                                }else {
                                    if (cPuntos > 0) {
                                        ToastManager.showToast(getApplicationContext(), "Points: +" + cPuntos);
                                    }
                                }
                            }
                        }
                    });
                })
                .addOnFailureListener(e -> {
                    Toast.makeText(this, "Error updating points", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Writes the canje field of the current user's document. It returns silently when nobody is
     * signed in and shows a toast if the write fails.
     */
    public void stateCanje (boolean canjeState){

        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
        if (currentUser == null) {
            return;
        }


        String uid = currentUser.getUid();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("Users").document(uid);

        docRef.update("canje", canjeState)
                .addOnSuccessListener(aVoid -> {
                    docRef.get().addOnSuccessListener(documentSnapshot -> {
                        if (documentSnapshot.exists()) {
                            documentSnapshot.getBoolean("canje");
                        }
                    });
                })
                .addOnFailureListener(e -> {
                    Toast.makeText(this, "Error updating status", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Firebase sign-out takes effect at once, while the Google client sign-out finishes
     * asynchronously and also clears logged in its callback. The header is reset right away: the
     * icon goes back to the Google drawable and the points label to 0.
     */
    private void signOut() {
        firebaseAuth.signOut();
        googleSignInClient.signOut().addOnCompleteListener(task -> {
            ToastManager.showToast(getApplicationContext(), "Session closed");
            logged=false;
        });
        TextView userName = findViewById(R.id.userName);
        TextView userPoins = findViewById(R.id.userPoins);
        ImageView googleIcon = findViewById(R.id.googleAuth);
        googleIcon.setImageResource(R.drawable.google);

        userName.setText("Sign in");
        userPoins.setText("Points: 0");
    }
    /**
     * Elite button. When an ad is ready, it marks the button used and switches all four button
     * images to suportOff. Only click is set, so the other flags keep their values. A loaded AdMob
     * fallback is preferred; otherwise the MAX elite unit is shown.
     */
    private void loadAds(){
        if(click==true){
            ToastManager.showToast(getApplicationContext(),"Sorry, no ads to show here.");
        }else {
            click=true;
            ImageView  b1 = findViewById(R.id.EarnPoins);
            ImageView b2 = findViewById(R.id.EarnPoins2);
            ImageView b3= findViewById(R.id.EarnPoins3);
            ImageView b4= findViewById(R.id.EarnPoins4);
            b1.setImageResource(R.drawable.suportOff);
            b2.setImageResource(R.drawable.suportOff);
            b3.setImageResource(R.drawable.suportOff);
            b4.setImageResource(R.drawable.suportOff);
            if (admobCargado == true){
                showRewardAd();

            }else{
            loadedAd=rewardElite;
            showAd();
            }
        }
    }

    /**
     * Second button, served by rewardedAd3, whose load callback enables this button through
     * resetState("reward2").
     */
    private void loadAds2(){
        if(click2==true){
            ToastManager.showToast(getApplicationContext(),"Sorry, no ads to show here.");
        }else {
            click2=true;

            ImageView  b1 = findViewById(R.id.EarnPoins);
            ImageView b2 = findViewById(R.id.EarnPoins2);
            ImageView b3= findViewById(R.id.EarnPoins3);
            ImageView b4= findViewById(R.id.EarnPoins4);
            b1.setImageResource(R.drawable.suportOff);
            b2.setImageResource(R.drawable.suportOff);
            b3.setImageResource(R.drawable.suportOff);
            b4.setImageResource(R.drawable.suportOff);
            loadedAd=rewardedAd3;
            showAd();
        }
    }
    /**
     * Third button, served by rewardedAd2, whose load callback enables it through
     * resetState("reward3").
     */
    private void loadAds3(){
        if(click3==true){
            ToastManager.showToast(getApplicationContext(),"Sorry, no ads to show here.");
        }else {

            click3=true;
            ImageView  b1 = findViewById(R.id.EarnPoins);
            ImageView b2 = findViewById(R.id.EarnPoins2);
            ImageView b3= findViewById(R.id.EarnPoins3);
            ImageView b4= findViewById(R.id.EarnPoins4);
            b1.setImageResource(R.drawable.suportOff);
            b2.setImageResource(R.drawable.suportOff);
            b3.setImageResource(R.drawable.suportOff);
            b4.setImageResource(R.drawable.suportOff);

            loadedAd=rewardedAd2;
            showAd();
        }

    }
    /**
     * Fourth button, served by rewardedAd1 and enabled by resetState("reward1"); here click4 is
     * set after the images change rather than before.
     */
    private void loadAds4(){
        if(click4==true){
            ToastManager.showToast(getApplicationContext(),"Sorry, no ads to show here.");
        }else {
            ImageView  b1 = findViewById(R.id.EarnPoins);
            ImageView b2 = findViewById(R.id.EarnPoins2);
            ImageView b3= findViewById(R.id.EarnPoins3);
            ImageView b4= findViewById(R.id.EarnPoins4);
            b1.setImageResource(R.drawable.suportOff);
            b2.setImageResource(R.drawable.suportOff);
            b3.setImageResource(R.drawable.suportOff);
            b4.setImageResource(R.drawable.suportOff);

        click4=true;
        loadedAd=rewardedAd1;
        showAd();

        }

    }


    public void earnPoins(View view) {
    }

    /**
     * Fetches the MAX instance for the elite unit, attaches a new listener and starts a load. A
     * successful load enables the elite button, and a failed one starts loading the AdMob
     * fallback.
     */
    public void loadRewardElite(){
        AppLovinSdk.getInstance(this);
        rewardElite=MaxRewardedAd.getInstance("YOUR_MAX_ELITE_AD_UNIT_ID",this);
        rewardElite.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                resetState("Elite");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Fall back to AdMob when the MAX elite ad cannot load
                loadRewardedAd();
            }

            // Closing any ad reloads all four units, because the tap that showed it switched all
            // four button images off.
            @Override
            public void onAdHidden(MaxAd ad) {
                loadRewardElite();
                loadReward3();
                loadReward2();
                loadReward1();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            // A non-positive amount is replaced by this button's fixed value: an amount of 0
            // credits 10 points. A positive amount such as 15 is credited as is.
            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                int amount = reward.getAmount();

                if(amount<=0){
                    actualizarPuntos(10);
                }else{
                    actualizarPuntos(amount);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });
        rewardElite.loadAd();
    }

    /**
     * Same load cycle for the unit behind the second button; its successful load enables
     * EarnPoins2, and failures leave that button off until the next reload.
     */
    public void loadReward3(){
        AppLovinSdk.getInstance(this);
        rewardedAd3 = MaxRewardedAd.getInstance("YOUR_MAX_REWARD3_AD_UNIT_ID", this);
        rewardedAd3.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                resetState("reward2");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                loadRewardElite();
                loadReward3();
                loadReward2();
                loadReward1();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                // Falls back to 6 points when the reported amount is 0 or less.
                int amount = reward.getAmount();

                if(amount<=0){
                    actualizarPuntos(6);
                }else{
                    actualizarPuntos(amount);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });
        rewardedAd3.loadAd();
    }
    /**
     * Same load cycle for the unit behind the third button; a successful load enables EarnPoins3.
     */
    public void loadReward2(){
        AppLovinSdk.getInstance(this);
        rewardedAd2 = MaxRewardedAd.getInstance("YOUR_MAX_REWARD2_AD_UNIT_ID", this);
        rewardedAd2.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                resetState("reward3");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                loadRewardElite();
                loadReward3();
                loadReward2();
                loadReward1();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                // Falls back to 3 points when the reported amount is 0 or less.
                int amount = reward.getAmount();

                if(amount<=0){
                    actualizarPuntos(3);
                }else{
                    actualizarPuntos(amount);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });
        rewardedAd2.loadAd();
    }

    /**
     * Same load cycle for the unit behind the fourth button; a successful load enables EarnPoins4.
     */
    public void loadReward1(){
        AppLovinSdk.getInstance(this);
        rewardedAd1 = MaxRewardedAd.getInstance("YOUR_MAX_REWARD1_AD_UNIT_ID", this);
        rewardedAd1.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                resetState("reward1");

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                loadRewardElite();
                loadReward3();
                loadReward2();
                loadReward1();

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                // Falls back to 1 point when the reported amount is 0 or less.
                int amount = reward.getAmount();

                    if(amount<=0){
                        actualizarPuntos(1);
                    }else{
                        actualizarPuntos(amount);
                    }


            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });

        rewardedAd1.loadAd();
    }


    /**
     * Plays loadedAd when it is ready. When loadedAd is null nothing happens, and the button stays
     * marked used until some load callback calls resetState.
     */
    private void showAd() {
        if (loadedAd!=null && loadedAd.isReady() ) {
            loadedAd.showAd();
        } else if (loadedAd != null) {
            // The button was already marked used; a reload enables it again.
            loadedAd.loadAd();
        }
    }

    /**
     * Enables one earn button after its ad loads: it clears the button's click flag, restores the
     * suport image and sets its label. Names map to buttons as follows: Elite to EarnPoins (10
     * points), reward2 to EarnPoins2 (6), reward3 to EarnPoins3 (3) and reward1 to EarnPoins4 (1).
     * Any other name changes nothing.
     */
    private void resetState(String adName){
        if (adName.equals("Elite")) {

            click=false;
            ImageView  earnPuntosElite =findViewById(R.id.EarnPoins);
            earnPuntosElite.setImageResource(R.drawable.suport);
            TextView earnP = findViewById(R.id.ganarPuntos);
            earnP.setText("Earn 10 Points");

        } else if (adName.equals("reward2")) {

            click2=false;
            ImageView earnPuntos2 = findViewById(R.id.EarnPoins2);
            earnPuntos2.setImageResource(R.drawable.suport);
            TextView earnP2 = findViewById(R.id.ganarPuntos2);
            earnP2.setText("Earn 6 Points");
        } else if (adName.equals("reward3")) {

            click3=false;
            ImageView earnPuntos3 = findViewById(R.id.EarnPoins3);
            earnPuntos3.setImageResource(R.drawable.suport);
            TextView earnP3 = findViewById(R.id.ganarPuntos3);
            earnP3.setText("Earn 3 Points");
        } else if (adName.equals("reward1")) {

            click4=false;
            ImageView earnPuntos4 = findViewById(R.id.EarnPoins4);
            earnPuntos4.setImageResource(R.drawable.suport);
            TextView earnP4 = findViewById(R.id.ganarPuntos4);
            earnP4.setText("Earn 1 Point");
        }
    }

    /**
     * Opens the roulette screen only for a signed-in user; otherwise it shows a sign-in toast.
     */
    public void rulete(View view) {
        if(logged){
        Intent i =new Intent(this,  Rulete.class);
        startActivity(i);
        }else{
            ToastManager.showToast(getApplicationContext(), "Sign In");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen refreshes the balance with a zero increment and reloads all four
        // MAX units, which enable their buttons again as each load succeeds.
        actualizarPuntos(0);
        loadRewardElite();
        loadReward3();
        loadReward2();
        loadReward1();
    }

    /**
     * Opens the redemption screen only when the user's document can be read, exists and logged is
     * true. Each other outcome shows its own toast.
     */
    public void items() {
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
        if (currentUser == null) {
            ToastManager.showToast(getApplicationContext(), "User not authenticated");
            return;
        }

        String uid = currentUser.getUid();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("Users").document(uid);

        docRef.get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                DocumentSnapshot document = task.getResult();
                if (document.exists()) {
                    document.getBoolean("canje");
                    if (logged){
                    Intent i = new Intent(this, ItemsRok.class);
                    startActivity(i);
                    }else{
                        ToastManager.showToast(getApplicationContext(), "Sign in to redeem");
                    }
                } else {
                    // El documento no existe
                    ToastManager.showToast(getApplicationContext(), "User not found");
                }
            } else {
                // Manejar el caso en el que ocurre un error al verificar la existencia del usuario
                ToastManager.showToast(getApplicationContext(), "Error verifying redemption");
            }
        });
    }

    /**
     * Loads the AdMob fallback for the elite button. A load failure calls this method again right
     * away, so requests continue until one loads.
     */
    private void loadRewardedAd() {
        String adUnitId = getString(R.string.admobElite);
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, adUnitId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mRewardedAd = null;
                loadRewardedAd();
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                // A loaded AdMob ad enables the elite button just as a MAX load does, and
                // admobCargado makes loadAds choose it on the next tap.
                mRewardedAd = rewardedAd;
                admobCargado=true;
                resetState("Elite");

                mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Closing the AdMob ad reloads all four MAX units, as closing a MAX ad
                        // does.
                        loadRewardElite();
                        loadReward3();
                        loadReward2();
                        loadReward1();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        loadRewardedAd();

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Once the ad is on screen, the reference and flag are cleared and the
                        // next fallback is requested at once. A later elite tap therefore uses MAX
                        // unless that new load has already finished.
                        mRewardedAd = null;
                        admobCargado=false;
                        loadRewardedAd();

                    }
                });
            }
        });
    }

    /**
     * Shows the fallback ad only when one is held. The credit is exactly the amount AdMob reports,
     * with no fixed minimum as in the MAX listeners. An amount of 0 adds nothing and only
     * refreshes the balance.
     */
    private void showRewardAd() {
        if (mRewardedAd != null) {
            mRewardedAd.show(this, rewardItem -> {
                int rewardAmount = rewardItem.getAmount();
                actualizarPuntos(rewardAmount);
                // Handle the reward
            });
        }
    }
}
