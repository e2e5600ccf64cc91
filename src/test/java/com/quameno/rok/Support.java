/*
 * Helpers shared by the Robolectric tests: driving the main looper, starting screens and following
 * the activities they launch, tapping views by id or visible text, signing in, and writing and
 * reading Firestore documents. Most helpers idle the looper after acting, so callbacks posted by
 * Auth and Firestore have run before a test reads results.
 */
package com.quameno.rok;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.mediation.ads.FullscreenAdStandIn;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** What the tests share: the app's start, its screens, and the stand-ins' state between tests. */
final class Support {

    static void reset() {
        FirebaseAuth.getInstance().signOut();
        FullscreenAdStandIn.NO_FILL.clear();
    }

    static void idle() {
        // Runs all main-looper work queued so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity start() {
        // setup takes the activity to a resumed, visible state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The screen that the last tap on {@code from} started, built through its lifecycle. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the next started activity is the expected class; the same intent is passed
        // on so its extras reach the new screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static puntos openPoints() {
        MainActivity main = start();
        tap(main, "Points");
        return next(main, puntos.class);
    }

    static void tap(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
        idle();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static View find(View view, String text) {
        // Searches depth-first and returns the first TextView, buttons included, whose text equals
        // the given string, or null if none does; tap then throws on null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Signs in through the account picker's answer, as the points screen does. */
    static FirebaseUser signIn(String email) {
        Intent picked = new Intent().putExtra("email", email).putExtra("displayName", "Player");
        // Builds the same intent the picker returns and turns it into a Firebase credential
        // through its id token.
        String idToken = GoogleSignIn.getSignedInAccountFromIntent(picked).getResult().getIdToken();
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken, null));
        idle();
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    static void put(String collection, String document, Object... fieldsAndValues) {
        Map<String, Object> fields = new HashMap<>();
        // Arguments alternate between name and value; an odd count throws at the last name.
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            fields.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        // set replaces the whole document, so any field not listed is dropped.
        FirebaseFirestore.getInstance().collection(collection).document(document).set(fields);
        idle();
    }

    static DocumentSnapshot read(String collection, String document) {
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().collection(collection).document(document).get();
        // The result exists only after the looper runs; getResult throws on an unfinished task.
        idle();
        return task.getResult();
    }

    private Support() {
    }
}
