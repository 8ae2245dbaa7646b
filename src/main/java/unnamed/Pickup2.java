package unnamed;

import com.taltavik.game.Bitmap;

import javax.microedition.lcdui.Graphics;

/**
 * Breakable brick (tile 40), solid like a tile. A sliding player breaks it: state 1 plays the
 * six brick frames once (ObjectManager.findHit lets the player through from frame 3) and the brick is
 * removed at the end.
 */
public final class Pickup2 extends GameObject {

    Pickup2(int x, int y) {
        type = 40;
        animation = new AnimationPlayer(this);
        animation.addFrames(AssetManager.brickTiles, 500);
        animation.addFrames(AssetManager.brickSprites, 500);
        this.x = x + TileMap.tileSize / 2;
        this.y = y + TileMap.tileSize / 2;
        physics = new Physics(this, TileMap.tileSize, TileMap.tileSize);
    }

    public final void update() {
        x -= (int) (LevelScreen.runSpeed * LevelScreen.frameTime);
        physics.update(this, TileMap.tileSize, TileMap.tileSize);
        animation.update();
    }

    public final void render(Graphics g) {
        Bitmap.drawSprite(g, animation.frames[animation.animState][animation.frameIndex], x - animation.getWidth() / 2, y - animation.getHeight() / 2);
    }

    public final boolean onContact(GameObject other) {
        if (other.type == 0 && other.animation.animState == 4 && animation.animState == 0) {
            animation.setState(1, false, 1);
        }
        return false;
    }

    public final void onMessage(int message) {
        if (message == 1) {
            ObjectManager.removeFlag = true;
        }
    }
}
