package unnamed;

import com.taltavik.game.Bitmap;

import javax.microedition.lcdui.Graphics;

/**
 * Jump tile: 39 on the floor, 46 mirrored on the ceiling, solid like a tile. The player running
 * over it opens it (state 1) and is flipped to the other side; an open 39 lets the player through.
 */
public final class Item2 extends GameObject {

    Item2(int x, int y, int type) {
        this.type = type;
        animation = new AnimationPlayer(this);
        animation.addFrames(new Bitmap[] {type == 39 ? AssetManager.jumpTile : AssetManager.jumpTileMirrored}, 500);
        animation.addFrames(new Bitmap[] {type == 39 ? AssetManager.jumpTileOpen : AssetManager.jumpTileOpenMirrored}, 500);
        this.x = x + TileMap.tileSize / 2;
        this.y = y + TileMap.tileSize / 2;
        physics = new Physics(this, TileMap.tileSize, TileMap.tileSize);
    }

    public final void update() {
        x -= (int) (LevelScreen.runSpeed * LevelScreen.frameTime);
        physics.update(this, TileMap.tileSize, TileMap.tileSize);
    }

    public final void render(Graphics g) {
        Bitmap.drawSprite(g, animation.frames[animation.animState][animation.frameIndex], x - animation.getWidth() / 2, y - animation.getHeight() / 2);
    }

    public final boolean onContact(GameObject other) {
        if (other.type == 0 && animation.animState == 0) {
            animation.setState(1, false, -1);
            ((Player2) other).flipGravityUnchecked();
        }
        return false;
    }

    public final void onMessage(int message) {
    }
}
