/*
 * Robolectric tests for the points screen: Google sign-in and sign-out, the earn buttons with and
 * without ad fill, and redeeming an item through ItemsRok and FormularioRok. Firestore and Auth
 * results are read after Support.idle has run the queued main-thread work.
 */
package com.quameno.rok;

import static com.quameno.rok.Support.idle;
import static com.quameno.rok.Support.next;
import static com.quameno.rok.Support.openPoints;
import static com.quameno.rok.Support.put;
import static com.quameno.rok.Support.read;
import static com.quameno.rok.Support.signIn;
import static com.quameno.rok.Support.tap;
import static com.quameno.rok.Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.applovin.mediation.ads.FullscreenAdStandIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PuntosTest {

    @Before
    public void setUp() {
        Support.reset();
    }

    /**
     * Unboxes Users/{uid}.points, so the field must exist.
     */
    private static long points(FirebaseUser user) {
        return read("Users", user.getUid()).getLong("points");
    }

    @Test
    public void signingInShowsTheUserAndCreatesItsDocumentAndTappingAgainSignsOut() {
        puntos screen = openPoints();
        tap(screen, R.id.googleAuth);

        // The tap starts the account picker for a result; feeding back an intent with an email and
        // display name completes sign-in.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent picked = new Intent().putExtra("email", "new@example.com").putExtra("displayName", "New Player");
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
        idle();

        assertEquals("New Player", text(screen, R.id.userName));
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        DocumentSnapshot created = read("Users", user.getUid());
        // A first sign-in creates the user document with 0 points, the email as correo and canje
        // true.
        assertEquals(0L, (long) created.getLong("points"));
        assertEquals("new@example.com", created.getString("correo"));
        assertTrue(created.getBoolean("canje"));

        // A second tap on the same button signs out and restores the label.
        tap(screen, R.id.googleAuth);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Sign in", text(screen, R.id.userName));
    }

    @Test
    public void eachEarnButtonCreditsItsAmountWhenTheAdGivesNone() {
        FirebaseUser user = signIn("earner@example.com");
        puntos screen = openPoints();

        int[] buttons = {R.id.EarnPoins, R.id.EarnPoins2, R.id.EarnPoins3, R.id.EarnPoins4};
        // These are running totals after each tap, so the four buttons credit 10, 6, 3 and 1
        // points, 20 in all.
        long[] totals = {10, 16, 19, 20};
        for (int i = 0; i < buttons.length; i++) {
            tap(screen, buttons[i]);
            assertEquals(totals[i], points(user));
        }
        assertEquals("Points: 20", text(screen, R.id.userPoins));
    }

    @Test
    public void earningAsksToSignInFirst() {
        puntos screen = openPoints();
        tap(screen, R.id.EarnPoins);

        // With no user signed in, earning shows a sign-in toast.
        assertEquals("Sign in", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eliteButtonFallsBackToAdMobWhenMaxHasNoFill() {
        // Marking the MAX elite unit as no-fill makes the first button show the AdMob elite unit
        // instead, and the 10 points are still credited.
        FullscreenAdStandIn.NO_FILL.add("YOUR_MAX_ELITE_AD_UNIT_ID");
        FirebaseUser user = signIn("fallback@example.com");
        puntos screen = openPoints();

        tap(screen, R.id.EarnPoins);

        assertTrue(ShadowLog.getLogsForTag("AdMobStandIn").stream().anyMatch(log -> log.msg.equals("showing YOUR_ADMOB_ELITE_AD_UNIT_ID")));
        assertEquals(10, points(user));
    }

    @Test
    public void redeemingAnItemSendsTheRequestAndTakesItsPrice() {
        FirebaseUser user = signIn("redeemer@example.com");
        // Seeds 100 points: the item at position 1 costs more than that, and the one at position 0
        // costs 50.
        put("Users", user.getUid(), "points", 100, "canje", true, "spot", 0);
        puntos screen = openPoints();
        tap(screen, R.id.retiro);
        ItemsRok items = next(screen, ItemsRok.class);
        ListView list = items.findViewById(R.id.listaItems);

        // A refused item starts no activity.
        list.performItemClick(null, 1, 1);
        assertEquals("Insufficient points", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(items).getNextStartedActivity());

        list.performItemClick(null, 0, 0);
        FormularioRok form = next(items, FormularioRok.class);
        // An empty game id is refused before anything is written.
        tap(form, R.id.enviar);
        assertEquals("Enter your game ID", ShadowToast.getTextOfLatestToast());
        assertFalse(read("Canjes", user.getUid()).exists());

        ((EditText) form.findViewById(R.id.idJugador)).setText("12345");
        tap(form, R.id.enviar);

        DocumentSnapshot request = read("Canjes", user.getUid());
        assertEquals("Item 1", request.getString("item"));
        assertEquals("12345", request.getString("id"));
        DocumentSnapshot account = read("Users", user.getUid());
        // 100 minus the 50-point price; the canje flag is also cleared.
        assertEquals(50L, (long) account.getLong("points"));
        assertFalse(account.getBoolean("canje"));
        // A successful send closes the form.
        assertTrue(form.isFinishing());
    }
}
