/*
 * Drives the shop by pointer events and checks the list's scrollY, read by reflection, together
 * with painted pixels. A drag that jitters in place must not fling the list, but a fast swipe
 * must. While the canvas reports the 220 by 176 size, the fling is held, taps do not leave the
 * shop and the corner pixel paints 0, until the 176 by 220 size returns.
 */
package com.taltavik.game;

import static com.taltavik.game.Device.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

import unnamed.GameManager;
import unnamed.MainMenuScreen;
import unnamed.ShopScreen;

/** The shop by touch, a long drag that is no swipe, its fling from a swipe, the rotate screen. */
public class ShopTest {

    static int scroll() {
        return (Integer) get(view(), "scrollY");
    }

    /**
     * Sends drag steps of 10 px with 2 ms between them and then releases; from and to must differ
     * by a multiple of 10 or the loop never ends. swipe(200, 120) drags to 190, 180 and so on down
     * to 120, eight steps.
     */
    static void swipe(int from, int to) {
        canvas().pointerPressed(88, from);
        for (int y = from; y != to; canvas().pointerDragged(88, y)) {
            pause(2);
            y += to > from ? 10 : -10;
        }
        pause(2);
        canvas().pointerReleased(88, to);
    }

    @Test
    public void shopSwipeRotate() throws Exception {
        start();
        press("Try Free");
        waitForView(MainMenuScreen.class);
        GameManager.instance.changeView("shopView");
        waitForView(ShopScreen.class);
        tap(88, 60);
        waitFor("dialog", () -> ((Alert) current()).getTitle().equals("No Sufficient Coins"));
        command("OK");
        waitFor("the shop", () -> current() == canvas() && !GameMIDlet.instance.shopBackRequested);

        // 1200 drags within 20 px of the press, each after a 1 ms pause, form a long drag that is
        // no swipe; top records where the list is after it.
        canvas().pointerPressed(88, 150);
        for (int i = 0; i < 1200; i++) {
            pause(1);
            canvas().pointerDragged(88, 150 + i % 20);
        }
        canvas().pointerReleased(88, 160);
        int top = scroll();
        swipe(200, 120);
        canvas().sizeChanged(220, 176);
        pause(50);
        int held = scroll();
        pause(300);
        assertEquals(held, scroll());
        // held below top shows the swipe did scroll the list up before the size change froze it.
        assertTrue(held < top);
        assertEquals(0, pixel(1, 1));
        tap(20, 205);
        assertTrue(view() instanceof ShopScreen);
        canvas().sizeChanged(176, 220);
        waitFor("the fling", () -> scroll() < held);
        assertTrue(pixel(1, 1) != 0);
        // A downward swipe over the full height flings the list back to its top, where scrollY
        // rests at 31.
        swipe(0, 210);
        waitFor("the top of the list", () -> scroll() == 31);
        tap(20, 205);
        waitForView(MainMenuScreen.class);
    }
}
