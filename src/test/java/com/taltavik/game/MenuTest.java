/*
 * Exercises the main menu by taps and checks the results through private fields read by
 * reflection: the sound flags, the recorded URLs, the more menu's button positions and flags, and
 * the about view's scroll offset. The more menu slides, so its buttons are tapped only once
 * helpButtonPos.y has settled at 70, and it counts as closed when that y is back at 190.
 */
package com.taltavik.game;

import static com.taltavik.game.Device.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.TextBox;

import org.junit.Test;

import unnamed.AboutView;
import unnamed.GameManager;
import unnamed.MainMenuScreen;
import unnamed.ScoreView;

/** The main menu by touch, about, scores, play from the open more menu. */
public class MenuTest {

    /**
     * Reads the y of a Point field on the current view; the more-menu buttons move vertically, so
     * this y shows how far the slide has got.
     */
    static int y(String field) {
        return ((unnamed.Point) get(view(), field)).y;
    }

    static void more() {
        tap(156, 205);
        waitFor("more menu open", () -> y("helpButtonPos") == 70);
    }

    @Test
    public void menuAboutScores() throws Exception {
        start();
        press("Try Free");
        waitForView(MainMenuScreen.class);
        // The same spot toggles sound, and both the setting and the menu music must follow each
        // tap.
        tap(60, 205);
        waitFor("music off", () -> !GameManager.soundEnabled && !GameManager.menuMusicPlaying);
        tap(60, 205);
        waitFor("music on", () -> GameManager.soundEnabled && GameManager.menuMusicPlaying);
        // The social button goes through platformRequest, which Device records in urls.
        tap(20, 205);
        waitFor("social page", () -> urls.toString().indexOf("facebook.com") > 0);

        tap(156, 205);
        // Checked right after the tap: the menu has started opening but has not reached 70 yet.
        assertTrue(y("helpButtonPos") > 70);
        waitFor("more menu open", () -> y("helpButtonPos") == 70);
        tap(156, 205);
        // The flag stays true while the menu slides back and turns false only with the button at
        // 190.
        assertTrue(get(view(), "moreMenuOpen") == Boolean.TRUE);
        waitFor("more menu closed", () -> get(view(), "moreMenuOpen") == Boolean.FALSE && y("helpButtonPos") == 190);

        more();
        tap(156, 85);
        waitFor("help overlay", () -> get(view(), "helpShowing") == Boolean.TRUE && get(view(), "moreMenuOpen") == Boolean.FALSE);
        tap(20, 205);
        // Checked without waiting: the help overlay closes on the same tap.
        assertEquals(Boolean.FALSE, get(view(), "helpShowing"));

        more();
        tap(156, 145);
        waitFor("feedback form", () -> ((TextBox) current()).getTitle().equals("Feedback"));
        command("Back");
        waitFor("the game", () -> current() == canvas());

        tap(156, 175);
        waitForView(ScoreView.class);
        tap(20, 205);
        waitForView(MainMenuScreen.class);

        more();
        tap(156, 115);
        waitForView(AboutView.class);
        // The credits scroll up by themselves, a press holds them, a drag 60 px down raises
        // scrollY, and after release the automatic scroll resumes.
        int start = (Integer) get(view(), "scrollY");
        waitFor("credits scroll up", () -> (Integer) get(view(), "scrollY") < start - 5);
        canvas().pointerPressed(88, 100);
        pause(50);
        int held = (Integer) get(view(), "scrollY");
        // No change over 300 ms shows that the press stops the automatic scroll.
        pause(300);
        assertEquals(held, get(view(), "scrollY"));
        for (int i = 0; i < 5; i++) {
            canvas().pointerDragged(88, 160);
        }
        assertTrue((Integer) get(view(), "scrollY") > held);
        canvas().pointerReleased(88, 160);
        int dragged = (Integer) get(view(), "scrollY");
        waitFor("scroll again", () -> (Integer) get(view(), "scrollY") < dragged);
        tap(20, 205);
        waitForView(MainMenuScreen.class);

        more();
        // Tapping the centre leads to the mode buttons, which are ready when menuState is 1 and
        // centering has finished.
        tap(88, 110);
        waitFor("mode buttons", () -> get(view(), "menuState").equals(1) && get(view(), "centering") == Boolean.FALSE);
        tap(20, 206);
        waitFor("the menu", () -> ((unnamed.Point) get(view(), "facebookPos")).x == 0);
        more();
        tap(156, 205);
        waitFor("more menu closed", () -> get(view(), "moreMenuOpen") == Boolean.FALSE);
        // Half a second after the more menu closes, menuState must still be 0.
        pause(500);
        assertEquals(0, get(view(), "menuState"));
    }
}
