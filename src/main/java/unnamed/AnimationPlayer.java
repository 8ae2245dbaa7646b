/*
 * Holds an object's sprite frames for each animation state and steps through them by wall-clock
 * time. It also has a static helper that turns special map tile values into spawned objects. Each
 * addFrames or setFrames call appends one state, so states are numbered in the order they are
 * added. setState picks a state, and update advances its frames, calling the owner's onMessage
 * when a finite repeat count runs out.
 */
package unnamed;

import com.taltavik.game.Bitmap;
import com.taltavik.game.SpriteFrame;

public final class AnimationPlayer {
    /**
     * Indexed by state, then by frame. The constructor leaves one empty slot, which the first
     * added state fills.
     */
    SpriteFrame[][] frames;
    /**
     * Total cycle length of each state in milliseconds. update divides it by the frame count, so
     * 300 over 6 frames gives 50 ms per frame, and -1 stops that state from animating.
     */
    int[] frameDurations;
    int animState;
    int frameIndex;
    GameObject owner;
    long lastFrameTime;

    /**
     * Cycles still to play. -1 loops forever because decrementing it never lands on zero, 1 plays
     * once, and zero freezes the animation.
     */
    private int repeatsLeft;

    public AnimationPlayer() {
    }

    /**
     * Spawns the game object that belongs to a special map tile
     * @param objectType the tile value
     * @param x screen x of the tile
     * @param y screen y of the tile
     * @param row row of the tile in the map
     * @param column column of the tile in the map
     * @param level the level the object belongs to
     */
    public static void spawn(int objectType, int x, int y, int row, int column, LevelScreen level) {
        // Each listed value adds one object to the shared object list at the given position; any
        // other value adds nothing.
        switch (objectType) {
            case 37: {
                ObjectManager.objects.addElement(new CheckpointTrigger(AssetManager.checkpointFlag, x, y, 37));
                break;
            }
            case 38: {
                ObjectManager.objects.addElement(new CheckpointTrigger(AssetManager.levelCompletedFlag, x, y,38));
                break;
            }
            case 40: {
                ObjectManager.objects.addElement(new Pickup2(x, y));
                break;
            }
            case 41: {
                ObjectManager.objects.addElement(new HoverItem(x, y, row, column));
                break;
            }
            case 42: {
                ObjectManager.objects.addElement(new Turret(x, y, level));
                break;
            }
            case 44: {
                ObjectManager.objects.addElement(new Pickup(x, y, AssetManager.speedBrickFrames, 44));
                break;
            }
            case 45: {
                ObjectManager.objects.addElement(new Pickup(x, y, AssetManager.speedBrickFramesMirrored, 45));
                break;
            }
            case 39: {
                ObjectManager.objects.addElement(new Item2(x, y, 39));
                break;
            }
            case 46: {
                ObjectManager.objects.addElement(new Item2(x, y, 46));
                break;
            }

        }
    }

    public AnimationPlayer(GameObject owner) {
        frames = new SpriteFrame[1][];
        frameDurations = new int[1];
        // Starting the clock now makes the first frame show for a full interval.
        lastFrameTime = System.currentTimeMillis();
        repeatsLeft = -1;
        this.owner = owner;
    }

    public final void addFrames(Bitmap[] bitmaps, int duration) {
        // The arrays grow only once the last slot is filled, so the first call uses the
        // constructor's slot and each later call writes into the new last slot.
        if(frames[frames.length - 1] != null) {
            frames = ArrayUtils.growFrames(frames);
            frameDurations = ArrayUtils.growDurations(frameDurations);
        }

        // Each bitmap becomes a frame with no offset and the bitmap's own size.
        frames[frames.length - 1] = new SpriteFrame[bitmaps.length];

        for(int s = 0; s < bitmaps.length; s++) {
            frames[frames.length - 1][s] = new SpriteFrame();
            frames[frames.length - 1][s].image = bitmaps[s];
            frames[frames.length - 1][s].offsetX = 0;
            frames[frames.length - 1][s].offsetY = 0;
            frames[frames.length - 1][s].width = bitmaps[s].getWidth();
            frames[frames.length - 1][s].height = bitmaps[s].getHeight();
        }

        int[] frameDuration = new int[bitmaps.length];
        for (int s = 0; s < bitmaps.length; s++) {
            try {
                frameDuration[s] = duration / bitmaps.length;
                int width = bitmaps[s].getWidth(), height = bitmaps[s].getHeight();
            } catch (Exception e) {
            }
        }
        // Stores the whole cycle length, not the per-frame share.
        frameDurations[frameDurations.length - 1] = duration;
    }

    public final void setFrames(SpriteFrame[] spriteFrames, int duration) {
        if(frames[frames.length - 1] != null) {
            frames = ArrayUtils.growFrames(frames);
            frameDurations = ArrayUtils.growDurations(frameDurations);
        }

        // The given array is stored itself, so later changes to it show in the animation.
        frames[frames.length - 1] = spriteFrames;

        int[] frameDuration = new int[spriteFrames.length];
        for (int s = 0; s < spriteFrames.length; s++) {
            try {
                frameDuration[s] = duration / spriteFrames.length;
                int width = spriteFrames[s].image.getWidth(), height = spriteFrames[s].image.getHeight();
            } catch (Exception e) {
            }
        }
        frameDurations[frameDurations.length - 1] = duration;
    }

    public final void setState(int animationState, boolean forceReset, int repeat) {
        // Asking again for the running state without forceReset leaves the cycle alone, so callers
        // can request a state every tick without restarting it. lastFrameTime is not reset in
        // either case.
        if((animState == animationState && forceReset) || animState != animationState) {
            frameIndex = 0;
            repeatsLeft = repeat;
        }
        animState = animationState;
    }

    public final void update() {
        long currentTime = System.currentTimeMillis();

        if (frameDurations[animState] == -1) return; // No animation is playing

        // At most one frame advances per call, however long the gap, and a repeatsLeft of zero
        // holds the current frame.
        if(currentTime - lastFrameTime > (frameDurations[animState] / frames[animState].length) && repeatsLeft != 0) {
            frameIndex++;
            lastFrameTime = currentTime;

            // End of animation cycle
            if(frameIndex >= frames[animState].length) {
                // With repeat 1 and 6 frames, the step past the last frame makes frameIndex 6 and
                // repeatsLeft 0. The owner then gets the state number, and frame 5 stays shown.
                repeatsLeft--;
                if(repeatsLeft == 0) {// -1 = repeat infinity. 1 means no repeat. 2+ means specific number of repeats
                    owner.onMessage(animState);
                    frameIndex = frames[animState].length - 1;
                } else
                    frameIndex = 0;
            }
        }
    }

    /**
     * Size of the frame now shown, used by callers to place the sprite.
     */
    final int getWidth() {
        return frames[animState][frameIndex].width;
    }

    final int getHeight() {
        return frames[animState][frameIndex].height;
    }
}
