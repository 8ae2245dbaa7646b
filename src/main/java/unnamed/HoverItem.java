/*
 * Implements a collectible that scrolls left with the level and bobs with a shared vertical step.
 * Static fields hold the bob offset and the last animation frame and time, so each new item starts
 * at the current offset and in step with the others. Collecting plays the speed-up effect and
 * queues the item's map cell in items. Message 1 flags removal and stops the effect.
 */
package unnamed;

import com.taltavik.game.Bitmap;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class HoverItem extends GameObject {
   private static int bobOffset = 0;
   private static int bobStep = 1;
   private static int bobRange = 10;
   private static int savedFrame = 0;
   private static long savedTime = 0L;
   private Point cell;
   static Vector items = new Vector();

   HoverItem(int startX, int startY, int row, int column) {
      this.animation = new AnimationPlayer(this);
      this.animation.setFrames(AssetManager.itemSprites, 500);
      this.animation.setFrames(AssetManager.itemSprites, 200);
      this.state = 99;
      this.x = startX;
      this.y = startY;
      this.cell = new Point(row, column);
      this.physics = new Physics(this, 0, 0);
      this.type = 41;
      this.y += bobOffset;
      this.animation.frameIndex = savedFrame;
      this.animation.lastFrameTime = savedTime;
   }

   public final void update() {
      this.x -= (int)(LevelScreen.runSpeed * LevelScreen.frameTime);
      // Each update moves the item by the shared bobStep, so all items rise or fall together as
      // tickBob flips the step.
      this.y += bobStep;
      if(this.physics != null) {
         this.physics.update(this, this.hitWidth, this.hitHeight);
      }

      this.animation.update();
      savedFrame = this.animation.frameIndex;
      savedTime = this.animation.lastFrameTime;
   }

   public final void render(Graphics graphics) {
      Bitmap.drawSprite(graphics, this.animation.frames[this.animation.animState][this.animation.frameIndex], this.x - this.animation.getWidth() / 2, this.y - this.animation.getHeight() / 2);
   }

   public static void tickBob() {
      // bobOffset runs from 0 up to bobRange and back: with a step of 1 it reaches 10 after ten
      // calls, the step becomes -1, and at 0 it becomes 1 again.
      if((bobOffset += bobStep) >= bobRange && bobStep > 0) {
         bobStep = -bobStep;
      } else if(bobOffset <= 0 && bobStep < 0) {
         bobStep = -bobStep;
      }

   }

   public final boolean onContact(GameObject other) {
      // Collision type 0 collects only while state is 99. Setting state to 1 stops a second
      // collect, and the map cell is queued in items.
      if(other.type == 0 && this.state == 99) {
         AssetManager.playEffect(Keys.SPEEDUP);
         this.animation.setState(1, false, 1);
         items.addElement(this.cell);
         this.state = 1;
      }

      return false;
   }

   public final void onMessage(int message) {
      if(message == 1) {
         ObjectManager.removeFlag = true;
         AssetManager.stopEffect(Keys.SPEEDUP);
      }

   }
}
