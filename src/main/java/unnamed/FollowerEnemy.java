/*
 * Keeps an enemy at a fixed column near the left of the screen and moves it up or down each
 * update, by a fifth of a tile, toward the player's y. On contact it calls die on the player
 * unless the player's animation is already in state 3.
 */
package unnamed;

import com.taltavik.game.Bitmap;

import javax.microedition.lcdui.Graphics;

//enemy that follows the player's height
public final class FollowerEnemy extends GameObject {
		
	private LevelScreen level;
	
	// Constructor
	FollowerEnemy(LevelScreen level) {
		this.level = level;
		// With a tile size of 40, for example, the step is 8 pixels per update.
		step = TileMap.tileSize / 5;	//follower speed
		type = 2;
		animation = new AnimationPlayer (this);
		
		animation.setFrames(AssetManager.wheelSprites, 100);
		
		bodyWidth = 40;
		bodyHeight = 0;
		physics = new Physics(this, bodyWidth, bodyHeight);
		
		x = GameManager.screenWidth / 15;
		y = level.player.y;
	}
	
	//Update position and animation
	public final void update() {
		animation.update();
		if (physics != null) {
			physics.update(this, bodyWidth, bodyHeight);
		}
		// The 10-pixel dead band lets it settle near the player: with step 8 and a gap of 12 it
		// moves once, leaving a gap of 4, and then stops.
		if (Math.abs(y - level.player.y) > 10) {
			if (y > level.player.y) y -= step; else y += step;
		}
	}
	
	//Render to screen
	public final void render(Graphics g) {
		Bitmap.drawSprite(g, animation.frames[animation.animState][animation.frameIndex], x - animation.getWidth() / 2, y - animation.getHeight() / 2);
	}
	//Kill the player on contact unless already dying
	public final boolean onContact(GameObject player2) {
		if (player2.type == 0 && player2.animation.animState != 3) {
			((Player2) player2).die();
		}
		// Returns false in both branches, whether or not the player was killed.
		return false;
	}
	
	public final void onMessage(int event) { }
}
