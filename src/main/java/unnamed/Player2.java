/*
 * The player object. It loads five animation states plus mirrored copies and places itself at the
 * map's start point, scrolling the map so that point lies under it. Each update, while not
 * spawning, it casts short point lines ahead for walls, along its vertical velocity for floor or
 * ceiling, and beyond its feet for pickups. It moves itself by what these hit and then refreshes
 * its physics body and animation. Gravity is flipped by negating verticalVelocity, and upsideDown
 * follows that sign. Speed, game state and the map are shared through LevelScreen statics, and
 * onGround is static as well.
 */
package unnamed;

import com.taltavik.game.Bitmap;
import com.taltavik.game.GameMIDlet;
import com.taltavik.game.SpriteFrame;

import javax.microedition.lcdui.Graphics;

// GamePlay player
public final class Player2 extends GameObject {
	
	private float moveStep; //player move step
	private LevelScreen levelScreen;
	private ObjectManager objectManager; //object manager
	private AnimationPlayer mirroredAnimation; //mirrored animation
	/**
	 * Static, so all Player2 instances share it. The floor cast in update sets it, and flipGravity
	 * and startSlide read it.
	 */
	static boolean onGround=false; //true if on ground
	private Point spawnPoint;
	
	/**
	 * A negative value means upside down; while airborne, update adds it to y every frame.
	 */
	private int verticalVelocity; //vertical velocity
	
	//Constructor
	Player2(ObjectManager objectManager, int velocity, LevelScreen levelScreen) {
		verticalVelocity = velocity;
		this.levelScreen = levelScreen;
		this.objectManager = objectManager;
		// With a tile size of 36 this gives 36 * 0.4 / 18 = 0.8, the amount each speed pickup adds
		// to or removes from runSpeed.
		moveStep = TileMap.tileSize * 0.4f / 18.0f;
		
		type = 0;	// player
		animation = new AnimationPlayer (this);
		mirroredAnimation = new AnimationPlayer(this);
		
		// The load order matches the state numbers used below: 0 spawn, 1 run, 2 jump, 3 die, and
		// 4, which loads the attack frames but is handled as the slide.
		animation.setFrames(SpriteFrame.loadSprites("/images/gameworld/sprites/player/spawn"),1000);
		animation.setFrames(SpriteFrame.loadSprites("/images/gameworld/sprites/player/run"),500);
		animation.setFrames(SpriteFrame.loadSprites("/images/gameworld/sprites/player/jump"),200);
		animation.setFrames(SpriteFrame.loadSprites("/images/gameworld/sprites/player/die"),1500);
		animation.setFrames(SpriteFrame.loadSprites("/images/gameworld/sprites/player/attack"), 500);

		// The mirrored set copies each state with the same duration. Render then picks frames from
		// it using the main animation's state and frame index, and the mirrored player is never
		// updated on its own.
		SpriteFrame frames[][] = animation.frames;
		for (int i = 0; i < animation.frames.length; i++) {
			mirroredAnimation.setFrames(SpriteFrame.mirrorAll(frames[i]), animation.frameDurations[i]);
		}
		
		bodyWidth = 40;
		bodyHeight = 20;
		physics = new Physics(this, bodyWidth, bodyHeight);

		// Needs physics to exist already, because placeAtSpawn calls physics.update before it
		// reads the body height.
		placeAtSpawn();
		timer = 100;
	}
	
	//Place object into field
	private void placeAtSpawn() {
		// Runs on every respawn too, so the score is reset and the overlay is hidden each time.
		LevelScreen.score = 0;
		objectManager.owner.overlay.visible = false;
		
		//move player to the start from left
		animation.setState(0, true, 1);	// spawn
		physics.update(this, bodyWidth, bodyHeight);
		spawnPoint = LevelScreen.mapLoader.findStartPoint(GameManager.screenWidth, GameManager.screenHeight);
		x = GameManager.screenWidth * 3 / 8;
		// The player stays at 3/8 of the screen width. y places the body's bottom one tile below
		// the spawn point: for a spawn y of 200, offsetY 40, tile 32 and height 20, y = 200 - 40 +
		// 32 - 10 = 182.
		y = spawnPoint.y - LevelScreen.mapLoader.offsetY + TileMap.tileSize - physics.getHeight() / 2;
		// Scrolls the map so the spawn column lies under the player, clamped at 0 when the spawn
		// is near the map's left edge.
		LevelScreen.mapLoader.offsetX = spawnPoint.x - x;
		if (LevelScreen.mapLoader.offsetX < 0) LevelScreen.mapLoader.offsetX = 0;

		// Swaps the jump sound for the spawn sound, and onMessage(0) swaps them back when spawning
		// ends.
		if (LevelScreen.state != 207) {
			AssetManager.unloadEffect(Keys.JUMP);
			AssetManager.registerEffect(Keys.SPAWN, "/audio/gameplay/spawn.wav", 1);
			AssetManager.playEffect(Keys.SPAWN);
		}
	}
	
