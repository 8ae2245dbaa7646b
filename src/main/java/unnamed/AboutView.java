/*
 * Shows a scrolling about and credits page that leaves for the main menu on a key or a back-button
 * tap. update moves scrollY up one pixel per call and wraps it back below the screen. paint draws
 * two text arrays row by row from scrollY. A pointer press pauses the automatic scroll while drags
 * shift scrollY.
 */
package unnamed;

import com.taltavik.game.Bitmap;

import javax.microedition.lcdui.Graphics;

public final class AboutView extends Screen {
   private GameManager gameManager;
   private int scrollY = 0;
   private int touchStartY;
   private int scrollSpeed = 1;
   private boolean isDragging = false;
   private int dragDistance = 0;
   private Bitmap backImage;
   private int lineY;
   private Point backButton;
   private TextFont creditsFont;
   private TextFont headingFont;
   /**
    * Entry i of this array and entry i of creditsLines are drawn at row i from the same scrollY,
    * so blank entries in one leave room for text in the other.
    */
   private String[][] headingLines = new String[][]{{"Ninja Dash"}, {""}, {""}, {""}, {"Copyright 2014"}, {"Example Games"}, {""}, {""}, {"Info and Support"}, {""}, {""}, {""}, {"Privacy Policy"}, {""}, {""}, {"Disclaimer"}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {"Credits"}, {""}, {"Project Lead"}, {""}, {""}, {"Programmer"}, {""}, {""}, {""}, {"Artist"}, {""}, {""}, {""}, {""}, {"Quality Assurance"}, {""}, {""}, {"Thank you!"}};
   private String[][] creditsLines = new String[][]{{""}, {""}, {"Version 1.0.0"}, {""}, {""}, {""}, {""}, {""}, {""}, {"www.studio.example"}, {"support@studio.example"}, {""}, {""}, {"www.studio.example/privacy"}, {""}, {""}, {"This software is provided without"}, {"warranty of any kind. Developer"}, {"will not be liable to any damages or"}, {"loss relating to your use of this"}, {"software. Visit www.studio.example"}, {"for more details."}, {""}, {""}, {""}, {""}, {""}, {""}, {"Alex Morgan"}, {""}, {""}, {"Chris Taylor"}, {"Alex Morgan"}, {""}, {""}, {"Jordan Lee"}, {"Sam Rivera"}, {"Robin Park"}, {""}, {""}, {"Jordan Lee"}};

   public AboutView(GameManager manager) {
      this.gameManager = manager;
      // Starting at the screen height puts the first row just below the bottom edge, so the text
      // scrolls in from below.
      this.scrollY = GameManager.screenHeight;
      this.backImage = new Bitmap("/images/gui/back.png");
      this.backButton = new Point(0, GameManager.screenHeight - this.backImage.getHeight());
      // The cursor position is the same Point object as backButton; GameManager.paint does not
      // draw the cursor while an AboutView is current.
      GameManager.cursorPos = this.backButton;
      GameManager.cursorVisible = true;
      this.headingFont = GameManager.fontSmall;
      this.creditsFont = GameManager.fontWhite;
   }

   public final void update(float deltaTime) {
      if(!this.isDragging) {
         this.scrollY -= this.scrollSpeed;
      }

      // (n << 1) / 2 equals n, so the wrap point is minus the combined row count times
      // fontSmall.lineHeight; with 84 rows and a line height of 12, the reset happens at -1008.
      if(this.scrollY <= -((this.headingLines.length + creditsLines.length << 1) / 2 * GameManager.fontSmall.lineHeight)) {
         this.scrollY = GameManager.screenHeight;
      }

   }

   public final void paint(Graphics graphics) {
      Bitmap.fillRect(graphics, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 148, 185, 216);

      int i;
      for(i = 0; i < this.headingLines.length; ++i) {
         // Rows are lineHeight * 3 / 2 apart in integer math, so a line height of 11 gives
         // 16-pixel steps; x centres each string on the screen.
         this.lineY = this.headingFont.lineHeight * 3 / 2 * i + this.scrollY;
         // Screens narrower than 200 pixels get upper-cased text, and the width is measured on
         // that same string so centring still matches.
         if(GameManager.screenWidth < 200) {
            this.headingFont.drawText(this.headingLines[i][0].toUpperCase(), graphics, GameManager.screenWidth / 2 - this.headingFont.stringWidth(this.headingLines[i][0].toUpperCase()) / 2, this.lineY);
         } else {
            this.headingFont.drawText(this.headingLines[i][0], graphics, GameManager.screenWidth / 2 - this.headingFont.stringWidth(this.headingLines[i][0]) / 2, this.lineY);
         }
      }

      for(i = 0; i < creditsLines.length; ++i) {
         int lineTop = this.creditsFont.lineHeight * 3 / 2 * i + this.scrollY;
         if(GameManager.screenWidth < 200) {
            this.creditsFont.drawText(creditsLines[i][0].toUpperCase(), graphics, GameManager.screenWidth / 2 - this.creditsFont.stringWidth(creditsLines[i][0].toUpperCase()) / 2, lineTop);
         } else {
            this.creditsFont.drawText(creditsLines[i][0], graphics, GameManager.screenWidth / 2 - this.creditsFont.stringWidth(creditsLines[i][0]) / 2, lineTop);
         }
      }

      Bitmap.draw(graphics, this.backImage, 0, GameManager.screenHeight - this.backImage.getHeight());
   }

   public final void onKeyPressed(int keyCode) {
      if(keyCode == 101) {
         this.goToMenu();
         // The click goes through GameManager.instance because goToMenu has already run this
         // view's onDestroy via changeView, which nulls gameManager.
         GameManager.instance.playClickSound();
      }

   }

   public final void onPointerPressed(int x, int y) {
      // The hit area is the back image's rectangle at the bottom-left corner, with all four edges
      // excluded.
      if(x > 0 && x < this.backImage.getWidth() && y > GameManager.screenHeight - this.backImage.getHeight() && y < GameManager.screenHeight) {
         this.goToMenu();
         GameManager.instance.playClickSound();
      }

      this.touchStartY = y;
      this.isDragging = true;
      this.dragDistance = 0;
   }

   public final void onPointerReleased(int x, int y) {
      this.isDragging = false;
   }

   public final void onPointerDragged(int y) {
      // The shift is the distance from touchStartY divided by twice the line height, added on
      // every drag event; with a line height of 10, moving from 100 to 150 adds 2, and a next
      // event at 160 adds 3 more.
      this.scrollY += (y - this.touchStartY) / (GameManager.fontSmall.lineHeight << 1);
      // While the pointer keeps moving away, the anchor stays put; once it stops or turns back,
      // the anchor moves to y and the distance restarts at zero.
      if(Math.abs(y - this.touchStartY) > this.dragDistance) {
         this.dragDistance = Math.abs(y - this.touchStartY);
      } else {
         this.touchStartY = y;
         this.dragDistance = 0;
      }

   }

   public final void onSwipe(int direction) {
   }

   private void goToMenu() {
      this.gameManager.changeView("menuView");
   }

   /**
    * Reached through GameManager.pauseView; stops menu music while paused. onResume restarts it.
    */
   public final void onPause() {
      if(this.gameManager != null && this.gameManager.menuMusic != null) {
         this.gameManager.menuMusic.stopAsync();
      }

   }

   public final void onResume() {
      if(this.gameManager != null && this.gameManager.menuMusic != null) {
         this.gameManager.menuMusic.playAsync();
      }

   }

   public final void onDestroy() {
      this.backImage = null;
      this.gameManager = null;
   }
}
