/*
 * Shared helpers for this package's level tests: they start the app with or without pointer
 * support, wait for the mode buttons, close the ad canvas, wait for the level and answer name
 * prompts. The field s holds the screen that level() last returned. until() reads s and the map's
 * tiles on each step, so level() must run before until().
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.TextBox;

import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceImpl;

import com.taltavik.game.Device;
import com.taltavik.game.GameMIDlet;

/** Drives the level tests: start, the level's ad, name entry, and a player that reads the map ahead. */
final class Play {
    /**
     * Set only by level(); until() steers this screen's player.
     */
    static LevelScreen s;

    /**
     * hasPointerEvents is set after start but before Try Free, so the menu comes up with the
     * chosen input.
     */
    static void start(boolean touch) throws Exception {
        Device.start();
        Field f = DeviceImpl.class.getDeclaredField("hasPointerEvents");
        f.setAccessible(true);
        f.set(DeviceFactory.getDevice(), touch);
        menu();
    }

    static void menu() {
        Device.press("Try Free");
        Device.waitForView(MainMenuScreen.class);
    }

    static void modes() {
        Device.waitFor("the mode buttons", () -> (Integer) Device.get(Device.view(), "menuState") == 1
                && !(Boolean) Device.get(Device.view(), "centering"));
    }

    static void ad() throws Exception {
        // AdCanvas is found by its simple name, and its public keyPressed is called by reflection
        // with -7 to leave the ad.
        Device.waitFor("the ad", () -> Device.current().getClass().getSimpleName().equals("AdCanvas"));
        Object ad = Device.current();
        Method m = ad.getClass().getMethod("keyPressed", int.class);
        m.setAccessible(true);
        m.invoke(ad, -7);
    }

    static LevelScreen level(int state) throws Exception {
        ad();
        // Ready when LevelScreen.state equals the given value, the game is not paused and the
        // canvas is shown; the view is then kept in s.
        Device.waitFor("the level", () -> LevelScreen.state == state && !GameManager.isPaused
                && Device.current() == Device.canvas());
        return s = (LevelScreen) Device.view();
    }

    static void name(String name, String label) {
        Device.shown(TextBox.class).setString(name);
        Device.command(label);
        Device.waitFor("the game", () -> Device.current() == Device.canvas());
    }

    /** Runs until the condition holds; the player flips before walls and slides into bricks and enemies. */
    static void until(Device.Condition done, boolean play) throws Exception {
        // Two-minute limit, checked before every step.
        long end = System.currentTimeMillis() + 120000;
        while (!done.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Player2 p = s.player;
            TileMap m = LevelScreen.mapLoader;
            // col is the tile column at the player's right edge; with tileSize 16, offsetX 100 and
            // physics.right 40, col is 140 / 16 = 8.
            int ts = TileMap.tileSize, col = (m.offsetX + p.physics.right) / ts, act = 0;
            byte[][] t = (byte[][]) Device.get(m, "tiles");
            // Scans at most six columns ahead, only while play is set, the state is 201, the
            // player is on the ground, animState is not a multiple of 3 and no action has been
            // chosen; the first column that yields one ends the scan.
            for (int c = col; play && LevelScreen.state == 201 && Player2.onGround && p.animation.animState % 3 != 0
                    && act == 0 && c < col + 6; c++) {
                for (int r = p.physics.top / ts; r <= (p.physics.bottom - 1) / ts; r++) {
                    // Checks each row the player's body covers; gap is the pixel distance from the
                    // right edge to the column's left side, 144 - 100 - 40 = 4 for column 9 in the
                    // example above.
                    int v = t[r][c], gap = c * ts - m.offsetX - p.physics.right;
                    // Values 1 to 36 choose action 1 at any distance, and 40 or 42 choose action 2
                    // only when gap is from -4 to 11 and animState is not 4; a later row of the
                    // same column overrides an earlier one.
                    act = v > 0 && v <= 36 ? 1 : (v == 40 || v == 42) && gap > -5 && gap < 12 && p.animation.animState != 4 ? 2 : act;
                }
            }
            // Touch devices get a tap at x 20 for action 1 or x 150 for action 2; others get key
            // 52 or 54.
            if (act > 0 && GameMIDlet.instance.isTouchSupported()) {
                Device.tap(act == 1 ? 20 : 150, 110);
            } else if (act > 0) {
                Device.key(act == 1 ? 52 : 54);
            }
            // Waits 60 ms after an action and 5 ms between idle scans.
            Device.pause(act > 0 ? 60 : 5);
        }
    }
}
