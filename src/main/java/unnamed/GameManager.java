/*
 * Owns the one active Screen, builds each screen by name and passes updates, painting, input,
 * pause and resume to it. The constructor reads the saved name, score, unlocked levels and
 * purchases from RecordStorage. startGame shows the splash screen, whose onDestroy calls
 * loadAssets, so the shared fonts exist before the menu is built. paint also draws a fade overlay
 * and, on non-touch devices, a cursor. Touch coordinates are gathered until a device id is hashed
 * and saved.
 */
package unnamed;

import com.taltavik.game.Bitmap;
import com.taltavik.game.Platform;
import com.taltavik.game.SoundPlayer;
import com.taltavik.game.RecordStorage;

import com.taltavik.game.GameMIDlet;

import javax.microedition.lcdui.Graphics;

public final class GameManager {
   public static GameManager instance;
   public static int screenWidth;
   public static int screenHeight;
   public static int unlockedLevels;
   public static boolean isPaused;
   static boolean gameOver;
   public static boolean fadeOut = false;
   public static int transitionCounter = 0;
   static int unlockTarget = 0;
   static int lastLevel = 0;
   private Screen currentView;
   public static Bitmap backgroundImage;
   private int fadeCounter = 0;
   private Bitmap fadeImage;
   public static boolean soundEnabled = true;
   public static boolean fadeIn = false;
   public static boolean hasUuid = false;
   private static String touchBuffer = "";
   private static String uuid = "";
   public static boolean attackRangePurchased;
   public static boolean doubleCoinsPurchased;
   public static boolean magnetDurationPurchased;
   public static boolean gesturesEnabled;
   public static boolean menuMusicPlaying;
   public SoundPlayer menuMusic;
   public static TextFont fontSmall;
   public static TextFont fontLarge;
   public static TextFont fontWhite;
   private static int soundSlotCount;
   private static Bitmap cursorImage;
   static Point cursorPos;
   static boolean cursorVisible;
   static int selectionState;
   static int levelNumber;
   static int gameCounter;
   public static int freeSoundSlots;
   public static String playerName = "Player";
   public static int topScore = 0;
   private SoundPlayer clickSound;

   public GameManager() {
      instance = this;
      screenWidth = GameMIDlet.getWidth();
      screenHeight = GameMIDlet.getHeight();
      // A missing topScore is taken as a first launch; the defaults are written and then read back
      // below, so parseInt reads stored text.
      if(RecordStorage.instance.getValue("topScore") == null) {
         RecordStorage.saveValue("userName", playerName);
         RecordStorage.saveValue("topScore", topScore + "");
      }

      playerName = RecordStorage.instance.getValue("userName");
      topScore = Integer.parseInt(RecordStorage.instance.getValue("topScore"));
      String value;
      // Only the presence of a stored UUID is checked; its value is not loaded.
      if((value = RecordStorage.instance.getValue("UUID")) == null) {
         hasUuid = false;
      } else {
         hasUuid = true;
      }

      // With no stored count, only level 1 is unlocked, and that is saved at once.
      if((value = RecordStorage.instance.getValue("unlockedLevels")) == null) {
         unlockedLevels = 1;
         RecordStorage.saveValue("unlockedLevels", "1");
      } else {
         unlockedLevels = Integer.parseInt(value);
      }

      // Each purchase flag is true only when its stored text equals "true" ignoring case; a
      // missing key counts as not purchased.
      if((value = RecordStorage.instance.getValue("isAttackRangePurchased")) != null && value.equalsIgnoreCase("true")) {
         attackRangePurchased = true;
      } else {
         attackRangePurchased = false;
      }

      if((value = RecordStorage.instance.getValue("isMagnetDurationPurchased")) != null && value.equalsIgnoreCase("true")) {
         magnetDurationPurchased = true;
      } else {
         magnetDurationPurchased = false;
      }

      if((value = RecordStorage.instance.getValue("isDoubleCoinsPurchased")) != null && value.equalsIgnoreCase("true")) {
         doubleCoinsPurchased = true;
      } else {
         doubleCoinsPurchased = false;
      }

      gesturesEnabled = false;
      GameMIDlet.instance.enableGestures();
      isPaused = false;
      cursorImage = new Bitmap("/images/gui/selector.png");
      cursorPos = new Point(20, 20);
      new Point(cursorImage.getWidth(), cursorImage.getHeight());
      cursorVisible = false;
   }