	//Update player position and state
	public final void update() {
		upsideDown = verticalVelocity < 0;
		
		// fall if not on block anyway
		if (LevelScreen.levelStarted && !onGround && LevelScreen.mapLoader.probeAt(x, y + physics.getHeight() / 2) == null) {
			if (verticalVelocity < 0)
				verticalVelocity = -verticalVelocity;
			animation.setState(2, false, -1);	// jump
		}
		
		// In state 201, leaving the screen to the left, top or bottom ends the game. In mode 1, if
		// the name is still "Player", it asks for user input.
		if (LevelScreen.state == 201
				&& (x + physics.getWidth() / 2 < 0 || y +physics.getHeight() / 2 < 0 || y - physics.getHeight() / 2 > GameManager.screenHeight)) {
			GameManager.gameOver = true;
			LevelScreen.state = 203;
			if (MainMenuScreen.selectedMode == 1 && GameManager.playerName.trim().equalsIgnoreCase("Player"))
				GameMIDlet.instance.getUserInput();
		}
		
		if ( x < GameManager.screenWidth / 3 && ObjectManager.spawning == false) objectManager.spawn();
		
		// All movement and collision handling is skipped during the spawn animation.
		if (animation.animState != 0) {
			//player speed check
			Point probeStart, probeEnd, start;
			int endY;
			TileHit floorHit;	//floor or ceiling hit
			
			// check right if moving forward
			probeStart = new Point(physics.right, y);
			// Each probe spans one frame's run distance, with one sample per whole tile of it: 70
			// pixels with 32-pixel tiles gives 2 samples plus the end point.
			probeEnd = new Point(physics.right + (int) (LevelScreen.runSpeed * LevelScreen.frameTime), y);
			
			// Three heights are tried in turn: the centre, 10% above the bottom, and 10% below the
			// top. The first hit found is used.
			TileHit wallHit = castSegment(probeStart, probeEnd, (int) (LevelScreen.runSpeed * LevelScreen.frameTime / TileMap.tileSize));
			if (wallHit == null) {
				probeStart = new Point(physics.right, physics.bottom - physics.getHeight() * 10 / 100);
				probeEnd = new Point(physics.right + (int) (LevelScreen.runSpeed * LevelScreen.frameTime), physics.bottom - physics.getHeight() * 10 / 100);
				wallHit = castSegment(probeStart, probeEnd, (int) (LevelScreen.runSpeed * LevelScreen.frameTime / TileMap.tileSize));
			}
			if (wallHit == null) {
				probeStart = new Point(physics.right, physics.top + physics.getHeight() * 10 / 100);
				probeEnd = new Point(physics.right + (int) (LevelScreen.runSpeed * LevelScreen.frameTime), physics.top + physics.getHeight() * 10 / 100);
				wallHit = castSegment(probeStart, probeEnd, (int) (LevelScreen.runSpeed * LevelScreen.frameTime / TileMap.tileSize));
			}
			// Against a wall, the right edge is clamped to the wall and the player is then pushed
			// back one frame's distance, so a blocked player drifts left and can trip the
			// off-screen check above.
			if (wallHit != null) {
				if (x + physics.getWidth() / 2 < wallHit.position.x)
					x = wallHit.position.x - physics.getWidth() / 2;	// move player to hit wall position
				x -= (int) (LevelScreen.runSpeed * LevelScreen.frameTime);	// then move back by velocity count
			} else if (x < GameManager.screenWidth / 3) {
				x += (int) (LevelScreen.runSpeed * LevelScreen.frameTime) / 2;	// catch up at half the speed
			}
			
			// check vertical point from the player 2D points to the floor 
			if (!upsideDown) {
				start = new Point(x, physics.bottom);
				endY = physics.bottom + verticalVelocity;
				floorHit = castSegmentVertical(start, new Point(x, endY), Math.abs(verticalVelocity) / TileMap.tileSize);
				if (floorHit == null) {	// second check on border
					start = new Point(physics.left - physics.getWidth() * 30 / 100, physics.bottom);
					floorHit = castSegmentVertical(start, new Point(physics.left - physics.getWidth() * 30 / 100, endY), Math.abs(verticalVelocity) / TileMap.tileSize);
				}
				if (floorHit == null) {	// third check on border
					start = new Point(physics.right, physics.bottom);
					floorHit = castSegmentVertical(start, new Point(physics.right, endY), Math.abs(verticalVelocity) / TileMap.tileSize);
				}
			} else {	// on top
				start = new Point(x, physics.top);
				endY = physics.top + verticalVelocity;
				floorHit = castSegmentVertical(start, new Point(x, endY), Math.abs(verticalVelocity) / TileMap.tileSize);
				if (floorHit == null) {	// second check on border
					start = new Point(physics.left - physics.getWidth() * 30 / 100, physics.top);
					floorHit = castSegmentVertical(start, new Point(physics.left - physics.getWidth() * 30 / 100, endY), Math.abs(verticalVelocity) / TileMap.tileSize);
				}
				if (floorHit == null) {	// third check on border
					start = new Point(physics.right, physics.top);
					floorHit = castSegmentVertical(start, new Point(physics.right, endY), Math.abs(verticalVelocity) / TileMap.tileSize);
				}
			}
			
			// Snaps the body one pixel clear of the hit: above position.y when upright, or below
			// position.y + tileSize when upside down.
			if (floorHit != null) {	 //if player on ground
				if (!upsideDown) {
					y = floorHit.position.y - 1 - physics.getHeight() / 2;
				} else {
					y = floorHit.position.y + 1 + TileMap.tileSize + physics.getHeight() / 2;
				}
				onGround = true;
				// not dead, running or sliding
				if (animation.animState != 3 && animation.animState != 1 && animation.animState != 4) {
					animation.setState(1, false, -1);	// run
				}
			} else {
				onGround = false;
				y += verticalVelocity;	//Move player on vertical
				if (animation.animState != 3) {
					animation.setState(2, false, -1);	// jump
				}
			}
			
			// check if any collectible hit
			Point feet;
			Point[] blockPoints;
			// The pickup probe runs half a tile beyond the feet side, below the bottom or above
			// the top when upside down, and one frame's run distance forward.
			if (!upsideDown) {
				feet = new Point(x, physics.bottom + TileMap.tileSize / 2);
			} else {
				feet = new Point(x, physics.top - TileMap.tileSize / 2);
			}
			probeEnd = new Point(x + (int) (LevelScreen.runSpeed * LevelScreen.frameTime), feet.y);
			blockPoints = sampleLine(feet, probeEnd, (int) (LevelScreen.runSpeed * LevelScreen.frameTime) / TileMap.tileSize);
			TileHit collectibleHit = ObjectManager.findHit(blockPoints);
			// Setting timer to -99 marks the object as consumed, so probes in later frames skip
			// it.
			if (collectibleHit != null && collectibleHit.owner.timer != -99) {	//If any object hit
				collectibleHit.owner.timer = -99;	// ignore further collisions
				if (collectibleHit.owner.type == 44) {	// speed up
					// Speed pickups only add while the per-frame distance is under 30 moveSteps,
					// and slow pickups stop at 10 moveSteps.
					if (LevelScreen.runSpeed * LevelScreen.frameTime < 30.0f * moveStep) {
						LevelScreen.runSpeed += moveStep;
					}
					AssetManager.playEffect(Keys.SPEEDUP);
						
				} else if (collectibleHit.owner.type == 45) {	// slow down
					if (LevelScreen.runSpeed * LevelScreen.frameTime > 10.0f * moveStep) {
						LevelScreen.runSpeed -= moveStep;
					} else {
						LevelScreen.runSpeed = 10.0f * moveStep;
					}
				
					AssetManager.playEffect(Keys.SPEEDUP);
				} else if (collectibleHit.owner.type == 39) {
					collectibleHit.owner.onContact(this);
				} else if (collectibleHit.owner.type == 46) {
					collectibleHit.owner.onContact(this);
				} else if (collectibleHit.owner.type == 40) {
					collectibleHit.owner.onContact(this);
				}
			}
		}
		// The second update, in state 4, replaces the body with an 80-wide one for the slide.
		if (physics != null) {
			physics.update(this, bodyWidth, bodyHeight);
			if (animation.animState == 4) {	// slide
				physics.update(this, 80, bodyHeight);
			}
		}
		
		animation.update();
		
		// speed up animations slightly for higher game velocity
		int animTick = (int)(500.0f + (LevelScreen.runSpeed - 4.0f) / 8.0f * -150.0f);
		
		animation.frameDurations[1] = animTick;
		// Both sets are changed so the mirrored run keeps the same pace.
		mirroredAnimation.frameDurations[1] = animTick;
		
	}
	
