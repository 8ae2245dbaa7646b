/*
 * Runs one game level as a state machine keyed on the static int state. The constructor starts in
 * loading. The first loading update sets GameManager.isPaused and returns, so one loading frame
 * can paint. The next update loads sprites, sounds and the map, builds the player and lays out
 * every button, then hands over to the help screen. Any input there starts the running state:
 * update scrolls the map and adds to the score, paint draws the world, and the key and pointer
 * handlers steer the player or open the pause, completion and score screens. On key devices, the
 * cursor moves between buttons through numeric codes in GameManager.selectionState. The static
 * fields for score, checkpoint, run speed and setup flags are shared with the rest of the game and
 * are reset by restartLevel, nextLevel and onDestroy.
 */
package unnamed;

import com.taltavik.game.Bitmap;
import com.taltavik.game.GameMIDlet;
import com.taltavik.game.ObjectTable;
import com.taltavik.game.RecordStorage;
import com.taltavik.game.SoundPlayer;
import com.taltavik.game.SpriteFrame;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

public final class LevelScreen extends Screen{
    
    /**
     * The eight state codes run from 201 to 208. nextLevel also uses -1 for a moment, which
     * matches none of them, so update and paint do nothing while it holds.
     */
    private static final int STATE_RUNNING = 201;
    private static final int STATE_PAUSED = 202;
    private static final int STATE_GAME_OVER = 203;
    private static final int STATE_LOADING = 204;
    private static final int STATE_LEVEL_COMPLETED = 205;
    private static final int STATE_LEVEL_EXIT = 206;
    private static final int STATE_HELP_SCREEN = 207;
    private static final int STATE_END_SCREEN = 208;
    
    /**
     * Marks a one-shot setup step as still to run. Each flag that starts at this value is set to
     * -1 once its step has run, and is set back to SETUP_PENDING to run the step again.
     */
    private static final int SETUP_PENDING = 100;
    
    
    /**
     * Static, so every instance shares it. The constructor overwrites whatever value an earlier
     * screen left.
     */
    static int state;
   
    /**
     * Grows only while running, by the scroll step divided by three tiles. restartLevel is the
     * only place here that sets it back to 0. It is cast to int wherever it is shown or stored.
     */
    public static float score = 0;

    private ObjectManager objects;
    
    
    /**
     * Static owner of the tile map and view offset. onDestroy releases it and nextLevel drops it
     * before loadLevel builds a new one.
     */
    static TileMap mapLoader;
    /**
     * Multiplied by frameTime in the running update to get the pixel scroll step for the frame.
     * This class only assigns it 0, on restarts, the next level, level exit and destroy.
     */
    static float runSpeed = 0;
    Player2 player;
    
    
    /**
     * Cleared by restartLevel, nextLevel and onDestroy. This class never sets it true.
     */
    static boolean levelStarted = false;
    
    /**
     * Set by pause selection 13 and read in the short loading path. It decides both whether the
     * checkpoint is restored and whether that path ends in running or on the help screen.
     */
    private static boolean  restartFromCheckpoint = false;
    /**
     * Checkpoint view offset passed to mapLoader.setViewOffset. Both coordinates return to 0 on a
     * level restart, on the next level and in onDestroy.
     */
    static int checkpointX = 0;
    static int checkpointY = 0;
    
    private GameManager game;
    
    /**
     * True only from the constructor and selects the full asset load. restartLevel, nextLevel and
     * pause selection 13 clear it, so any later loading state takes the short path.
     */
    private static boolean newGame = false;
    
   
    /**
     * It holds SETUP_PENDING until the completion screen unlocks the level; nextLevel and
     * onDestroy reset it.
     */
    private static int levelSetupPending = SETUP_PENDING;
    /**
     * Focus setup for the pause menu on key devices. The running update keeps it pending, and the
     * first paused update consumes it.
     */
    private int pauseFocusFlag;
    
    /**
     * Consumed by the first paused paint, which stops the music and starts the fade. The running
     * update, resumeGame, showMainMenu and pause selection 13 re-arm it.
     */
    private int pauseSetupFlag = SETUP_PENDING;
    
    /**
     * Cursor setup for the completion screen on key devices. The running update re-arms it on
     * those devices only.
     */
    private int keySetupFlag = SETUP_PENDING;
    
    
    /**
     * Kept in the shared object list. Every path that empties that list adds it back straight
     * after.
     */
    public Overlay overlay;
    
    private ScrollingLayer background;
    private ProgressBar progressBar;

    
    /**
     * Static level description from LevelDataLoader. It supplies tileIds, background, scrollSpeed,
     * distance and startVerticalVelocity.
     */
    static LevelData levelData;
    
    /**
     * Two thirds of the screen width. The loading paint scales the yellow fill across this width,
     * less the two border pixels.
     */
    private int progressBarWidth;
    private int progressBarHeight;
    private int usernameY;
    private int tapY;
    private int scoreLabelY;
    private int scoreValueY;
    /**
     * Pixel width of the yellow fill. The loading paint recomputes it from transitionCounter on
     * every frame.
     */
    static int progressFill;
    /**
     * Static, so it survives a new instance until onDestroy clears it. It is true once the music
     * has been started for the current running stretch. The first paused paint clears it so the
     * music starts again after resume.
     */
    private static boolean audioStarted;
     
