/*
 * UI tests for the ad on the started device. One walks from the menu into a level and back out,
 * expecting the ad each way. The other opens the ad directly and taps points around its hit areas.
 * Device.urls records each opened URL, so its size tells whether the ad's action fired.
 */
package com.taltavik.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.LevelSelectScreen;
import unnamed.MainMenuScreen;

/** The ad on level load and on leaving a level, its answers and hit areas. */
public class AdTest {
    @BeforeClass
    public static void go() {
        // A MIDlet left by an earlier test class is restarted rather than started a second time.
        if (GameMIDlet.instance == null) {
            Device.start();
        } else {
            Device.restart();
        }
        Device.urls.clear();
        Device.press("Try Free");
        Device.waitForView(MainMenuScreen.class);
    }

    static void check(Object ad, int n) {
        // Passes once the ad has left the screen and exactly n URLs have been opened.
        Device.waitFor("the ad's answer", () -> Device.current() != ad && Device.urls.size() == n);
    }

    static void mode(int y) {
        Device.tap(88, 110);
        // The mode tap waits until menuState is 1 and centering has stopped, so it lands on a
        // settled button.
        Device.waitFor("mode buttons", () -> Device.get(Device.view(), "menuState").equals(1)
                && !(Boolean) Device.get(Device.view(), "centering"));
        Device.tap(88, y);
    }

    static void levelState(int state) {
        Device.waitFor("level state " + state, () -> Device.get(Device.view(), "state").equals(state));
    }

    @Test
    public void levelLoadAndLeavingShowTheAd() {
        mode(89);
        Device.waitForView(LevelSelectScreen.class);
        Device.tap(28, 62);
        AdCanvas ad = Device.shown(AdCanvas.class);
        // Key 53, the keypad 5, follows the ad and opens its one URL.
        ad.keyPressed(53);
        check(ad, 1);
        assertEquals("http://ads.example/next-game", Device.urls.get(0));
        levelState(207);
        Device.tap(88, 110);
        levelState(201);
        Device.pause(500);
        assertSame(Device.canvas(), Device.current());
        Device.tap(164, 12);
        levelState(202);
        Device.tap(88, 143);
        ad = Device.shown(AdCanvas.class);
        ad.keyPressed(-7);
        // Key -7 leaves the ad; the count stays at 1, so it opens nothing.
        check(ad, 1);
        Device.waitForView(MainMenuScreen.class);
    }

    @Test
    public void adCanvasHitAreas() {
        // Each row is x, y and an outcome: 2 means the tap opens the URL, 0 means the tap does
        // nothing until key 53, and 1 means the ad closes with no URL. An x of -1 stands for the
        // Back command. The pairs pin edges: 60 hits and 61 misses at y 175, 28 hits and 27 misses
        // at y 70.
        int[][] taps = {{60, 175, 2}, {61, 175, 0}, {116, 175, 1}, {28, 70, 2}, {27, 70, 0}, {5, 151, 2}, {5, 168, 0}, {-1, 0, 1}};
        for (int[] t : taps) {
            Device.urls.clear();
            GameMIDlet.instance.showAd();
            AdCanvas ad = Device.shown(AdCanvas.class);
            if (t[0] < 0) {
                Device.command("Back");
            } else {
                ad.pointerPressed(t[0], t[1]);
            }
            if (t[2] == 0) {
                assertEquals(0, Device.urls.size());
                ad.keyPressed(53);
            }
            check(ad, t[2] == 1 ? 0 : 1);
        }
    }
}