   public final void playClickSound() {
      if(soundEnabled && this.clickSound != null) {
         this.clickSound.playAsync();
      }

   }

   public final void startGame() {
      if(GameMIDlet.instance.gameCanvas != null) {
         GameMIDlet.instance.gameCanvas.resetDefaultFps(30);
      }

      if(GameMIDlet.instance.gameCanvas != null) {
         GameMIDlet.instance.gameCanvas.resetCurrentFps(30);
      }

      // The splash screen is assigned directly, not through changeView, which would call onDestroy
      // on the null current view and leave no view set.
      this.currentView = new SplashView(this);
   }

   final void loadAssets() {
      // A click sound is created only when this count is at least 6 and the device
      // mixes sounds; otherwise playClickSound plays nothing.
      freeSoundSlots = soundSlotCount = SoundPlayer.countAvailablePlayers("/audio/gameplay/jump.wav");
      if(soundSlotCount >= 6 && Dialogs.supportsMixing()) {
         this.clickSound = new SoundPlayer("/audio/click.wav", 1);
      }

      // Fonts and the background image go into static fields that views built later read.
      fontSmall = new TextFont("/images/fonts/fonts");
      fontLarge = new TextFont("/images/fonts/fonts_large");
      fontWhite = new TextFont("/images/fonts/fonts_white");
      backgroundImage = new Bitmap("/images/gui/back.png");
      Platform.onAssetsLoaded();
   }

   public final void changeView(String viewName) {
      try {
         // currentView is cleared before onDestroy, so update or paint calls in between only log a
         // missing view; onDestroy also runs before the next view is built, which is how
         // SplashView's asset loading comes before the menu.
         Screen previousView = this.currentView;
         this.currentView = null;
         previousView.onDestroy();
         transitionCounter = 0;
         if(viewName.equalsIgnoreCase("menuView")) {
            // Menu music is created only when not already playing, so moving among menu, about,
            // level and score screens keeps the running track.
            if(!menuMusicPlaying) {
               this.menuMusic = new SoundPlayer("/audio/menu", -1);
               this.menuMusic.playAsync();
               menuMusicPlaying = true;
            }

            this.currentView = new MainMenuScreen(this);
         } else if(viewName.equalsIgnoreCase("playView")) {
            this.menuMusic.stopAsync();
            this.menuMusic.unload();
            this.menuMusic = null;
            menuMusicPlaying = false;
            // With under 3145728 bytes of total heap, the white font is dropped before the level
            // starts; the aboutView branch reloads it when it is null.
            if(Runtime.getRuntime().totalMemory() < 3145728L) {
               fontWhite = null;
            }

            this.currentView = new LevelScreen(this);
            Platform.onPlayViewCreated();
         } else if(viewName.equalsIgnoreCase("aboutView")) {
            if(fontWhite == null) {
               fontWhite = new TextFont("/images/fonts/fonts_white");
            }

            this.currentView = new AboutView(this);
         } else if(viewName.equalsIgnoreCase("levelView")) {
            this.currentView = new LevelSelectScreen(this);
         } else if(viewName.equalsIgnoreCase("scoreView")) {
            this.currentView = new ScoreView(this);
         } else if(viewName.equalsIgnoreCase("shopView")) {
            System.out.println("Creating shop View ");
            this.currentView = new ShopScreen(this);
         }
      } catch (Exception e) {
         ;
      }

   }

