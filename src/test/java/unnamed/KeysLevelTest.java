/*
 * Plays levels by key codes only through Play's helpers, checking focus by
 * GameManager.selectionState and the cursor by identity with the screen's Point fields. The first
 * run pauses, restarts and completes a level. The second starts at map column 466, and completing
 * it raises unlockedLevels to 3. The third, in the other mode, runs unaided into name entry and
 * the score screen.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import com.taltavik.game.Device;

/** Level select, pause, completion and score screen by keys, and the unlock from a later level screen. */
public class KeysLevelTest {
    static final int UP = -1, DOWN = -2, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7, FIVE = 53;

    static void keys(int... codes) {
        for (int k : codes) {
            Device.key(k);
        }
    }

    static void select(int state) {
        Device.waitFor("focus " + state, () -> GameManager.selectionState == state);
    }

    static LevelScreen pause() {
        LevelScreen s = Play.s;
        // Pauses only when the player is on the ground with animState 1; SOFT2 opens the pause
        // menu, whose first focus is state 12.
        Device.waitFor("the run", () -> Player2.onGround && s.player.animation.animState == 1);
        keys(SOFT2);
        select(12);
        // assertSame, not equality: the cursor must be the very Point of the resume button.
        assertSame(Device.get(s, "resumeButtonPos"), GameManager.cursorPos);
        return s;
    }

    static void levelSelect() {
        keys(FIRE);
        Play.modes();
        keys(FIRE);
        Device.waitForView(LevelSelectScreen.class);
        // Level select counts as ready once its third block position has been set.
        Device.waitFor("the blocks", () -> ((Point[]) Device.get(Device.view(), "levelPositions"))[2] != null);
    }

    @Test
    public void keysOnly() throws Exception {
        Play.start(false);
        levelSelect();
        keys(RIGHT, SOFT2, FIRE);
        select(10);
        keys(SOFT1, FIRE);
        Play.level(207);
        // FIVE starts the run, as the centre tap does in the touch tests.
        keys(FIVE);
        pause();
        keys(DOWN, DOWN);
        select(15);
        // DOWN and FIRE from focus 15 restart the run, which puts the state back at 201.
        keys(DOWN, FIRE);
        assertEquals(201, LevelScreen.state);
        Play.until(() -> LevelScreen.state == 205, true);
        select(25);
        keys(DOWN, DOWN, FIRE);
        Play.ad();
        Device.waitForView(MainMenuScreen.class);

        levelSelect();
        keys(RIGHT, FIRE);
        Play.level(207);
        // Jumps the map to column 466 so the run needs only a short stretch to reach state 205.
        LevelScreen.mapLoader.offsetX = 466 * TileMap.tileSize;
        keys(FIVE);
        Play.until(() -> LevelScreen.state == 205, true);
        select(25);
        assertEquals(3, GameManager.unlockedLevels);
        keys(FIRE);
        Play.level(207);
        assertEquals(3, LevelScreen.mapLoader.mapIndex);
        keys(FIVE);
        pause();
        keys(UP, FIRE);
        Play.ad();
        Device.waitForView(MainMenuScreen.class);

        keys(FIRE);
        Play.modes();
        keys(DOWN, FIRE);
        Play.level(207);
        keys(FIVE);
        // With play false the helper sends no keys, and the run goes on until state 203 and the
        // name prompt.
        Play.until(() -> LevelScreen.state == 203, false);
        Play.name("Bo", "OK");
        select(26);
        keys(DOWN);
        assertSame(Device.get(Play.s, "scoreRestartPos"), GameManager.cursorPos);
        keys(DOWN, DOWN, DOWN, DOWN, FIRE);
        // An empty name left with Back keeps the earlier name Bo.
        Play.name("", "Back");
        assertEquals("Bo", GameManager.playerName);
        keys(UP, UP, UP, UP, FIRE);
        Device.waitFor("a new run", () -> LevelScreen.state == 201);
    }
}
