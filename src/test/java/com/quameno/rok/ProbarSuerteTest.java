/*
 * Exercises ProbarSuerte's static spin. main must print one of the listed prizes, and girarRueda
 * must move the static suerte up to 20 or down by one.
 */
package com.quameno.rok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

public class ProbarSuerteTest {
    /**
     * Both capitalisations of the no-prize text are accepted.
     */
    private static final List<String> PRIZES = Arrays.asList(
            "x50", "x20", "x10", "x5", "x2", "x1", "/10", "/2", "/5", "Sin Premio", "Sin premio");

    @Test
    public void mainPrintsThePrizeOfOneSpin() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured, and System.out is restored in finally so a failing spin does not
        // leave it redirected.
        System.setOut(new PrintStream(printed, true));
        try {
            ProbarSuerte.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), PRIZES.contains(printed.toString().trim()));
    }

    /** Spins from {@code start} until suerte is {@code after}; a spin that does not change it to that leaves it as it was. */
    private static boolean reaches(int start, int after) {
        // The 1000-spin cap makes a value that is never reached fail the test instead of looping
        // forever.
        for (int spin = 0; spin < 1000; spin++) {
            ProbarSuerte.suerte = start;
            ProbarSuerte.girarRueda();
            if (ProbarSuerte.suerte == after) {
                return true;
            }
            assertEquals(start, ProbarSuerte.suerte);
        }
        return false;
    }

    @Test
    public void suerteRisesToTwentyAfterALowDrawAndFallsByOneOtherwise() {
        try {
            assertTrue(reaches(1, 20));
            assertTrue(reaches(20, 19));
        } finally {
            // suerte is static, so it is set to 10 again for any code that runs later.
            ProbarSuerte.suerte = 10;
        }
    }
}
