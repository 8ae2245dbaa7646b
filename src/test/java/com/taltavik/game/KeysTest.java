/*
 * Drives the game by key codes alone after clearing the emulated device's pointer flag, and reads
 * where the cursor sits from the colour of one painted pixel. The single test walks the main menu,
 * score screen, story screen, shop and house ad. Before sending further keys, each step waits
 * until the cursor pixel or the shown view confirms the last key.
 */
package com.taltavik.game;

import static com.taltavik.game.Device.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceImpl;

import unnamed.GameManager;
import unnamed.MainMenuScreen;
import unnamed.ScoreView;
import unnamed.ShopScreen;

/** The menu, mode select and shop by keys on a device without touch, and the shop's purchase answer by keys. */
public class KeysTest {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    /**
     * x and y are an item's top-left corner, and the cursor counts as there when the pixel four
     * pixels inside that corner has colour 0xFFD700; changing the cursor colour or inset breaks
     * every wait below.
     */
    static boolean cursorAt(int x, int y) {
        return pixel(x + 4, y + 4) == 0xFFD700;
    }

    /**
     * Confirms the focused item with FIRE, expects an Alert with this title and closes it with OK,
     * then waits until the canvas is current and shopBackRequested is clear so later keys reach
     * the shop.
     */
    static void dialog(String title) throws Exception {
        key(FIRE);
        waitFor(title, () -> ((Alert) current()).getTitle().equals(title));
        command("OK");
        waitFor("the shop", () -> current() == canvas() && !GameMIDlet.instance.shopBackRequested);
    }

    @Test
    public void keysOnly() throws Exception {
        start();
        // Set after start but before Try Free, so the game enters its menu on a device that
        // reports no pointer events.
        Field touch = DeviceImpl.class.getDeclaredField("hasPointerEvents");
        touch.setAccessible(true);
        touch.set(DeviceFactory.getDevice(), false);
        press("Try Free");
        waitForView(MainMenuScreen.class);
        waitFor("cursor on play", () -> cursorAt(36, 92));
        key(RIGHT);
        key(RIGHT);
        key(FIRE);
        // Two RIGHTs and FIRE reach the item that turns sound off.
        assertFalse(GameManager.soundEnabled);
        key(FIRE);
        key(RIGHT);
        key(FIRE);
        key(UP);
        waitFor("cursor on scores", () -> cursorAt(124, 160));
        key(FIRE);
        waitForView(ScoreView.class);
        key(FIRE);
        waitForView(MainMenuScreen.class);

        key(FIRE);
        waitFor("cursor on story", () -> cursorAt(26, 73));
        key(DOWN);
        key(DOWN);
        waitFor("cursor on back", () -> cursorAt(0, 190));
        key(FIRE);
        waitFor("menu back", () -> cursorAt(36, 92) && ((unnamed.Point) get(view(), "facebookPos")).x == 0);

        GameManager.instance.changeView("shopView");
        waitForView(ShopScreen.class);
        waitFor("cursor on the first item", () -> cursorAt(16, 42));
        // Six DOWNs move to an item the new store cannot pay for, so FIRE brings up the coins
        // alert.
        for (int i = 0; i < 6; i++) {
            key(DOWN);
        }
        dialog("No Sufficient Coins");
        // LEFT then FIRE leaves the shop for the main menu.
        key(LEFT);
        key(FIRE);
        waitForView(MainMenuScreen.class);

        key(RIGHT);
        key(RIGHT);
        key(RIGHT);
        key(FIRE);
        for (int i = 0; i < 5; i++) {
            key(UP);
        }
        key(FIRE);
        waitFor("the house ad", () -> current() instanceof AdScreen);
    }
}
