/*
 * Shows a logo centred on a white screen, ignores all input and moves to the main menu once more
 * than 3000 ms have passed since construction. Its onDestroy calls GameManager.loadAssets, so the
 * shared fonts and sounds load during that switch, before the menu is built.
 */
package unnamed;

import com.taltavik.game.Bitmap;

import javax.microedition.lcdui.Graphics;

public final class SplashView extends Screen {
   private GameManager manager;
   private Bitmap logoImage;
   private long startTime;
   private int logoWidth;
   private int logoHeight;
   private int screenWidth;
   private int screenHeight;

   SplashView(GameManager manager) {
      this.manager = manager;
      this.logoImage = new Bitmap("/images/gui/splash/company_logo.png");
      this.logoWidth = this.logoImage.getWidth();
      this.logoHeight = this.logoImage.getHeight();
      this.screenWidth = GameManager.screenWidth;
      this.screenHeight = GameManager.screenHeight;
      this.startTime = System.currentTimeMillis();
   }

   public final void update(float deltaTime) {
      // The switch happens on the first update past 3000 ms; changeView then replaces this view,
      // so it is not updated again.
      if(System.currentTimeMillis() - this.startTime > 3000L) {
         this.manager.changeView("menuView");
      }

   }

   public final void paint(Graphics graphics) {
      Bitmap.fillRect(graphics, 0, 0, this.screenWidth, this.screenHeight, 255, 255, 255);
      Bitmap.draw(graphics, this.logoImage, this.screenWidth / 2 - this.logoWidth / 2, this.screenHeight / 2 - this.logoHeight / 2);
   }

   public final void onKeyPressed(int keyCode) {
   }

   public final void onPointerPressed(int x, int y) {
   }

   public final void onPointerReleased(int x, int y) {
   }

   public final void onPointerDragged(int y) {
   }

   public final void onSwipe(int direction) {
   }

   public final void onPause() {
      if(this.manager != null && this.manager.menuMusic != null) {
         this.manager.menuMusic.stopAsync();
      }

   }

   public final void onResume() {
      if(this.manager != null && this.manager.menuMusic != null) {
         this.manager.menuMusic.playAsync();
      }

   }

   public final void onDestroy() {
      // loadAssets must run before manager is cleared on the next line.
      this.manager.loadAssets();
      this.manager = null;
      this.logoImage = null;
   }
}