	//Render player
	public final void render(Graphics g) {
		int drawX = x - animation.getWidth() / 2;
		int drawY = y - animation.getHeight() / 2;
		if (animation.animState == 4) {
			// slide is aligned using the running frame height
			drawX = x - animation.getWidth() / 2 + animation.frames[4][1].width / 4;
			drawY = y - animation.frames[1][0].height / 2;
			
		}
		
		if (upsideDown) {
			Bitmap.drawSprite (g, mirroredAnimation.frames[animation.animState][animation.frameIndex], drawX, drawY);
		} else {
			Bitmap.drawSprite (g, animation.frames[animation.animState][animation.frameIndex], drawX, drawY);
		}
	}
	
	//Do nothing
	public final boolean onContact(GameObject player2) {
		return false;
	}
	
	//Define an action depend on a state
	public final void onMessage(int event) {
		// The event codes match the states that finished. Ending the spawn restores the level's
		// standard speed, which respawn had set to zero.
		if (event == 0) {	// spawn finished
			AssetManager.stopEffect(Keys.SPAWN);
			AssetManager.unloadEffect(Keys.SPAWN);
			AssetManager.registerEffect(Keys.JUMP, "/audio/gameplay/jump.wav", 1);
			LevelScreen.runSpeed = LevelScreen.levelData.runSpeed; 	//standard velocity;
			animation.setState(1, false, -1);
		} else if (event == 3) {	// death finished
			GameManager.gameOver = true;
			LevelScreen.state = 203;
			if (MainMenuScreen.selectedMode == 1 && GameManager.playerName.trim().equalsIgnoreCase("Player"))
				GameMIDlet.instance.getUserInput();
			// Besides what the off-screen branch in update does, this also moves the cursor to the
			// level's name field.
			GameManager.cursorPos = levelScreen.nameFieldPos;
			GameManager.selectionState = 26;
			AssetManager.unloadEffect(Keys.PLAYER_DEATH);
		} else if (event == 4) {	// slide finished
			animation.setState(1, false, -1);
		}
	}
	
