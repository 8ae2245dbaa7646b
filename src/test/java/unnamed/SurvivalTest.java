/*
 * Drives one game session on the emulated device: taps enter a survival level, and the map is
 * moved ahead by setting its tile offset directly. Two runs then end on the score screen. The
 * first run's score and the name entered become the stored top score and player name. The second,
 * lower run must leave both unchanged. After a device restart, the menu must show both again.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import com.taltavik.game.Device;
import com.taltavik.game.RecordStorage;

/** A survival run to the score screen, name entry, restart, the map loop, the top score kept. */
public class SurvivalTest {

    @Test
    public void survival() throws Exception {
        Play.start(true);
        Device.tap(88, 110);
        Play.modes();
        Device.tap(88, 142);
        LevelScreen s = Play.level(207);
        Device.tap(88, 110);
        TileMap m = LevelScreen.mapLoader;
        int ts = TileMap.tileSize;
        // While fewer than 900 tiles are passed, the map jumps to tile column 1975. The wait ends
        // once the column lies in 986–990 or 1615–1619; an offset of 988 tiles gives o = 988 and
        // ends it.
        Play.until(() -> {
            int o = m.offsetX / ts;
            if (o < 900) {
                m.offsetX = 1975 * ts;
            }
            return o >= 986 && o < 991 || o >= 1615 && o < 1620;
        }, true);
        Play.until(() -> LevelScreen.score > 40, true);
        Play.until(() -> LevelScreen.state == 203, false);
        int top = (int) LevelScreen.score;
        // The score value's text line must end above the restart button.
        assertTrue((Integer) Device.get(s, "scoreValueY") + GameManager.fontSmall.lineHeight <= ((Point) Device.get(s, "scoreRestartPos")).y);
        Play.name("Ann", "OK");
        assertEquals("Ann", RecordStorage.instance.getValue("userName"));
        // The top score is stored as its decimal string.
        assertEquals(top + "", RecordStorage.instance.getValue("topScore"));

        Device.tap(20, 170);
        Device.waitFor("a new run", () -> LevelScreen.state == 201);
        Play.until(() -> LevelScreen.state == 203, false);
        Device.pause(200);
        // The second run must score below the first, so the stored top score stays the first
        // run's.
        assertTrue(LevelScreen.score < top);
        assertEquals(top + "", RecordStorage.instance.getValue("topScore"));
        Device.tap(140, 70);
        // The submitted score URL carries the current whole score.
        assertTrue(Device.urls.lastElement().toString().contains("value=" + (int) LevelScreen.score + "&"));
        Device.tap(58, 40);
        // A blank name must not replace the stored one.
        Play.name(" ", "OK");
        assertEquals("Ann", GameManager.playerName);
        Device.tap(140, 30);
        Device.waitForView(ScoreView.class);

        Device.restart();
        Play.menu();
        assertEquals("Ann", GameManager.playerName);
        assertEquals(top, GameManager.topScore);
        Point more = (Point) Device.get(Device.view(), "moreMenuPos");
        Device.tap(more.x + 5, more.y + 5);
        // The menu counts as open once the scores button sits more than 20 pixels above the more
        // button.
        Device.waitFor("the more menu", () -> ((Point) Device.get(Device.view(), "scoresButtonPos")).y < more.y - 20);
        Device.tap(more.x + 5, more.y - 5);
        Device.waitForView(ScoreView.class);
    }
}
