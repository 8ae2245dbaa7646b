/*
 * Cuts the stored trial time to five seconds and follows the countdown. The value saved under
 * timeRemaining drops while the canvas is up, and the expired form replaces the canvas when time
 * runs out. Later starts on the same store open on that form. Exit and the ad-supported button
 * both end the app.
 */
package com.taltavik.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.MainMenuScreen;

/** The trial countdown is stored, runs out into the expired form, also at the next start; Exit and Ad version. */
public class TrialTest {
    private static void assertExpired() {
        String form = Device.formText();
        // No text on the form may contain Try, so the Try Free button must be gone.
        assertTrue(form, form.indexOf("Your free trial is over") > 0 && form.indexOf("Try") < 0);
    }

    @Test
    public void countdownRunsOutAndStaysOut() {
        Device.start();
        RecordStorage.saveValue("timeRemaining", "5");
        Device.restart();
        assertTrue(Device.formText().indexOf("try this game for 5 seconds") > 0);
        Device.press("Try Free");
        // Going from 5 to 3 shows the countdown is written to the store while the game runs.
        Device.waitFor("the stored countdown", () -> "3".equals(RecordStorage.instance.getValue("timeRemaining")));
        assertSame(Device.canvas(), Device.current());
        Device.waitForView(MainMenuScreen.class);
        Device.waitFor("the expired form", () -> Device.formText().indexOf("over") > 0);
        assertExpired();

        Device.restart();
        assertExpired();
        Device.press("Exit");
        assertTrue(Device.ended());

        Device.restart();
        Device.press("Get Ad-supported version");
        assertEquals("[http://store.example/flip-runner-ad-supported]", Device.urls.toString());
        assertTrue(Device.ended());
    }
}