	//Release object resources
	public final void releaseResources() {
		// Once this runs, animation is null, so calling update or render afterwards would throw a
		// NullPointerException.
		objectManager = null;
		animation.frames = null;
		animation.owner = null;
		animation.frameDurations = null;
		animation = null;
	}
	
	// Cast a same-height segment, return the first obstacle hit
	private TileHit castSegment(Point p0, Point p1, int numSamples) {
		Point[] blockPoints = sampleLine(p0, p1, numSamples);
		TileHit mapHit = LevelScreen.mapLoader.probeAll(blockPoints);
		TileHit objectHit = ObjectManager.findHit(blockPoints);
		if (mapHit != null && objectHit != null) {
			int xmap = p0.x - mapHit.position.x;
			int xobject = p0.x - objectHit.position.x;
			if (Math.abs(xmap) < Math.abs(xobject)) {
				return mapHit;
			}
			return objectHit;
		}
		if (mapHit != null) return mapHit;
		return objectHit;
	}
	//Cast vertical
	private TileHit castSegmentVertical(Point p0, Point p1, int numSamples) {
		Point[] blockPoints = sampleLine(p0, p1, numSamples);
		TileHit mapHit = LevelScreen.mapLoader.probeAll(blockPoints);
		TileHit objectHit = ObjectManager.findHit(blockPoints); //hit objects
		if (mapHit != null && objectHit != null) {		//if hit map block and objectHit
			// Same choice as castSegment, but measured along y.
			int ymap = p0.y - mapHit.position.y;
			int yobject = p0.y - objectHit.position.y;
			if (Math.abs(ymap) < Math.abs(yobject)) {	//if map hit is nearest to point
				return mapHit;
			}
			return objectHit;		//if object hit is nearest to point
		}
		if (mapHit != null) return mapHit;
		return objectHit;			//if only one hit
	}
	//Fill points for check vertical and horizontal collision
	private static Point[] sampleLine(Point p0, Point p1, int numSamples) {
		// Holds numSamples evenly spaced points after p0, with p1 forced into the last slot. For
		// p0 (0,0), p1 (10,0) and 2 samples it gives (5,0), (10,0), (10,0); with 0 samples it
		// gives only p1.
		Point[] samples = new Point[numSamples + 1];
		
		float x = p0.x, y = p0.y;
		int xStep = (p1.x - p0.x), yStep = (p1.y - p0.y);
		
		for (int i = 0; i < numSamples; ++i) {
			x += (float) xStep / numSamples;
			y += (float) yStep / numSamples;
			samples[i] = new Point((int) x, (int) y);
		}
		samples[samples.length - 1] = p1;
		return samples;
	}
	//Player die action
	public final void die() {
		// Stops the run and plays the death state. A positive velocity makes the body fall
		// downward while dying.
		LevelScreen.runSpeed = 0;
		animation.setState(3, false, 1);	// die
		AssetManager.unloadEffect(Keys.JUMP);
		AssetManager.registerEffect(Keys.PLAYER_DEATH, "/audio/gameplay/player_death.wav", 1);
		AssetManager.playEffect(Keys.PLAYER_DEATH);
		verticalVelocity = Math.abs(verticalVelocity);
	}
	//Player respawn action
	public final void respawn() {
		// Speed stays zero until onMessage(0) ends the spawn. Velocity returns to the level's
		// start value, and onGround is cleared so the floor cast sets it again.
		LevelScreen.runSpeed = 0;
		placeAtSpawn();
		timer = 100;
		onGround = false;
		verticalVelocity = LevelScreen.levelData.startVerticalVelocity;
		AssetManager.playEffect(Keys.SPAWN);
	}
	//change vertical direction
	public final void flipGravity() {
		// Only flips when standing and not dying or spawning. The effect appears at the right
		// edge, at the centre height or the top depending on orientation.
		if (!onGround) return; // can't jump in air
		
		if (animation.animState == 3 || animation.animState == 0) return;	// dead or spawning

		if (!upsideDown) {
			objectManager.owner.overlay.spawnEffect(physics.right, y, 0);
		} else {
			objectManager.owner.overlay.spawnEffect(physics.right, physics.top, 1);
		}
		
		animation.setState(2, false, -1);
		verticalVelocity = -verticalVelocity;	
		AssetManager.playEffect(Keys.JUMP);
	}
	//Flip gravity without checks!
	final void flipGravityUnchecked() {
		// Unlike flipGravity, this flips even mid-air or while dead or spawning.
		if (!upsideDown) {
			objectManager.owner.overlay.spawnEffect(physics.right, y, 0);
		} else {
			objectManager.owner.overlay.spawnEffect(physics.right, physics.top, 1);
		}

		animation.setState(2, false, -1);
		verticalVelocity = -verticalVelocity;	
		AssetManager.playEffect(Keys.JUMP);
	}
	//slide
	final void startSlide() {
		// State 4 plays once, and onMessage(4) returns the player to running.
		if (!onGround) {
			return ;
		}
		
		//if dead, spawning or already sliding
		if (animation.animState == 3 || animation.animState == 0 || animation.animState == 4) {
			return ;
		}

		animation.setState(4, false, 1);
		AssetManager.playEffect(Keys.SWORD);
	}
}