    /**
     * Top-left corners of buttons and text. They are computed once, at the end of the full load,
     * and used for drawing, tap hit tests and the key cursor. They stay null until that load has
     * run.
     */
    private Point resumeButtonPos ;
    private Point restartButtonPos;
    private Point quitButtonPos;
    private Point pauseButtonPos;
    private Point levelQuitPos;
    private Point nextLevelPos;
    private Point levelRetryPos;
    private Point levelCompleteTextPos;
    private Point  pauseIconPos;
    private Point scoreRestartPos;
    private Point scoreQuitPos;
    private Point scoreLeaderboardPos;
    private Point scorePostPos;
    private Point  nameCenterPos;
    Point nameFieldPos;
    /**
     * Last frame time passed to update. It is static so other classes can read it during
     * objects.update.
     */
    static float frameTime;
    
    
    public LevelScreen(GameManager game) {
       
        
        this.game = game;
        
        
        // Loading with newGame set makes the first two updates run the full asset load.
        state = STATE_LOADING;
        newGame = true;
        
        // Example on a 240x320 screen: the bar is 160 by 32 pixels, and the ProgressBar sprite is
        // placed at x 40, y 280 (320 - 320/8).
        progressBarWidth = 2*GameManager.screenWidth/3;
        progressBarHeight = (10* GameManager.screenHeight)/100;
        progressBar = new ProgressBar(GameManager.screenWidth/2 - progressBarWidth/2 , GameManager.screenHeight - GameManager.screenHeight/8);
        progressFill = 0;
        // The cursor is hidden on touch screens and shown on key devices, where it marks the
        // selected button.
        GameManager.cursorVisible = false;
        pauseFocusFlag = SETUP_PENDING;
        if(!GameMIDlet.instance.isTouchSupported())
        {
            GameManager.cursorVisible = true;
        }
    }

   
    /**
     * Loads the map and level data for the selected mode. Mode 0 loads the map file numbered by
     * levelNumber; mode 1 always loads map0 and passes 2000 instead of 500 to TileMap. For any
     * other mode, mapLoader, levelData and background keep their earlier values.
     */
    private void loadLevel() {
        // Leaves transitionCounter at 49 for the next loading paint.
        for(int i =40; i < 50 ; i++)
            GameManager.transitionCounter = i;
        // Mode 0 loads the map file for the current level number. This branch and the mode 1
        // branch differ only in that number and the TileMap argument.
        if(MainMenuScreen.selectedMode == 0)
        {
           mapLoader = new TileMap(this, GameManager.levelNumber, 500);
           mapLoader.loadMap("/maps/map" + GameManager.levelNumber + ".dat");
           levelData = LevelDataLoader.load(mapLoader);
           AssetManager.loadTileSheets();
           // free the packs this level does not use
           int i = 0;
           while (i < AssetManager.tiles.length) {
               // Pack ids in tileIds are 1-based, so slot i holds pack i+1. For tileIds {1, 3},
               // slots 0 and 2 stay and every other slot is nulled, with a garbage collection
               // after each drop.
               if (ArrayUtils.contains(levelData.tileIds, i + 1)) {
                   i++;
               } else {
                   AssetManager.tiles[i] = null;
                   System.gc();
                   i++;
               }
           }
           
           
           background = levelData.background;
        }
        else if(MainMenuScreen.selectedMode == 1)
        {
           mapLoader = new TileMap(this, 0, 2000);
            mapLoader.loadMap("/maps/map0.dat");
            levelData = LevelDataLoader.load(mapLoader);
            AssetManager.loadTileSheets();
            int i = 0;
            while (i < AssetManager.tiles.length) {
                if (ArrayUtils.contains(levelData.tileIds, i + 1)) {
                    i++;
                } else {
                    AssetManager.tiles[i] = null;
                    System.gc();
                    i++;
                }
            }
            
             
            background = levelData.background;
        }
        // Leaves transitionCounter at 69. The update that called loadLevel moves it on from there.
        for(int i =50; i < 70 ; i++)
            GameManager.transitionCounter = i;
    }

   
    
    
    public final void onResume() {
        
    }

   
    /**
     * Does the work for the current state. Loading, paused, game over, level completed and level
     * exit may return early after a one-shot step, so the next call carries on.
     */
    public final void update(float frameTime) {
        LevelScreen.frameTime = frameTime;
        
        // A second loading call in a row does the real work, because the first only sets isPaused
        // and returns.
        if (state == STATE_LOADING) {
            
            // let one loading frame be drawn before the heavy work
            if(!GameManager.isPaused)
            {
                GameManager.isPaused = true;
                return;
            }
            int i;
            // Short path, taken after nextLevel and after a checkpoint restart chosen from the
            // pause menu. Assets already loaded are reused. The progress bar frames are dropped
            // here. A checkpoint restart runs on in the same call; a next level waits on the help
            // screen, as the first load does, so it does not run under the level-load ad.
            if (!newGame) 
            {
                if(restartFromCheckpoint)
                {
                    System.out.println("restartGameFromCheckPont");
                    restartFromCheckpoint();
                }
                else {
                    System.out.println("restartLevel Commented ---------------");
                }
                newGame = false;
                GameManager.isPaused = false;
                
                // The short path discards the progress bar. nextLevel builds a new one, because
                // the loading paint draws its frames.
                if (progressBar != null) {
                    progressBar.animation.frames = null;
                    progressBar = null;
                }
                state = restartFromCheckpoint ? STATE_RUNNING : STATE_HELP_SCREEN;
                return;
            }
            // The object manager must exist before loadLevel and Player2, which add to the shared
            // object list.
            objects = new ObjectManager(this);
           // Only the final value, 24, stays for the next loading paint. The later loops leave 39,
           // 79 and 89 the same way.
           for(i =0; i < 25 ; i++)
                GameManager.transitionCounter = i;
           
           //bricks
           AssetManager.loadTileSheets();
           AssetManager.enemyStand  = SpriteFrame.loadSprites("/images/gameworld/sprites/enemy/stand");
           AssetManager.enemyAttack  = SpriteFrame.loadSprites("/images/gameworld/sprites/enemy/attack");
           AssetManager.enemyDie  = SpriteFrame.loadSprites("/images/gameworld/sprites/enemy/die");
           // The same brick image is read twice: once cut into tileSize squares, and once split
           // into six horizontal frames.
           AssetManager.brickTiles = Bitmap.extractAsArray(new Bitmap("/images/gameworld/sprites/districtableBrick.png"), TileMap.tileSize, TileMap.tileSize);
           AssetManager.brickSprites = Bitmap.splitHorizontal( new Bitmap("/images/gameworld/sprites/districtableBrick.png"),6);
           AssetManager.speedBrickFrames = Bitmap.splitHorizontal(new Bitmap("/images/gameworld/sprites/speedUpBrick.png"),3);
           // Mirrored frames are made once here, not when drawing. The jump effect and jump tiles
           // get mirrored copies the same way.
           AssetManager.speedBrickFramesMirrored = Bitmap.mirrorAll(AssetManager.speedBrickFrames);
           
           AssetManager.jumpEffect = SpriteFrame.loadSprites("/images/gameworld/sprites/player/jumpEffect");
           AssetManager.jumpEffectMirrored = SpriteFrame.mirrorAll(AssetManager.jumpEffect);
           
           AssetManager.wheelSprites = SpriteFrame.loadSprites("/images/gameworld/sprites/wheel");
           AssetManager.itemSprites = SpriteFrame.loadSprites("/images/gameworld/sprites/item");
           
            //flag
            AssetManager.levelCompletedFlag = new Bitmap("/images/gameworld/sprites/flag/flag_levelCompleted.png");
            AssetManager.checkpointFlag = new Bitmap("/images/gameworld/sprites/flag/flag_checkpoint.png");
           //gui
            Bitmap backBtn = new Bitmap("/images/gui/back.png");
            AssetManager.pauseIcon = new Bitmap("/images/gui/pause.png");
            AssetManager.resumeButton = new Bitmap("/images/gui/menu/resume.png");
            AssetManager.restartButton = new Bitmap("/images/gui/menu/restart.png");
            AssetManager.quitButton = new Bitmap("/images/gui/menu/quit.png");
            AssetManager.nextButton = new Bitmap("/images/gui/menu/next.png");
            
            AssetManager.jumpTile = new Bitmap("/images/gameworld/sprites/jumptile.png");
            AssetManager.jumpTileOpen = new Bitmap("/images/gameworld/sprites/jumptile_open.png");
            
            AssetManager.jumpTileMirrored = Bitmap.mirror(AssetManager.jumpTile);
            AssetManager.jumpTileOpenMirrored = Bitmap.mirror(AssetManager.jumpTileOpen);
            
            AssetManager.rankButton = new Bitmap("/images/gui/show_rank.png");
            AssetManager.postButton = new Bitmap("/images/gui/post_on.png");
           for(i =25; i < 40 ; i++)
                GameManager.transitionCounter = i;
           
           loadLevel();
           
           for(i =70; i < 80 ; i++)
                GameManager.transitionCounter = i;
           // The overlay goes into the shared list after loadLevel, so it is updated and rendered
           // with the level objects.
           overlay = new Overlay();
           ObjectManager.objects.addElement(overlay);
           
           // The sound cache exists only with audio enabled. onDestroy unloads the sounds under
           // the same condition.
           if(GameManager.soundEnabled)
            {
                AssetManager.cache = new ObjectTable();
                AssetManager.registerEffect(Keys.BGM, "/audio/gameplay/gameplay", -1);
                AssetManager.registerEffect(Keys.JUMP, "/audio/gameplay/jump.wav", 1);
                AssetManager.registerEffect(Keys.ENEMY_DEATH, "/audio/gameplay/enemy_death.wav", 1);
                AssetManager.registerEffect(Keys.SPEEDUP, "/audio/gameplay/speedup.wav", 1);
                AssetManager.registerEffect(Keys.SWORD, "/audio/gameplay/sword.wav", 1);
            }
           for(i =80; i < 90 ; i++)
                GameManager.transitionCounter = i;
            
            
            // Help comes before player creation and layout, but update runs all of this in one
            // call, so no help frame is drawn before the positions exist.
            state = STATE_HELP_SCREEN;
           // The player starts with the vertical velocity given by the level data.
           player = new Player2(objects, levelData.startVerticalVelocity , this);
           
        //PAUSE SCREEN
        int screenWidth = GameManager.screenWidth;
        int screenHeight = GameManager.screenHeight;
        // The pause icon sits in the top-right corner: x is the screen width minus the icon width,
        // and y is 0.
        pauseButtonPos = new Point(GameManager.screenWidth  - AssetManager.pauseIcon.getWidth() ,  0);
        
        // Restart is centred on screen, resume sits one gap above it and quit one gap below.
        // Example: 240x320 screen, 100x40 buttons, gap 2; restart at (70, 140), resume at y 98,
        // quit at y 182.
        int gap = AssetManager.restartButton.getHeight() / 20;
        restartButtonPos = new Point(screenWidth / 2 - AssetManager.restartButton.getWidth() / 2, screenHeight / 2 - AssetManager.restartButton.getHeight() / 2);
        resumeButtonPos = new Point(screenWidth / 2 - AssetManager.resumeButton.getWidth() / 2, restartButtonPos.y - gap - AssetManager.resumeButton.getHeight());
        quitButtonPos = new Point(screenWidth / 2 - AssetManager.quitButton.getWidth() / 2, restartButtonPos.y + AssetManager.restartButton.getHeight() + gap);
        //LEVEL COMPLETE SCREEN
        gap  = AssetManager.quitButton.getWidth() / 10;
        levelRetryPos = new Point(GameManager.screenWidth / 2 - AssetManager.restartButton.getWidth() / 2, GameManager.screenHeight / 2 - AssetManager.restartButton.getHeight() / 2);
        nextLevelPos = new Point(GameManager.screenWidth / 2 - AssetManager.nextButton.getWidth() / 2, levelRetryPos.y - gap - AssetManager.nextButton.getHeight());
        levelQuitPos = new Point(GameManager.screenWidth / 2 - AssetManager.quitButton.getWidth() / 2, levelRetryPos.y + AssetManager.restartButton.getHeight() + gap);
        // Only the y of this point is read. paint recentres x on the text for the current level
        // number.
        levelCompleteTextPos = new Point(GameManager.screenWidth / 2 - GameManager.fontLarge.stringWidth("Level " + (GameManager.unlockTarget - 1) + " complete") / 2, levelQuitPos.y + AssetManager.quitButton.getHeight() + GameManager.fontLarge.lineHeight / 2);
        
        
        
        
        //SCORE SCREEN
        pauseIconPos = new Point(screenWidth - AssetManager.pauseIcon.getWidth() ,  screenHeight - AssetManager.pauseIcon.getHeight());
        // Score screen positions are percentages of the screen. On 240x320, restart is at (19,
        // 240), since 8*240/100 truncates to 19, and quit sits to its right after a further 2%
        // gap.
        scoreRestartPos = new Point(8*screenWidth/100 , 75*screenHeight/100);
        scoreQuitPos = new Point(scoreRestartPos.x + AssetManager.restartButton.getWidth() + 2*screenWidth/100, scoreRestartPos.y);
        // The rank button hugs the right edge with a 2% margin, 10% down. The post button sits 5%
        // of the height below it.
        scoreLeaderboardPos = new Point(screenWidth - AssetManager.rankButton.getWidth() - 2*screenWidth/100 , 10*screenHeight/100);
        scorePostPos = new Point(scoreLeaderboardPos.x ,  scoreLeaderboardPos.y + AssetManager.rankButton.getHeight() + 5*screenHeight/100);
        // The name and score column is centred halfway between the left edge and the rank button.
        // The four y values below stack label, name, hint, score label and score down that column.
        nameCenterPos = new Point(scoreLeaderboardPos.x/2 , scoreLeaderboardPos.y);
        usernameY = nameCenterPos.y + 2*GameManager.fontLarge.lineHeight;
        tapY = usernameY + 2*GameManager.fontSmall.lineHeight;
        scoreLabelY = tapY + GameManager.fontSmall.lineHeight + 2 * GameManager.fontLarge.lineHeight;
        scoreValueY = scoreLabelY + GameManager.fontLarge.lineHeight;
        // The key cursor for the name field aligns with the left edge of the centred "(tap To
        // change)" hint.
        nameFieldPos = new Point(nameCenterPos.x - GameManager.fontSmall.stringWidth("(tap To change)")/2 , usernameY);
        for(i =90; i < 100 ; i++)
                GameManager.transitionCounter = i;
        // Clearing isPaused lets the next loading state again spend one update on a loading frame.
        GameManager.isPaused = false;
    }
        else if (state == STATE_RUNNING) {
            
            // Running re-arms the pause setup, so every new pause stops the music and starts the
            // fade again.
            pauseSetupFlag = SETUP_PENDING;
            if (!GameMIDlet.instance.isTouchSupported()) {
                GameManager.cursorVisible = false;
                keySetupFlag = SETUP_PENDING;
            }
            try {
                // The music starts once per running stretch, and not while the player is in
                // animation state 3. audioStarted is set either way, so that frame skips the music
                // for the rest of the stretch.
                if (!audioStarted) {
                    if (player.animation.animState != 3) {
                        AssetManager.playEffect(Keys.BGM);
                    }
                    audioStarted = true;
                }
                progressFill = 0;
                GameManager.transitionCounter = 0;
                // In animation states 0 and 3 the background stands still. The map still scrolls
                // by the run speed.
                if (player.animation.animState == 0 || player.animation.animState == 3) {
                    background.scroll(0);
                } else {
                    background.scroll(levelData.scrollSpeed);
                }
                // The step is truncated to whole pixels, so a run speed times frame time below 1
                // scrolls nothing and adds nothing to the score.
                int scrollX = (int)(runSpeed * frameTime);
                objects.update();
                mapLoader.scroll(scrollX);
                // One point per three tiles scrolled. With tileSize 16 and a step of 6 pixels,
                // each frame adds 6/48 = 0.125.
                score += (float) scrollX / (3 * TileMap.tileSize);
                
                // Keeps the pause focus pending, so the next pause on a key device moves the
                // cursor to resume.
                pauseFocusFlag = SETUP_PENDING;
                return;
            } catch (Exception e) {
                
                return;
            }
        } else if (state == STATE_PAUSED) {
            // On key devices, the first paused update puts focus on resume (index 12) once.
            // pauseFocusFlag stays -1 until running sets it back.
            if (!GameMIDlet.instance.isTouchSupported()) {
                if (pauseFocusFlag == SETUP_PENDING) {
                    System.out.println("Setting Position--------------");
                    GameManager.cursorPos = resumeButtonPos;
                    GameManager.selectionState = 12;//resume key
                    GameManager.cursorVisible = true;
                    pauseFocusFlag = -1;
                    return;
                }
            }
        } else if (state == STATE_GAME_OVER) {
            if (!GameManager.cursorVisible) {
                GameManager.cursorVisible = true;
                return;
            }
        } else if (state == STATE_LEVEL_COMPLETED) {
            // The level is unlocked once per completion. nextLevel and onDestroy re-arm this step.
            if (levelSetupPending == SETUP_PENDING) {
                GameManager.unlockLevel(GameManager.levelNumber);
                levelSetupPending = -1;
            }
            // On key devices the cursor is placed on the next button only after the fade-out has
            // finished.
            if (!GameManager.fadeOut) {
                if (!GameMIDlet.instance.isTouchSupported()) {
                    if (keySetupFlag == SETUP_PENDING) {
                        GameManager.cursorVisible = true;
                        GameManager.selectionState = 25;//next level key
                        GameManager.cursorPos = nextLevelPos;
                        keySetupFlag = -1;
                        return;
                    }
                }
            }
        } else if (state == STATE_LEVEL_EXIT) {
            // Walks the player off screen by the level's distance each frame, with the map held
            // still at speed 0. Example: on a 240-wide screen the exit ends once x passes 300.
            player.x += levelData.distance;
            player.animation.setState(1, false, -1);
            runSpeed = 0;
            objects.update();
            player.update();
            if (player.x > 5 * GameManager.screenWidth / 4) {
                GameManager.fadeOut = true;
                // Level 27 and above end on the end screen instead of the completion menu.
                if(GameManager.levelNumber >= 27)
                {
                    state = STATE_END_SCREEN;
                    return;
                }
                state = STATE_LEVEL_COMPLETED;
            }
        }
    }

