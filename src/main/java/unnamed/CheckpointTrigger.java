/*
 * Implements a level marker that scrolls left and whose type picks its effect. Type 37 saves the
 * map offset as the restart point and may show a notice. Type 38 puts LevelScreen into state 206
 * and marks the level started. Both set state 99 after firing, and onContact always returns false.
 */
package unnamed;

import com.taltavik.game.Bitmap;

import javax.microedition.lcdui.Graphics;

public final class CheckpointTrigger extends GameObject {
   private int checkpointType;

   CheckpointTrigger(Bitmap image, int tileX, int tileY, int type) {
      try {
         this.checkpointType = type;
         this.animation = new AnimationPlayer(this);
         this.animation.setFrames(TextFont.splitFrames(image), 0);
         this.physics = new Physics(this, this.hitWidth, this.hitHeight);
         // For type 38 physics.top is moved up by one screen height, here and again after every
         // physics.update.
         if(type == 38) {
            this.physics.top -= GameManager.screenHeight;
         }

         // x centres the sprite on the tile and y puts its bottom on the tile's bottom edge, since
         // render draws around the centre; for tileSize 32, tileY 96 and a 40-pixel sprite, y is
         // 108 and the sprite spans 88 to 128.
         this.x = tileX + TileMap.tileSize / 2;
         this.y = tileY + TileMap.tileSize - this.animation.getHeight() / 2;
      } catch (Exception e) {
         System.out.println("LKDLKD");
      }

   }

   public final void update() {
      // The drift per update is run speed times frame time, truncated to whole pixels.
      this.x -= (int)(LevelScreen.runSpeed * LevelScreen.frameTime);
      if(this.physics != null) {
         this.physics.update(this, this.hitWidth, this.hitHeight);
      }

      if(this.checkpointType == 38) {
         this.physics.top -= GameManager.screenHeight;
      }

      this.animation.update();
   }

   public final void render(Graphics graphics) {
      Bitmap.drawSprite(graphics, this.animation.frames[this.animation.animState][this.animation.frameIndex], this.x - this.animation.getWidth() / 2, this.y - this.animation.getHeight() / 2);
   }

   public final boolean onContact(GameObject other) {
      // Collision type 0 is cast to Player2. State 99 marks the checkpoint used, so it
      // saves only once.
      if(other.type == 0 && this.state != 99 && this.checkpointType == 37) {
         try {
            LevelScreen.checkpointX = LevelScreen.mapLoader.offsetX;
            LevelScreen.checkpointY = LevelScreen.mapLoader.offsetY;
            // Only when the player's animState is not 0 are the level's run speed restored and the
            // notice queued, centred with fontLarge; an idle effects queue then starts on its
            // first dialog.
            if(((Player2)other).animation.animState != 0) {
               LevelScreen.runSpeed = LevelScreen.levelData.runSpeed;
               ObjectManager.effects.items.addElement(new Dialogs("Checkpoint saved", 3, new Point(GameManager.screenWidth / 2 - GameManager.fontLarge.stringWidth("Checkpoint saved") / 2, GameManager.screenHeight / 2 - GameManager.fontLarge.lineHeight / 2), new Point(0, -500)));
               if(ObjectManager.effects.current == null) {
                  ObjectManager.effects.current = (Dialogs)ObjectManager.effects.items.elementAt(0);
               }
            }

            this.state = 99;
         } catch (Exception e) {
            String text = "Problem ...";
            text = text + e;
            System.out.println(text);
         }
      } else if(other.type == 0 && this.state == -1 && this.checkpointType == 38) {
         LevelScreen.state = 206;
         LevelScreen.levelStarted = true;
         this.state = 99;
      }

      return false;
   }

   public final void onMessage(int message) {
   }
}
