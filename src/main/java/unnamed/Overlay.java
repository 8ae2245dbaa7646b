package unnamed;

import com.taltavik.game.Bitmap;

import javax.microedition.lcdui.Graphics;

/**
 * The jump effect. spawnEffect plays it once centred on a point, state 0 for the floor and 1
 * (mirrored) for the ceiling; it drifts with the world and hides when the pass ends. Type 1, so
 * ObjectManager never culls it.
 */
public final class Overlay extends GameObject {
    boolean visible;

    Overlay() {
        type = 1;
        animation = new AnimationPlayer(this);
        animation.setFrames(AssetManager.jumpEffect, 300);
        animation.setFrames(AssetManager.jumpEffectMirrored, 300);
    }

    final void spawnEffect(int x, int y, int kind) {
        this.x = x;
        this.y = y;
        animation.setState(kind, true, 1);
        visible = true;
    }

    public final void update() {
        if (visible) {
            x -= (int) (LevelScreen.runSpeed * LevelScreen.frameTime);
            animation.update();
        }
    }

    public final void render(Graphics g) {
        if (visible) {
            Bitmap.drawSprite(g, animation.frames[animation.animState][animation.frameIndex], x - animation.getWidth() / 2, y - animation.getHeight() / 2);
        }
    }

    public final boolean onContact(GameObject other) {
        return false;
    }

    public final void onMessage(int message) {
        visible = false;
    }
}
