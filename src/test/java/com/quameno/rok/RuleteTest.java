/*
 * Robolectric tests for the roulette: a spin's bookkeeping in spot and the shared prize pool, the
 * wheel's final angle against the prize paid, bet parsing and limits, the pool check, and
 * transfers into spot. Each test starts signed in with 100 points and 100 spot.
 */
package com.quameno.rok;

import static com.quameno.rok.Support.next;
import static com.quameno.rok.Support.openPoints;
import static com.quameno.rok.Support.put;
import static com.quameno.rok.Support.read;
import static com.quameno.rok.Support.signIn;
import static com.quameno.rok.Support.tap;
import static com.quameno.rok.Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RuleteTest {
    private FirebaseUser user;

    @Before
    public void setUp() {
        Support.reset();
        user = signIn("roulette@example.com");
        put("Users", user.getUid(), "points", 100, "spot", 100);
    }

    /**
     * Seeds the pool at Ruleta/RuletaInfo.bolsa, then reaches the roulette through the main and
     * points screens.
     */
    private static Rulete openRoulette(long bolsa) {
        put("Ruleta", "RuletaInfo", "bolsa", bolsa);
        puntos points = openPoints();
        tap(points, "Roulette");
        return next(points, Rulete.class);
    }

    @Test
    public void spinTakesTheBetRunsTheWheelAndPaysWhatWasDrawn() {
        // The bet field starts at 10, so one spin costs 10 spot.
        Rulete screen = openRoulette(10000);
        assertEquals("Points Spot:\n100", text(screen, R.id.saldoSpot));

        tap(screen, R.id.btn_spin);
        // Six seconds of looper time lets the wheel animation finish before the prize is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        String prize = text(screen, R.id.premioWin);
        long won = prize.endsWith(" Points") ? Long.parseLong(prize.replace(" Points", "")) : 0;
        assertTrue(prize, won > 0 || prize.equalsIgnoreCase("Sin premio"));
        // Spot loses the bet and gains the prize. For example, a 20-point win gives 100 - 10 + 20
        // = 110 spot, and the pool goes from 10000 + 10 to 9990.
        assertEquals(90 + won, (long) read("Users", user.getUid()).getLong("spot"));
        DocumentSnapshot pool = read("Ruleta", "RuletaInfo");
        assertEquals(10010 - won, (long) pool.getLong("bolsa"));
        // giros is 1 after one spin and credito holds the 10 bet; debito holds the prize, and
        // stays absent when nothing was won.
        assertEquals(1L, (long) pool.getLong("giros"));
        assertEquals(10L, (long) pool.getLong("credito"));
        assertEquals(won == 0 ? null : won, pool.getLong("debito"));
        assertEquals("Points Spot:\n" + (90 + won), text(screen, R.id.saldoSpot));
    }

    @Test
    public void wheelStopsOnTheSectorOfThePrizePaid() {
        // Expected payout for a 10-point bet at each of the twelve 30-degree sectors, indexed from
        // the rotation modulo 360.
        int[] paidForTenBySector = {500, 200, 100, 50, 20, 10, 1, 1, 5, 2, 0, 0};
        Rulete screen = openRoulette(100000);

        for (int spin = 0; spin < 3; spin++) {
            tap(screen, R.id.btn_spin);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

            String prize = text(screen, R.id.premioWin);
            // For example, a final rotation of 1845 degrees is 45 modulo 360, which is sector 1,
            // so it must pay 200.
            int sector = (int) (screen.findViewById(R.id.ruletaView).getRotation() % 360 / 30);
            assertEquals(prize, paidForTenBySector[sector], prize.endsWith(" Points") ? Integer.parseInt(prize.replace(" Points", "")) : 0);
        }
    }

    @Test
    public void emptyBetIsReadAsNoBet() {
        Rulete screen = openRoulette(10000);
        EditText bet = screen.findViewById(R.id.apuestaV);

        // An empty field is read as no bet: the spin is refused, the field is reset to 10, and
        // spot stays at 100.
        bet.setText("");
        tap(screen, R.id.btn_spin);
        assertEquals("Minimum per Spin: 10", ShadowToast.getTextOfLatestToast());
        assertEquals("10", text(screen, R.id.apuestaV));
        assertEquals(100L, (long) read("Users", user.getUid()).getLong("spot"));
        // Each press starts from an empty field, read as 0, so the final +1 leaves 1.
        for (String button : new String[] {"-1", "-10", "+1"}) {
            bet.setText("");
            tap(screen, button);
        }
        assertEquals("1", text(screen, R.id.apuestaV));
    }

    @Test
    public void betThatThePrizePoolCannotCoverIsRefused() {
        // With a pool of only 100, even the 10-point bet is refused and spot is untouched.
        Rulete screen = openRoulette(100);

        tap(screen, R.id.btn_spin);

        assertEquals("Insufficient Prize Points", ShadowToast.getTextOfLatestToast());
        assertEquals(100L, (long) read("Users", user.getUid()).getLong("spot"));
    }

    @Test
    public void betButtonsKeepTheBetBetweenTenAndAHundred() {
        Rulete screen = openRoulette(10000);

        // A step that would leave the 10 to 100 range is ignored, not clamped. At 11, -10 keeps
        // 11. Nine +10 presses give 91 because the ninth would reach 101. Ten +1 presses stop at
        // 100.
        tap(screen, "-1");
        tap(screen, "-10");
        assertEquals("10", text(screen, R.id.apuestaV));
        tap(screen, "+1");
        tap(screen, "-10");
        assertEquals("11", text(screen, R.id.apuestaV));
        for (int i = 0; i < 9; i++) {
            tap(screen, "+10");
        }
        assertEquals("91", text(screen, R.id.apuestaV));
        for (int i = 0; i < 10; i++) {
            tap(screen, "+1");
        }
        assertEquals("100", text(screen, R.id.apuestaV));
    }

    @Test
    public void transferMovesPointsIntoSpotOnlyWhenThePointsCoverIt() {
        put("Users", user.getUid(), "points", 100, "spot", 0);
        Rulete roulette = openRoulette(10000);
        tap(roulette, "Transfer points");
        Cambiar screen = next(roulette, Cambiar.class);
        EditText amount = screen.findViewById(R.id.cantidad);

        // 99999999999 overflows int and is refused, 30 then moves, and 500 exceeds the remaining
        // 70 and is refused.
        amount.setText("99999999999");
        tap(screen, R.id.btnCambiar);
        assertEquals("Enter the points to transfer", ShadowToast.getTextOfLatestToast());
        amount.setText("30");
        tap(screen, R.id.btnCambiar);
        amount.setText("500");
        tap(screen, R.id.btnCambiar);

        assertEquals("Insufficient Points", ShadowToast.getTextOfLatestToast());
        DocumentSnapshot account = read("Users", user.getUid());
        assertEquals(70L, (long) account.getLong("points"));
        assertEquals(30L, (long) account.getLong("spot"));
    }
}