    public final void paint(Graphics g) {
        
        if (state == STATE_LOADING)
        {
            // Example fill: with a 160-pixel bar and transitionCounter 49, the fill is
            // (158*49)/100 = 77 pixels, inset one pixel inside the red frame.
            Bitmap.fillRect(g,0,0,GameManager.screenWidth,GameManager.screenHeight, 148, 185, 216);
            progressFill = ((progressBarWidth - 2) * GameManager.transitionCounter) / 100;
            Bitmap.fillRect(g, GameManager.screenWidth/2 - progressBarWidth/ 2, GameManager.screenHeight - GameManager.screenHeight/8 - progressBarHeight, progressBarWidth, progressBarHeight, 211, 52, 39);
            Bitmap.fillRect(g, GameManager.screenWidth/2 - progressBarWidth/ 2 + 1, GameManager.screenHeight - GameManager.screenHeight/8 - progressBarHeight+1, progressFill, progressBarHeight-2, 251, 214, 11);
            progressBar.update();
            // The sprite is centred on the leading edge of the fill and its bottom lines up with
            // the bottom of the bar.
            Bitmap.drawSprite(g, progressBar.animation.frames[progressBar.animation.animState][progressBar.animation.frameIndex], GameManager.screenWidth/2 - progressBarWidth/2 + progressFill - progressBar.animation.getWidth()/2, GameManager.screenHeight - GameManager.screenHeight/8  - progressBar.animation.getHeight());
        }
         else if(state == STATE_HELP_SCREEN)
         {
             // The background image is released while help shows. Leaving help reloads it from
             // background.path.
             background.sprite = null;
            Bitmap bg = null;
            if(GameMIDlet.instance.isTouchSupported())
                bg = new Bitmap("/images/gui/menu/helpView.png");
            else
                bg = new Bitmap("/images/gui/menu/helpScreen_keys.png");
            
            Bitmap.draw(g, bg, GameManager.screenWidth/2 - bg.getWidth()/2, GameManager.screenHeight/2 - bg.getHeight()/2);
            String continueText = "Tap to continue";
            if(!GameMIDlet.instance.isTouchSupported())
                continueText = "Press 5";
            
            GameManager.fontSmall.drawText(continueText, g, GameManager.screenWidth/2 - GameManager.fontSmall.stringWidth(continueText)/2, GameManager.screenHeight - 2*GameManager.fontSmall.lineHeight);
         }else if (state == STATE_RUNNING) {
            // Draw order: background, tiles, then objects with the overlay, with the pause icon
            // last on top.
            background.paint(g);
            mapLoader.render(g, GameManager.screenWidth, GameManager.screenHeight);
            objects.render(g);
            
            if(GameMIDlet.instance.isTouchSupported())
                Bitmap.draw(g, AssetManager.pauseIcon, GameManager.screenWidth - AssetManager.pauseIcon.getWidth(), 0);
            else
                Bitmap.draw(g, AssetManager.pauseIcon, pauseIconPos.x, pauseIconPos.y);
            // The running score is shown only in mode 1, the mode that has a score screen.
            if(MainMenuScreen.selectedMode == 1)
            {
                GameManager.fontSmall.drawText(" " + ((int) score), g, GameManager.screenWidth / 100, GameManager.fontSmall.lineHeight / 2);
            }

        } else if (state == STATE_PAUSED) {
            // The first paused paint hides the buttons, pauses the music and clears audioStarted.
            // The pause buttons are drawn only while fadeIn is false.
            if (pauseSetupFlag == SETUP_PENDING) {
                GameManager.fadeIn = true;
                AssetManager.stopEffect(Keys.BGM);
                audioStarted = false;
                pauseSetupFlag = -1;
            }
            // Key devices paint a black frame behind the pause buttons.
            if (!GameMIDlet.instance.isTouchSupported()
                    ) {
                Bitmap.fillRect(g,0,0,GameManager.screenWidth,GameManager.screenHeight, 0, 0, 0);
            }
            if (!GameManager.fadeIn) {
                Bitmap.draw(g, AssetManager.resumeButton, resumeButtonPos.x, resumeButtonPos.y);
                Bitmap.draw(g, AssetManager.restartButton, restartButtonPos.x, restartButtonPos.y);
                Bitmap.draw(g, AssetManager.quitButton, quitButtonPos.x, quitButtonPos.y);
            }
        } else if (state == STATE_GAME_OVER) {
            // In mode 0, game over never shows the score screen: the paint itself restores the
            // checkpoint and switches state to running.
            if(MainMenuScreen.selectedMode == 0)
            {
                restartFromCheckpoint();
                return;
            }
            // The best score is kept as an int, saved as a string under "topScore" and written
            // only when beaten.
            if((int)score > GameManager.topScore)
            {
                GameManager.topScore = (int)score;
                RecordStorage.saveValue("topScore", GameManager.topScore + "");
            }
            Bitmap.fillRect(g,0,0,GameManager.screenWidth,GameManager.screenHeight, 148, 185, 216);
            GameManager.fontLarge.drawText("Your Name", g, nameCenterPos.x - GameManager.fontLarge.stringWidth("Your Name")/2, nameCenterPos.y);
            GameManager.fontSmall.drawText(GameManager.playerName, g,  nameCenterPos.x - GameManager.fontSmall.stringWidth(GameManager.playerName)/2, usernameY);
            GameManager.fontSmall.drawText("(tap To change)", g,  nameCenterPos.x - GameManager.fontSmall.stringWidth("(tap To change)")/2, tapY);
            
            GameManager.fontLarge.drawText("Your Score", g, nameCenterPos.x - GameManager.fontLarge.stringWidth("Your Score")/2, scoreLabelY);
            GameManager.fontSmall.drawText((int) score  + "", g, nameCenterPos.x - GameManager.fontSmall.stringWidth(( (int) score ) + "")/2, scoreValueY);
 
            Bitmap.draw(g, AssetManager.restartButton, scoreRestartPos.x, scoreRestartPos.y);
            Bitmap.draw(g, AssetManager.quitButton, scoreQuitPos.x, scoreQuitPos.y);
            Bitmap.draw(g, AssetManager.rankButton, scoreLeaderboardPos.x, scoreLeaderboardPos.y);
            Bitmap.draw(g, AssetManager.postButton, scorePostPos.x, scorePostPos.y);
            
        } else if (state == STATE_LEVEL_COMPLETED) {
            Bitmap.fillRect(g,0,0,GameManager.screenWidth,GameManager.screenHeight, 148, 185, 216);
            // On key devices the blue fill is covered with black before the buttons are drawn.
            if (!GameMIDlet.instance.isTouchSupported()) {
                Bitmap.fillRect(g,0,0,GameManager.screenWidth,GameManager.screenHeight, 0, 0, 0);
            }
            Bitmap.draw(g, AssetManager.nextButton, nextLevelPos.x, nextLevelPos.y);
            Bitmap.draw(g, AssetManager.restartButton, levelRetryPos.x, levelRetryPos.y);
             Bitmap.draw(g, AssetManager.quitButton, levelQuitPos.x, levelQuitPos.y);
             GameManager.fontLarge.drawText("Level " + GameManager.levelNumber + " complete", g, GameManager.screenWidth / 2 - GameManager.fontLarge.stringWidth("Level " + GameManager.levelNumber + " complete") / 2, levelCompleteTextPos.y);
             
        } else if(state == STATE_LEVEL_EXIT)
        {
            // Exit draws the world like the running state, but without the pause icon or score.
            background.paint(g);
            mapLoader.render(g, GameManager.screenWidth, GameManager.screenHeight);
            objects.render(g);
        }else if(state == STATE_END_SCREEN)
         {
             background.sprite = null;
            Bitmap bg =  new Bitmap("/images/gui/end.png");
            
            Bitmap.draw(g, bg, 0,0);
            String continueText = "Tap to continue";
            if(!GameMIDlet.instance.isTouchSupported())
                continueText = "Press 5";
            
            GameManager.fontSmall.drawText(continueText, g, GameManager.screenWidth/2 - GameManager.fontSmall.stringWidth(continueText)/2, GameManager.screenHeight - 2*GameManager.fontSmall.lineHeight);
         }
    }

   
    /**
     * Key codes 107 and 116 flip gravity, 109 and 117 slide, and 102 pauses. In menus, 115 and 114
     * move the cursor forward and back, and 103 activates the selected button.
     */
    public final void onKeyPressed( int keyCode) {
        
        if (state == STATE_RUNNING) {
             // All running keys, including pause, are ignored while the player is off the ground.
             if(Player2.onGround){
                    if (keyCode == 107 || keyCode == 116) {
                        player.flipGravity();
                    } else if (keyCode == 109 || keyCode == 117) {
                        player.startSlide();
                    } else if(keyCode == 102)
                    {
                        state = STATE_PAUSED;
                        
                        GameManager.instance.playClickSound();
                    }
                }
        } else if (state == STATE_PAUSED) {
            // Every key press while paused calls playClickSound again before the key is handled.
            GameManager.instance.playClickSound();
            // Code 115 cycles resume (12), restart (14), quit (15) and back to resume. Code 114
            // runs the same cycle in reverse.
            if(keyCode == 115) 
            {
                switch(GameManager.selectionState)
                {
                    case 12:
                    {//Resume to Restart key
                        GameManager.cursorPos = restartButtonPos;
                        GameManager.selectionState = 14;
                    }
                    break;
                    
                    case 14:
                    {//Restart to Quit
                        GameManager.cursorPos = quitButtonPos;
                        GameManager.selectionState = 15;
                    }
                    break;
                    
                    
                    case 15:
                    {//Quit to resume
                        GameManager.cursorPos = resumeButtonPos;
                        GameManager.selectionState = 12;
                    }
                    break;
                }
                
            }
            else if(keyCode == 114) 
            {
                switch(GameManager.selectionState)
                {
                    case 12:
                    {//Resume to Quit Key
                        GameManager.cursorPos = quitButtonPos;
                        GameManager.selectionState = 15;
                    }
                    break;

                    case 14:
                    {//Restart to Resume key
                        GameManager.cursorPos = resumeButtonPos;
                        GameManager.selectionState = 12;
                    }
                    break;


                    case 15:
                    {//Quit to restart key
                        GameManager.cursorPos = restartButtonPos;
                        GameManager.selectionState = 14;
                    }
                    break;
                }
            }
            else if(keyCode == 103) 
            {
                switch (GameManager.selectionState) {
                    case 12:
                        resumeGame();
                        break;
                    case 14:
                        restartLevel();
                        break;
                    case 15:
                        showMainMenu();
                        break;
                        
                    // Selection 13 queues a checkpoint restart. It goes back to loading with
                    // newGame false and restartFromCheckpoint true, so the short path restores the
                    // checkpoint and resumes running.
                    case 13:
                        {
                            System.out.println("Restart from check point");
                            state = STATE_LOADING;
                            newGame = false;
                            restartFromCheckpoint = true;
                            pauseSetupFlag = SETUP_PENDING;
                        }
                        break;
                }
            }

        } else if (state == STATE_LEVEL_COMPLETED) {
            // Code 115 cycles next (25), retry (24), quit (23) and back to next. The completion
            // screen has no reverse key.
            if (keyCode == 115) {

                switch (GameManager.selectionState) {
                    case 23:
                        {//Quit to next
                            GameManager.selectionState = 25;
                            GameManager.cursorPos = nextLevelPos;
                        }
                        break;
                    case 24:
                    {//Retry to quit
                        GameManager.selectionState = 23;
                        GameManager.cursorPos = levelQuitPos;
                    }
                        break;
                        
                    case 25:
                    {//Next to retry
                        GameManager.selectionState = 24;
                        GameManager.cursorPos = levelRetryPos;
                    }
                }

            } else if (keyCode == 103) {
                System.out.println("LEVEL_COMPLETED_STATS_SCREEN + MIDDLESOFT_KEY " + GameManager.selectionState);
                switch (GameManager.selectionState) {
                    case 25:
                        nextLevel();
                        break;
                    case 23:
                        game.changeView("menuView");
                        break;
                    case 24:
                        restartLevel();
                        break;
                }
            }

        } else if (state == STATE_HELP_SCREEN) {
            background.sprite = new Bitmap(background.path);
            state = STATE_RUNNING;
            AssetManager.stopEffect(Keys.JUMP);
            AssetManager.registerEffect(Keys.SPAWN, "/audio/gameplay/spawn.wav", 1);
            AssetManager.playEffect(Keys.SPAWN);
        } else if (state == STATE_GAME_OVER) {
            // Code 115 cycles name (26), restart (27), rank (30), post (29), quit (28) and back to
            // name. Code 114 walks the same ring backwards.
            if (keyCode == 115) {

                switch (GameManager.selectionState) {
                    case 26:
                        {//Name field to restart
                            GameManager.selectionState = 27;
                            GameManager.cursorPos = scoreRestartPos;
                        }
                        break;
                    case 27:
                    {//Restart to rank
                        GameManager.selectionState = 30;
                        GameManager.cursorPos = scoreLeaderboardPos;
                    }
                        break;

                    case 28:
                    {//Quit to name field
                        GameManager.selectionState = 26;
                        GameManager.cursorPos = nameFieldPos;
                    }
                        break;
                        
                    case 29:
                    {//Post to quit
                        GameManager.selectionState = 28;
                        GameManager.cursorPos = scoreQuitPos;
                    }
                    break;
                        
                    case 30:
                    {//Rank to post
                        GameManager.selectionState = 29;
                        GameManager.cursorPos = scorePostPos;
                    }
                    break;
                    
                    
                }

            } else if (keyCode == 114) {
                switch (GameManager.selectionState) {
                    case 26:
                    {//Name field to quit
                        GameManager.selectionState = 28;
                        GameManager.cursorPos = scoreQuitPos;
                    }
                        break;
                        
                    case 27:
                    {//Restart to name field
                        GameManager.selectionState = 26;
                        GameManager.cursorPos = nameFieldPos;
                    }
                        break;
                        
                    case 28:   
                    {//Quit to post
                        GameManager.selectionState = 29;
                        GameManager.cursorPos = scorePostPos;
                    }
                        break;
                    case 29:
                    {//Post to rank
                        GameManager.selectionState = 30;
                        GameManager.cursorPos = scoreLeaderboardPos;
                    }
                    break;
                    
                    case 30:
                    {//Rank to restart
                        GameManager.selectionState = 27;
                        GameManager.cursorPos = scoreRestartPos;
                    }
                    break;
                }

                
            } else if (keyCode == 103) {
                switch (GameManager.selectionState) {
                    case 26:
                        {//Name field
                          requestUserName();  
                        }
                        break;
                    case 27:
                    {//Restart
                        restartLevel();
                    }
                        break;

                    case 28:   
                    {//Quit to main menu
                        showMainMenu();
                    }
                        break;
                        
                    case 29:
                    {//Post score
                        postScoreOnFacebook(); 
                    }
                    break;
                        
                    case 30:
                    {//Show score view
                        showScoreView();
                    }
                    break;
                }
            }

        } 
        else if(state == STATE_END_SCREEN)
        {
            // Any key on the end screen returns to the menu.
            showMainMenu();
        }
    }

    
    public final void onSwipe( int direction) {
       
    }

    
    public final void onPointerDragged( int y) {
       
    }

