/*
 * Holds the game's shared art in static bitmap and sprite-frame fields, and sends sound effects
 * through a static cache keyed by Integer index. Each sound method first checks the global sound
 * switch and that the cache exists, so all of them do nothing until the cache is set and sound is
 * on. An effect must be registered before play or stop can find it. Unloading takes it out of the
 * cache and releases its player.
 */
package unnamed;

import com.taltavik.game.Bitmap;
import com.taltavik.game.ObjectTable;
import com.taltavik.game.SoundPlayer;
import com.taltavik.game.SpriteFrame;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class AssetManager {

    static Bitmap checkpointFlag;
    static SpriteFrame[] spriteFrames;

    static Bitmap bridgeTiles;
    static Bitmap caveTiles;
    static Bitmap forestTiles;
    static Bitmap desertTiles;
    static Bitmap iceTiles;
    static Bitmap castleTiles;
    static Bitmap lavaTiles;
    static Bitmap waterTiles;
    static Bitmap cloudTiles;
    static Bitmap skyTiles;
    static Bitmap spikeTiles;
    static Bitmap coinTiles;
    static Bitmap tileSets[];
    static Bitmap decorSets[];
    static SpriteFrame[] spriteSets;
    static SpriteFrame[] enemySprites;
    static SpriteFrame[] playerSprites;
    static SpriteFrame[] itemSprites;
    static SpriteFrame[] effectSprites;

    static Bitmap tileImages[];
    static Bitmap tileImagesAlt[];
    /**
     * Filled by loadTileSheets with 36 images cut left to right from the tile sheet; decoration
     * gets 7 the same way.
     */
    static Bitmap tiles[];
    static Bitmap decoration[];
    static Bitmap pauseIcon, resumeButton, restartButton, quitButton, nextButton, rankButton, postButton;
    static Bitmap jumpTile, jumpTileOpen, jumpTileMirrored, jumpTileOpenMirrored, levelCompletedFlag;
    static Bitmap brickTiles[], brickSprites[], speedBrickFrames[], speedBrickFramesMirrored[];
    static SpriteFrame[] jumpEffect, jumpEffectMirrored, enemyStand, enemyAttack, enemyDie, wheelSprites;
    /**
     * The <code>Hashtable</code> which holds the configuration of the game in key, value pairs.
     */
    public static Hashtable configHashTable;
    /**
     * A reference to the owner <code>MIDlet</code>.
     *
     */
    public static MIDlet vservMidlet;
    public static boolean isEndInstanceRunning = false;
    /**
     * Maps sound index to player: registerEffect fills it, playEffect and stopEffect read it, and
     * unloadEffect removes from it. While it is null every sound call does nothing.
     */
    public static ObjectTable cache;

    /**
     * Replaces both arrays on each call by splitting each sheet horizontally into equal pieces, 36
     * for tiles and 7 for decoration.
     */
    static void loadTileSheets() {
        tiles = null;
        tiles = Bitmap.splitHorizontal(new Bitmap("/images/gameworld/tiles/tiles.png"), 36);
        decoration = Bitmap.splitHorizontal(new Bitmap("/images/gameworld/tiles/decoration.png"), 7);

       
    }

    public static void registerEffect(Integer index, String path, int loops) {
        if (GameManager.soundEnabled && cache != null) {
            // Registering an index a second time is ignored, so the first player is kept.
            if (cache.entries.containsKey(index)) {
                return;
            }
            // Without mixing, only the Keys.BGM index can get a player, and only while a sound
            // slot is free. Any other index fails both checks and nothing is added.
            if (!Dialogs.supportsMixing() && index == Keys.BGM) {
                if (GameManager.freeSoundSlots > 0) {
                    cache.put(index, new SoundPlayer(path, loops));
                }
                return;
            }
            // With mixing, any index is registered as long as free slots remain.
            if (Dialogs.supportsMixing()) {
                if (GameManager.freeSoundSlots > 0) {
                    cache.put(index, new SoundPlayer(path, loops));
                }
            }
        }
    }

    public static void unloadEffect(Integer index) {
        if (GameManager.soundEnabled && cache != null) {
            // Removes the player from the backing entries before unloading it; an index that isn't
            // there is ignored.
            SoundPlayer element = (SoundPlayer) cache.entries.remove(index);
            if (element != null) {
                element.unload();
            }
        }
    }

    public static void playEffect(Integer index) {
        if (GameManager.soundEnabled && cache != null) {
            SoundPlayer element;
            if ((element = (SoundPlayer) cache.get(index)) != null) {
                // Starts playback without blocking the caller; an unregistered index is skipped
                // without error.
                element.playAsync();
            }
        }
    }

    public static void stopEffect(Integer index) {
        if (GameManager.soundEnabled && cache != null) {
            SoundPlayer element;
            if ((element = (SoundPlayer) cache.get(index)) != null) {
                element.stopAsync();
            }
        }
    }
}
