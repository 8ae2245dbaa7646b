/*
 * Owns the level's live game objects in a static list and drives them once per frame. update
 * advances each object, then the player, the bob timer and the effect queue. It then drops objects
 * that scrolled off the left edge, and last tests the player's box against every other object's
 * box. render draws objects, then effects, then the player on top. An object asks to be removed by
 * setting the static removeFlag during its own update, and findHit tells collision code which
 * standable object lies under a set of probe points.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ObjectManager {

    /**
     * Static, so clearAll and findHit work without an instance; each new ObjectManager replaces
     * the list.
     */
    static Vector objects;

    LevelScreen owner;
    public static boolean spawning = false;

    static EffectQueue effects;
    static boolean removeFlag = false;

    /**
     * Replaces the static list and effect queue, so objects from an earlier manager are dropped,
     * and the static helpers need a manager built first.
     */
    ObjectManager(LevelScreen scr) {

        objects = new Vector();
        owner = scr;
        effects = new EffectQueue();

    }

    public final void update() {
        int i = 0;
        for (i = 0; i < objects.size(); i++) {
            GameObject obj = (GameObject) objects.elementAt(i);
            // Cleared before each update, so only the object now updating can set it.
            removeFlag = false;
            obj.update();

            if (removeFlag) {
                objects.removeElement(obj);
                // Stepping back stops the next object, which has shifted into this slot, from
                // being skipped.
                i--;
            }
        }
        owner.player.update();

        HoverItem.tickBob();
        effects.update();

        for (i = 0; i < objects.size(); i++) {
            GameObject obj = (GameObject) objects.elementAt(i);

            // Objects more than 30 pixels past the left edge are dropped, except type 1, which
            // stays wherever it is.
            if (obj.x < -30 && obj.type != 1) {
                objects.removeElementAt(i);
                i--;
                continue;
            }

        }

        GameObject obj = owner.player;

        for (i = 0; i < objects.size(); i++) {
            GameObject o = (GameObject) objects.elementAt(i);
            if (obj == o) {
                continue;
            }
            if (obj.physics == null || o.physics == null) {
                continue;
            }
            // Boxes must strictly overlap, so touching edges don't count: a player right edge of
            // 50 against an object left edge of 50 gives no contact.
            if (obj.physics.right > o.physics.left
                    && obj.physics.bottom > o.physics.top
                    && o.physics.right > obj.physics.left
                    && o.physics.bottom > obj.physics.top) {
                // The other object decides what contact means; its return value is ignored here.
                o.onContact(obj);
            }
        }
    }

    public final void render(Graphics g) {
        int i = 0;
        // Objects draw first, then effects, then the player, so the player ends up over
        // everything.
        for (i = 0; i < objects.size(); i++) {
            GameObject obj = (GameObject) objects.elementAt(i);
            obj.render(g);
        }

        effects.render(g);
        if (owner.player != null) {
            owner.player.render(g);
        }

    }

    /**
     * Adds a follower enemy and raises the static spawning flag; nothing in this class clears it.
     */
    public final void spawn() {
        objects.addElement(new FollowerEnemy(owner));
        spawning = true;
    }

    public final void reset() {
        objects.removeAllElements();
        // Drops the screen reference, so update and render can't run again on this manager.
        owner = null;
    }

    /**
     * Removes the map's objects; the overlay (type 1) and the follower (type 2) stay.
     */
    public static void clearAll() {
        // Walks backward so removals don't shift entries that are still to be checked.
        for (int i = objects.size() - 1; i >= 0; i--) {
            int type = ((GameObject) objects.elementAt(i)).type;
            if (type != 1 && type != 2) {
                objects.removeElementAt(i);
            }
        }
    }

    /**
     * Tries each probe point in order and returns the first hit on a standable object, with the
     * object's top-left corner as position; returns null when no point hits.
     */
    static TileHit findHit(Point p[]) {

        int i = 0;
        for (int j = 0; j < p.length; j++) {
            int tX = p[j].x;
            int tY = p[j].y;
            TileHit hit = null;

            for (i = 0; i < objects.size(); i++) {
                GameObject obj = (GameObject) objects.elementAt(i);

                // Only these object types can be stood on
                if (obj.type == 44
                        || obj.type == 45
                        || obj.type == 39
                        || obj.type == 46
                        || obj.type == 40) {

                    // Type 40 in animation state 1 from frame 3 on, and type 39 in state 1, are
                    // passed over so they can't be stood on.
                    if ((obj.type == 40 && obj.animation.animState == 1 && obj.animation.frameIndex >= 3)
                            || (obj.type == 39 && obj.animation.animState == 1)) {
                    } else {

                        // The point must lie strictly inside the box; a point exactly on an edge
                        // misses.
                        if (obj.physics.left < tX
                                && obj.physics.right > tX
                                && obj.physics.top < tY
                                && obj.physics.bottom > tY) {
                            hit = new TileHit();
                            hit.tileId = obj.type;
                            hit.position.x = obj.physics.left;
                            hit.position.y = obj.physics.top;
                            hit.owner = obj;
                            // Stops at the first matching object for this point, so list order
                            // settles overlaps.
                            break;
                        }
                    }
                }
            }

            if (hit != null) {
                return hit;
            }
        }

        return null;
    }
}
