package unnamed;

import com.taltavik.game.Bitmap;
import com.taltavik.game.SpriteFrame;

import javax.microedition.lcdui.Graphics;

/**
 * ProgressBar(x, y) is the runner on the loading bar; LevelScreen draws its frames. ProgressBar(menu)
 * is the menu's transition: once the menu sets animation state 1, two black bars grow by
 * barThickness a frame from the top and the bottom, and when they meet the menu opens the mode's
 * view.
 */
public final class ProgressBar extends GameObject {
    int barThickness;
    private MainMenuScreen menu;

    ProgressBar(int x, int y) {
        this.x = x;
        this.y = y;
        animation = new AnimationPlayer(this);
        animation.setFrames(SpriteFrame.loadSprites("/images/gameworld/sprites/player/run"), 500);
    }

    ProgressBar(MainMenuScreen menu) {
        this.menu = menu;
        animation = new AnimationPlayer();
    }

    public final void update() {
        if (menu == null) {
            animation.update();
        } else if (animation.animState == 1) {
            timer += barThickness;
            if (2 * timer >= GameManager.screenHeight) {
                animation.animState = 0;
                menu.openModeView();
            }
        }
    }

    public final void render(Graphics g) {
        if (menu != null && animation.animState == 1) {
            Bitmap.fillRect(g, 0, 0, GameManager.screenWidth, timer, 0, 0, 0);
            Bitmap.fillRect(g, 0, GameManager.screenHeight - timer, GameManager.screenWidth, timer, 0, 0, 0);
        }
    }

    public final boolean onContact(GameObject other) {
        return false;
    }

    public final void onMessage(int message) {
    }
}
