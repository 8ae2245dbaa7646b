package com.taltavik.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The quit button shows the house ad; yes runs its action, no skips; then the app ends. */
public class QuitTest {

    @Test
    public void quitShowsTheHouseAdThenEnds() {
        int[][] answers = {{53, -1, 1}, {-7, -1, 0}, {5, 151, 1}, {116, 175, 0}};
        for (int[] t : answers) {
            AdTest.go();
            Device.tap(165, 10);
            AdScreen ad = Device.shown(AdScreen.class);
            ad.pointerPressed(27, 70);
            ad.pointerPressed(61, 185);
            assertEquals("false[]", Device.ended() + "" + Device.urls);
            if (t[1] < 0) {
                ad.keyPressed(t[0]);
            } else {
                ad.pointerPressed(t[0], t[1]);
            }
            assertEquals(t[2] == 1 ? "true[http://games.example/taltavik]" : "true[]", Device.ended() + "" + Device.urls);
        }
    }
}
