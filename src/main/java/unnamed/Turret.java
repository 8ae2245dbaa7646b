/*
 * An enemy that drifts left with the level scroll and attacks once when the player comes close on
 * its left. Its states are added in order: stand (0), attack (1) and die (2). The attack's end
 * returns through onMessage to standing.
 */
package unnamed;

import com.taltavik.game.Bitmap;

import javax.microedition.lcdui.Graphics;

public final class Turret extends GameObject {
    private LevelScreen level;

    Turret(int x, int y, LevelScreen level) {
        animation = new AnimationPlayer(this);
        animation.setFrames(AssetManager.enemyStand, 500);
        animation.setFrames(AssetManager.enemyAttack, 300);
        animation.setFrames(AssetManager.enemyDie, 1000);

        this.level = level;
        width = 20;
        height = 20;
        physics = new Physics(this, width, height);
        health = 100;
        this.x = x + (TileMap.tileSize / 2);
        // x is the tile's centre; y is its bottom edge, shifted by half the sprite-to-body height
        // difference.
        this.y = y + TileMap.tileSize + (animation.getHeight()/2 - physics.getHeight()/2);
    }

    public final void update() {
        this.x -= (int) (LevelScreen.runSpeed * LevelScreen.frameTime);
        if(physics != null) {
            physics.update(this, width, height);
        }

        animation.update();
        if(animation.animState != 2 && (level.player.animation.animState != 3)) {
            int playerX = level.player.x, playerY = level.player.y;
            int villainX = x, villainY = y - (physics.getHeight()/2);
            int xDistance = villainX - playerX;
            int scanDistance = (physics.getWidth()<< 1);
            // The player must be left of the turret, within twice the body width and within half
            // the body height of its centre.
            if(villainX > playerX && (xDistance) < scanDistance
                    && Math.abs(playerY - villainY) < (physics.getHeight()/2))
                animation.setState(1, false, 1);
        }
    }

    public final void render(Graphics graphics) {
        Bitmap.drawSprite(graphics, animation.frames[animation.animState][animation.frameIndex], x - animation.getWidth() / 2, y - animation.getHeight());
    }

    public final boolean onContact(GameObject go) {
        if(animation.animState == 2)
            return false;

        if(go.type == 0) {
            // A player in state 4 kills the turret; otherwise contact kills the player only from
            // attack frame 4 on.
            if(go.animation.animState == 4) {
                animation.setState(2, false, 1); // Set State Dead
                AssetManager.playEffect(Keys.ENEMY_DEATH);
            } else if(animation.animState == 1 && animation.frameIndex >= 4)
                ((Player2)go).die();
        }


        return false;
    }

    public final void onMessage(int messageType) {
        // Only the attack's end is handled, so a dead turret keeps its last frame.
        if(messageType == 1) {
            animation.setState(0, false, -1);
        }
    }
}