    public final void onPointerReleased(int x, int y) {
       
    }

    
    /**
     * A tap while running pauses when it lands on the pause icon. The hit box reaches half an icon
     * width further left and extends down to one and a half icon heights. Other taps slide on the
     * right half of the screen and flip gravity on the left half.
     */
    public final void onPointerPressed(int x, int y) {
        if (state == STATE_RUNNING) {
            // The bounds are strict, so edge pixels miss. Example: a 24x24 icon on a 240-wide
            // screen puts pauseButtonPos.x at 216, so a hit needs x between 204 and 240 and y
            // between 0 and 36.
            if (x > pauseButtonPos.x - AssetManager.pauseIcon.getWidth() / 2 && x < pauseButtonPos.x + AssetManager.pauseIcon.getWidth() && y > pauseButtonPos.y && y < pauseButtonPos.y + AssetManager.pauseIcon.getHeight() * 3 / 2) {
                state = STATE_PAUSED;
                GameManager.instance.playClickSound();
            }
            else if(x> GameManager.screenWidth/2)
            {
                player.startSlide();
            }
            else
                player.flipGravity();
        } else if (state == STATE_PAUSED) {

            
            // Pause buttons use strict bounds on their own image sizes. The click sound plays
            // after the action here, but before it on the other screens.
            if (x > resumeButtonPos.x && x < resumeButtonPos.x + AssetManager.resumeButton.getWidth() && y > resumeButtonPos.y && y < resumeButtonPos.y + AssetManager.resumeButton.getHeight()) {
                resumeGame();
                GameManager.instance.playClickSound();
                
            } else if (x > restartButtonPos.x && x < restartButtonPos.x + AssetManager.restartButton.getWidth() && y > restartButtonPos.y && y < restartButtonPos.y + AssetManager.restartButton.getHeight()) {
                restartLevel();
                GameManager.instance.playClickSound();
            } else if (x > quitButtonPos.x && x < quitButtonPos.x + AssetManager.quitButton.getWidth() && y > quitButtonPos.y && y < quitButtonPos.y + AssetManager.quitButton.getHeight()) {
                showMainMenu();
                GameManager.instance.playClickSound();
            }
        } else if (state == STATE_LEVEL_COMPLETED) {

            if (x > levelQuitPos.x && x < levelQuitPos.x + AssetManager.quitButton.getWidth() && y > levelQuitPos.y && y < levelQuitPos.y + AssetManager.quitButton.getHeight()) {
                GameManager.instance.playClickSound();
                game.changeView("menuView");
            } else if (x > nextLevelPos.x && x < nextLevelPos.x + AssetManager.nextButton.getWidth() && y > nextLevelPos.y && y < nextLevelPos.y + AssetManager.nextButton.getHeight()) {
                GameManager.instance.playClickSound();
                nextLevel();
            } else if (x > levelRetryPos.x && x < levelRetryPos.x + AssetManager.restartButton.getWidth() && y > levelRetryPos.y && y < levelRetryPos.y + AssetManager.restartButton.getHeight()) {
                GameManager.instance.playClickSound();
                restartLevel();
            }


        } else if (state == STATE_GAME_OVER && MainMenuScreen.selectedMode == 1) {
            if (x > scoreRestartPos.x && x < scoreRestartPos.x + AssetManager.restartButton.getWidth() && y > scoreRestartPos.y && y < scoreRestartPos.y + AssetManager.restartButton.getHeight()) {
                GameManager.instance.playClickSound();
                restartLevel();
            } else if (x > scoreQuitPos.x && x < scoreQuitPos.x + AssetManager.quitButton.getWidth() && y > scoreQuitPos.y && y < scoreQuitPos.y + AssetManager.quitButton.getHeight()) {
                GameManager.instance.playClickSound();
                showMainMenu();
            } else if (x > scoreLeaderboardPos.x && x < scoreLeaderboardPos.x + AssetManager.rankButton.getWidth() && y > scoreLeaderboardPos.y && y < scoreLeaderboardPos.y + AssetManager.rankButton.getHeight()) {
                GameManager.instance.playClickSound();
                showScoreView();
            } else if (x > scorePostPos.x && x < scorePostPos.x + AssetManager.postButton.getWidth() && y > scorePostPos.y && y < scorePostPos.y + AssetManager.postButton.getHeight()) {
                GameManager.instance.playClickSound();
                postScoreOnFacebook();
            } else if (x > nameCenterPos.x - GameManager.fontLarge.stringWidth("Your Name")/2 && x < nameCenterPos.x + GameManager.fontLarge.stringWidth("Your Name")/2 && y > nameCenterPos.y && y < tapY) {
                GameManager.instance.playClickSound();
                requestUserName();
            }
        }  else if (state == STATE_HELP_SCREEN) {
            background.sprite = new Bitmap(background.path);
            state = STATE_RUNNING;
            AssetManager.stopEffect(Keys.JUMP);
            AssetManager.registerEffect(Keys.SPAWN, "/audio/gameplay/spawn.wav", 1);
            AssetManager.playEffect(Keys.SPAWN);
        } else if (state == STATE_END_SCREEN) {
        showMainMenu();
        }
    }

   
    /**
     * The music is stopped in every state. Only running moves to paused; other states keep their
     * screen.
     */
    public final void onPause() {
        
        AssetManager.stopEffect(Keys.BGM);
        if (state == STATE_RUNNING) {
            state = STATE_PAUSED;
        }  
    }

   
   /**
    * Moves the view to the stored checkpoint and respawns the player. It then empties the object
    * list with spawning off and puts the overlay back. Score and run speed restart too, but the
    * score is kept.
    */
   private void restartFromCheckpoint() {

        // The transitionCounter steps are written while the state is not loading, so they end at
        // 100 without being drawn as progress.
        runSpeed = 0;
        progressFill = 0;
        GameManager.transitionCounter = 0;
        mapLoader.setViewOffset(checkpointX, checkpointY);
        
        GameManager.transitionCounter = 10;
        player.respawn();
        GameManager.transitionCounter = 30;
        
        GameManager.transitionCounter = 50;
        // Spawning is stopped before the list is emptied. The overlay goes back in right after,
        // since removeAllElements drops it too.
        ObjectManager.spawning = false;
        ObjectManager.objects.removeAllElements();
        
        GameManager.transitionCounter = 70;
        ObjectManager.objects.addElement(overlay);
        GameManager.transitionCounter = 80;
        
        GameManager.transitionCounter = 100;
        state = STATE_RUNNING;
    }

