/*
 * Array helpers: a linear membership test, and two grow functions that copy an array into a new
 * one a slot longer, its last slot left null or 0.
 */
package unnamed;

import com.taltavik.game.SpriteFrame;

final class ArrayUtils {

    static boolean contains(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * A copy with one more, empty, slot at the end.
     */
    static SpriteFrame[][] growFrames(SpriteFrame[][] frames) {
        SpriteFrame[][] grown = new SpriteFrame[frames.length + 1][];
        // Only the outer array is copied; the inner frame arrays are shared with the original.
        System.arraycopy(frames, 0, grown, 0, frames.length);
        return grown;
    }

    static int[] growDurations(int[] durations) {
        int[] grown = new int[durations.length + 1];
        System.arraycopy(durations, 0, grown, 0, durations.length);
        return grown;
    }
}
