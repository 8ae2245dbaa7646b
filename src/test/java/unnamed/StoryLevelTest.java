/*
 * Plays story mode by touch from the menu to the end of level 1, then restarts on the same store
 * to check that level 2 stays unlocked. Level blocks are compared by painted pixels, which differ
 * while only level 1 is open. A separate test asks readByteTable for a 500 by 15 table from
 * map1.dat and expects null within ten seconds.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import com.taltavik.game.Device;
import com.taltavik.game.RecordStorage;
import com.taltavik.game.ResourceLoader;

/** Mode select, level select, level 1 played to its exit, level 2 opened, the unlock kept. */
public class StoryLevelTest {

    static void levelSelect() {
        Device.tap(88, 110);
        Play.modes();
        Device.tap(88, 90);
        Device.waitForView(LevelSelectScreen.class);
    }

    @Test(timeout = 10000)
    public void mapShorterThanAskedEnds() {
        assertNull(ResourceLoader.readByteTable("/maps/map1.dat", 500, 15));
    }

    @Test
    public void storyLevel() throws Exception {
        Play.start(true);
        Device.tap(88, 110);
        Play.modes();
        Device.tap(20, 206);
        Device.waitFor("the menu", () -> ((Point) Device.get(Device.view(), "facebookPos")).x == 0);
        levelSelect();
        // The first two blocks paint differently while only level 1 is unlocked.
        assertNotEquals(Device.pixel(35, 55), Device.pixel(95, 55));
        Device.tap(88, 62);
        // The lower right arrow pages levelOffset to 9 and the lower left pages it back to 0; the
        // taps at 88,62 and 28,62 before them leave the select screen open.
        Device.tap(156, 206);
        assertEquals(9, Device.get(Device.view(), "levelOffset"));
        Device.tap(28, 62);
        Device.tap(20, 206);
        assertEquals(0, Device.get(Device.view(), "levelOffset"));
        Device.tap(28, 62);
        LevelScreen s = Play.level(207);
        Device.tap(88, 110);
        // Runs until the player stands with y under 40, then until a checkpoint is set.
        Play.until(() -> Player2.onGround && s.player.y < 40, true);
        Play.until(() -> LevelScreen.checkpointX > 0, true);
        int cp = LevelScreen.checkpointX;
        // With play false the player reaches animState 3 near the left edge while
        // ObjectManager.spawning is set; after the respawn the map offset must lie within 176 px
        // past the checkpoint.
        Play.until(() -> s.player.animation.animState == 3, false);
        assertTrue(s.player.x < 60 && ObjectManager.spawning);
        Device.waitFor("the respawn", () -> s.player.animation.animState == 0);
        int at = LevelScreen.mapLoader.offsetX;
        assertTrue(at + " " + cp, at >= cp && at < cp + 176);
        Play.until(() -> LevelScreen.state == 205, true);
        assertEquals(1, GameManager.levelNumber);
        // The unlock is stored as "2" under unlockedLevels once the fade-out has finished.
        Device.waitFor("the unlock", () -> !GameManager.fadeOut && "2".equals(RecordStorage.instance.getValue("unlockedLevels")));
        Point next = (Point) Device.get(s, "nextLevelPos");
        // Adding 9 to the button's Point puts the tap inside the next-level button.
        Device.tap(next.x + 9, next.y + 9);
        Device.pause(3000);
        Play.level(207);
        assertEquals(2, LevelScreen.mapLoader.mapIndex);
        assertEquals(0, LevelScreen.mapLoader.offsetX);
        Device.tap(88, 110);
        Device.waitFor("the run", () -> LevelScreen.state == 201);

        Device.restart();
        Play.menu();
        levelSelect();
        // After the restart the two blocks paint alike, and tapping the second one opens level 2.
        assertEquals(Device.pixel(35, 55), Device.pixel(95, 55));
        Device.tap(88, 62);
        Device.waitForView(LevelScreen.class);
        assertEquals(2, GameManager.levelNumber);
    }
}
