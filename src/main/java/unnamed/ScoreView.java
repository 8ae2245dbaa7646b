/*
 * Top score view. The constructor places the back button at the bottom left and points the shared
 * cursor at it. paint draws a light-blue fill, three centred lines and the button, and a listed
 * key or a tap inside the button plays the click and asks the GameManager for "menuView". Pause
 * and resume stop and restart the menu music. After onDestroy drops the manager, both do nothing.
 */
package unnamed;

import com.taltavik.game.Bitmap;

import javax.microedition.lcdui.Graphics;

/**
 * Shows the stored top score and player name; the back button at bottom left (or key 101, 102
 * or 103) returns to the menu.
 */
public final class ScoreView extends Screen {
    private GameManager gameManager;
    private Point backButtonPos;

    ScoreView(GameManager manager) {
        gameManager = manager;
        // GameManager.backgroundImage is back.png, the back button the other screens draw.
        backButtonPos = new Point(0, GameManager.screenHeight
                - GameManager.backgroundImage.getHeight());
        GameManager.cursorVisible = true;
        // The cursor holds this same Point object, so a change to one shows in the other.
        GameManager.cursorPos = backButtonPos;
        GameManager.selectionState = 11;
    }

    public final void update(float dt) {
    }

    public final void paint(Graphics g) {
        Bitmap.fillRect(g, 0, 0, GameManager.screenWidth,
                GameManager.screenHeight, 148, 185, 216);
        String[] lines = {"Top Score", GameManager.playerName, GameManager.topScore + ""};
        // Lines start a quarter of the way down, and each line moves down by twice its own font's
        // height; the middle name line uses the small font.
        int y = GameManager.screenHeight / 4;
        for (int i = 0; i < lines.length; i++) {
            TextFont font = i == 1 ? GameManager.fontSmall : GameManager.fontLarge;
            // Centred by half widths: on a 176-pixel screen a 60-pixel line starts at 88 - 30 =
            // 58.
            font.drawText(lines[i], g, GameManager.screenWidth / 2
                    - font.stringWidth(lines[i]) / 2, y);
            y += font.lineHeight * 2;
        }
        Bitmap.draw(g, GameManager.backgroundImage, backButtonPos.x, backButtonPos.y);
    }

    public final void onKeyPressed(int keyCode) {
        if (keyCode == 101 || keyCode == 102 || keyCode == 103) {
            GameManager.instance.playClickSound();
            gameManager.changeView("menuView");
        }
    }

    public final void onPointerPressed(int x, int y) {
        // The bounds are strict: x from 1 to the button width minus 1, and y below the button's
        // top edge to above the screen bottom, so a tap on x = 0 or on the top row misses.
        if (x > 0 && x < GameManager.backgroundImage.getWidth()
                && y > backButtonPos.y && y < GameManager.screenHeight) {
            GameManager.instance.playClickSound();
            gameManager.changeView("menuView");
        }
    }

    public final void onPointerReleased(int x, int y) {
    }

    public final void onPointerDragged(int y) {
    }

    public final void onSwipe(int direction) {
    }

    public final void onPause() {
        // The null check covers a call after onDestroy.
        if (gameManager != null && gameManager.menuMusic != null) {
            gameManager.menuMusic.stopAsync();
        }
    }

    public final void onResume() {
        if (gameManager != null && gameManager.menuMusic != null) {
            gameManager.menuMusic.playAsync();
        }
    }

    public final void onDestroy() {
        gameManager = null;
    }
}