   public static void unlockLevel(int level) {
      // Only raises the saved count: with 3 levels unlocked, unlockLevel(2) changes nothing and
      // unlockLevel(3) saves 4.
      unlockTarget = level + 1;
      if(unlockedLevels < unlockTarget) {
         RecordStorage.saveValue("unlockedLevels", unlockTarget + "");
         unlockedLevels = unlockTarget;
      }

   }

   public static void changeFps(int fps) {
      GameMIDlet.instance.gameCanvas.resetDefaultFps(fps);
      GameMIDlet.instance.gameCanvas.resetCurrentFps(fps);
   }

   public final void update(float deltaTime) {
      // However long the gap between frames, the view gets a step of at most 2.0.
      if(deltaTime > 2.0F) {
         deltaTime = 2.0F;
      }

      try {
         if(this.currentView != null) {
            this.currentView.update(deltaTime);
         } else {
            System.out.println("GameManager:update - currentView NULL");
         }
      } catch (Exception e) {
         ;
      }

   }

   public final void paint(Graphics graphics) {
      try {
         // While either fade flag is set the view itself is not painted.
         if(!fadeOut && !fadeIn) {
            if(this.currentView != null) {
               this.currentView.paint(graphics);
            } else {
               System.out.println("GameManager:paint - currentView NULL");
            }
         } else {
            // fadeOut, checked first, adds 1 per paint call and fadeIn adds 12, and both end once
            // the counter reaches 50: a fade-out draws for 50 calls, a fade-in for 5 (0, 12, 24,
            // 36, 48), and the next call clears both flags.
            byte fadeStep = 0;
            if(fadeOut) {
               fadeStep = 1;
            } else if(fadeIn) {
               fadeStep = 12;
            }

            if(this.fadeCounter < 50) {
               if(this.fadeImage == null) {
                  // The fade image is loaded once, only when more than 204800 bytes are free after
                  // a collection; without it the fade still counts down with nothing drawn.
                  Runtime.getRuntime().gc();
                  if(Runtime.getRuntime().freeMemory() > 204800L) {
                     this.fadeImage = new Bitmap("/images/gui/fade.png");
                  }
               }

               if(this.fadeImage != null) {
                  // The image is drawn once per row from y 0 to screenHeight - 1, centred
                  // horizontally, to cover the screen.
                  for(int row = 0; row < screenHeight; ++row) {
                     Bitmap.draw(graphics, this.fadeImage, screenWidth / 2 - this.fadeImage.getWidth() / 2, row);
                  }
               }

               this.fadeCounter += fadeStep;
            } else {
               this.fadeCounter = 0;
               fadeOut = false;
               fadeIn = false;
            }
         }

         if(cursorVisible && !GameMIDlet.instance.isTouchSupported()) {
            int cursorX;
            // The cursor sits left of cursorPos by its own width unless that passes the left edge:
            // with x 20, a 16-pixel image is drawn at 4 and a 30-pixel image at 20.
            if((cursorX = cursorPos.x - cursorImage.getWidth()) < 0) {
               cursorX = cursorPos.x;
            }

            int cursorY = cursorPos.y;
            // No cursor is drawn over ScoreView or AboutView or during a fade-out, and in a
            // LevelScreen only in states 202, 203 and 205.
            if(!(this.currentView instanceof ScoreView) && !(this.currentView instanceof AboutView)) {
               if(!fadeOut) {
                  if(!(this.currentView instanceof LevelScreen) || LevelScreen.state == 202 || LevelScreen.state == 203 || LevelScreen.state == 205) {
                     Bitmap.draw(graphics, cursorImage, cursorX, cursorY);
                  }

               }
            }
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * pauseView forwards to onPause and resumeView to onResume; the views use these to stop and
    * restart menu music.
    */
   public final void pauseView() {
      if(this.currentView != null) {
         this.currentView.onPause();
      } else {
         System.out.println("GameManager:pause - currentView NULL");
      }

   }

   public final void resumeView() {
      if(this.currentView != null) {
         this.currentView.onResume();
      } else {
         System.out.println("GameManager:resume - currentView NULL");
      }

   }

   public static void setPlayerName(String name) {
      // The trimmed stored name is compared with the untrimmed new name ignoring case, and blank
      // names are rejected; an accepted name also saves the current LevelScreen score, truncated
      // to int, as topScore.
      if(!playerName.trim().equalsIgnoreCase(name) && !name.trim().equals("")) {
         topScore = (int)LevelScreen.score;
         RecordStorage.saveValue("userName", name);
         RecordStorage.saveValue("topScore", topScore + "");
         playerName = name;
      }

   }

   public final void shopBack() {
      // Only a current ShopScreen gets onPositiveSelection; for other views the call does nothing.
      if(this.currentView != null && this.currentView instanceof ShopScreen) {
         ((ShopScreen)this.currentView).onPositiveSelection();
      }

   }

   public final void keyPressed(int keyCode) {
      if(this.currentView != null) {
         this.currentView.onKeyPressed(keyCode);
      } else {
         System.out.println("GameManager:keyPressed - currentView NULL");
      }

   }

   public final void keyReleased() {
      // Key releases and repeats are not forwarded; only a missing view is logged.
      if(this.currentView == null) {
         System.out.println("GameManager:keyReleased - currentView NULL");
      }

   }

   public final void keyRepeated() {
      if(this.currentView == null) {
         System.out.println("GameManager:keyRepeated - currentView NULL");
      }

   }

   public final void pointerPressed(int x, int y) {
      if(this.currentView != null) {
         this.currentView.onPointerPressed(x, y);
      } else {
         System.out.println("GameManager:poinyerPressed - currentView NULL");
      }

      // Touches are recorded even when no view is set.
      recordTouch(x, y);
   }

   // Collects touch coordinates as seed material until a device id has been generated.
   public static void recordTouch(int x, int y) {
      if(!hasUuid) {
         // The digits of x and y are appended with no separator: touches at (120, 45), (8, 300)
         // and (60, 7) give "12045", then "120458300", then "120458300607".
         touchBuffer = touchBuffer + x + y;
      }

      // An id is generated once the buffer passes 13 characters or a score is requested; hasUuid
      // then stops both appending and regeneration.
      if((MainMenuScreen.scoreRequested || touchBuffer.length() > 13) && !hasUuid) {
         generateUuid();
      }

   }

   public static void generateUuid() {
      String buffer = touchBuffer;
      String randomDigits = "";

      for(int i = 0; i < 3; ++i) {
         // Three values from Dialogs.randomInt(100) are appended as text before Dialogs.hash, and
         // the result is saved under UUID.
         randomDigits = randomDigits + Dialogs.randomInt(100);
      }

      uuid = Dialogs.hash(buffer + randomDigits);
      hasUuid = true;
      RecordStorage.saveValue("UUID", uuid);
   }

   public final void pointerReleased(int x, int y) {
      if(this.currentView != null) {
         this.currentView.onPointerReleased(x, y);
      } else {
         System.out.println("GameManager:pointerReleased - currentView NULL");
      }

   }

   public final void pointerDragged(int x, int y) {
      if(this.currentView != null) {
         // Only y is passed on; views receive no drag x coordinate.
         this.currentView.onPointerDragged(y);
      } else {
         System.out.println("GameManager:pointerDragged - currentView NULL");
      }

   }

   public final void onBackKey() {
      // The back key is not forwarded to the view.
      if(this.currentView == null) {
         System.out.println("GameManager:onBackKey - currentView NULL");
      }

   }

   public final void handleSwipe(int direction) {
      if(this.currentView != null) {
         this.currentView.onSwipe(direction);
      } else {
         System.out.println("GameManager:handleSwipe - currentView NULL");
      }

   }
}
