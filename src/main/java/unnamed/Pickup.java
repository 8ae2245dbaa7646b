/*
 * A tile-sized collectible that scrolls left with the level and cycles through the given frames
 * with a 500 delay each. The frame index and timestamp pass through static fields, so each new
 * pickup starts in step with the last one updated. Player contact marks it taken by dropping
 * health from 100 to -1.
 */
package unnamed;

import com.taltavik.game.Bitmap;

import javax.microedition.lcdui.Graphics;

public final class Pickup extends GameObject {

    private static int lastFrame = 0;
    private static long lastTime = 0;

    Pickup(int x, int y, Bitmap frameSource[], int type) {
        this.type = type;
        health = 100;
        animation = new AnimationPlayer(this);
        animation.frameIndex = lastFrame;
        animation.lastFrameTime = lastTime;
        animation.addFrames(frameSource, 500);
        // Stores the tile's centre; render subtracts half the frame size to draw from the corner.
        this.x = x + TileMap.tileSize / 2;
        this.y = y + TileMap.tileSize / 2;
        boxWidth = TileMap.tileSize;
        boxHeight = TileMap.tileSize;
        physics = new Physics(this, boxWidth, boxHeight);
    }

    public final void update() {
        // Moves left by run speed times frame time, truncated to int.
        x -= (int)(LevelScreen.runSpeed*LevelScreen.frameTime);

        if (physics != null) {
                physics.update(this, boxWidth, boxHeight);
        }

        // Saved before animation.update, so a new pickup copies this one's state from before the
        // step.
        lastFrame = animation.frameIndex;
        lastTime = animation.lastFrameTime;
        animation.update();
    }

    public final void render(Graphics g) {
        Bitmap.drawSprite(g, animation.frames[animation.animState][animation.frameIndex], (x - animation.getWidth() / 2), (y - animation.getHeight() / 2));
    }
   
    public final boolean onContact(GameObject obj) {
        // Type 0 is the player
        if (obj.type == 0) {
            // Only the first contact changes health; later contacts leave -1 as it is.
            if (health == 100) {
                health = -1;
            }
        }
        return false;
    }

    public final void onMessage(int event) {
    }

}