    /**
     * Resets to the start of the map. Unlike nextLevel it goes straight to running with no help
     * screen, and it also zeroes the score and clears the checkpoint.
     */
    private void restartLevel() {

        
        progressFill = 0;
        GameManager.transitionCounter = 0;
        mapLoader.setViewOffset(0, 0);
        
        GameManager.transitionCounter = 10;
        ObjectManager.spawning = false;
        // With newGame false, any later loading state takes the short path instead of reloading
        // every asset.
        newGame = false;
        player.respawn();
        GameManager.transitionCounter = 30;
        
        GameManager.transitionCounter = 50;
        ObjectManager.objects.removeAllElements();
        
        GameManager.transitionCounter = 60;
        ObjectManager.objects.addElement(overlay);
        GameManager.transitionCounter = 80;
        
        runSpeed = 0;
        levelStarted = false;
        
        checkpointX = 0;
        checkpointY = 0;
        state = STATE_RUNNING;
        
        GameManager.transitionCounter = 100;
        score = 0;
    }

    private void nextLevel() {

        System.out.println("Next Level Clicked nextUnlockedLevel : " + (GameManager.levelNumber + 1));
        
        // Prepares the next map and leaves it to the short loading path, which ends on the help
        // screen.
        levelStarted = false;
        newGame = false;
        
        GameManager.transitionCounter = 0;
        runSpeed = 0;
        checkpointX = 0;
        checkpointY = 0;
        
        // Re-arms the unlock step, so completing the new level unlocks again.
        levelSetupPending = SETUP_PENDING;
        ObjectManager.objects.removeAllElements();
        mapLoader = null;
        // Mode 0 then loads the next map number. Mode 1 always reloads map0.
        GameManager.levelNumber++;
        
        // Holds -1 while loading, so update and paint skip every branch until state becomes
        // loading at the end.
        state = -1;
        loadLevel();
        player.respawn();
        ObjectManager.spawning = false;
        ObjectManager.objects.addElement(overlay);
        // A fresh bar is needed because the loading paint draws its frames and the short path
        // discards them.
        progressBar = new ProgressBar(GameManager.screenWidth/2 - progressBarWidth/2 , GameManager.screenHeight - GameManager.screenHeight/8);
        state = STATE_LOADING;
    }

    
    public final void onDestroy() {
        // The sounds exist only when the cache was made with audio on. Every cached value is cast
        // to SoundPlayer and unloaded before the table is cleared and dropped.
        if(GameManager.soundEnabled && AssetManager.cache!=null)
        {
            Enumeration enumeration = AssetManager.cache.entries.elements();
            Object[] values = new Object[AssetManager.cache.entries.size()];
            int count = 0;
            while (enumeration.hasMoreElements())
                values[count++] = enumeration.nextElement();
            for(int i = 0 ; i < values.length ; i++)
                ((SoundPlayer)values[i]).unload();
            AssetManager.cache.entries.clear();
            AssetManager.cache = null;
        }
         GameManager.transitionCounter = 0;
         ObjectManager.spawning = false;
         // Stops spawning, then releases objects, map and player and clears the shared level
         // statics. A later screen that reuses them must start from a full load.
         objects.reset();
         objects = null;
         mapLoader.release();
         mapLoader = null;
         player.releaseResources();
         player = null;
         game = null;
         runSpeed = 0;
         levelStarted = false;
         checkpointX = 0;
         checkpointY = 0;
         audioStarted = false;
         levelSetupPending = SETUP_PENDING;
         
         background.sprite = null;
         background = null;
         
         AssetManager.checkpointFlag = null;
         AssetManager.wheelSprites = null;
         AssetManager.levelCompletedFlag = null;
         AssetManager.pauseIcon = null;
         AssetManager.enemyStand = null;
         AssetManager.enemyAttack = null;
         AssetManager.enemyDie = null;
         AssetManager.speedBrickFrames = null;
         
         // Drops the whole tile pack array, not just the packs loadLevel nulled.
         AssetManager.tiles = null;
         GameMIDlet.instance.showAd();
    }

    
    /**
     * Re-arming the pause setup lets the next pause run again. The music restarts on the next
     * running update because the paused paint cleared audioStarted.
     */
    private  void resumeGame() {
        state = STATE_RUNNING;
        pauseSetupFlag = SETUP_PENDING;
    }

    
    /**
     * The pause setup is re-armed here as well as on resume, so a later return to this instance
     * pauses cleanly.
     */
    private  void showMainMenu() {
        game.changeView("menuView");
        pauseSetupFlag = SETUP_PENDING;
    }

    private  void showScoreView() {
        System.out.println("display score view");
        game.changeView("scoreView");
    }

   private static void postScoreOnFacebook() {
        System.out.println("post on fb");
       // The query string carries the score as an int.
       String url = "http://scores.example/fbPost/ninja_dash_score_feed.php?id=YOUR_APP_ID&value=" + (int)score + "&user=YOUR_USER_KEY";
       
       Dialogs.openUrl(url);
    }

    private static void requestUserName() {
        System.out.println(" Tap To change");
        // Hands text entry to the midlet. The score screen shows GameManager.playerName on its
        // next paint.
        GameMIDlet.instance.getUserInput();
    }

    
}
