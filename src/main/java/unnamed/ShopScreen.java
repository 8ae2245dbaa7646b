/*
 * Shows a vertically scrolling list of seven shop item images over a centred background, with a
 * fixed back button and a block image drawn over items already owned. Each item's position is
 * fixed at construction and then drawn offset by scrollY. Key presses change scrollY in whole item
 * steps, while drags and flings change it by pixels, and update clamps it and slows the fling.
 * Keyboard selection walks states 16 to 22, one per item from top to bottom, plus 11 for the back
 * button. Choosing an item only sets purchaseResult, directly or through the purchase helpers, and
 * a dialog then reports insufficient coins or an earlier purchase.
 */
package unnamed;

import com.taltavik.game.Bitmap;
import com.taltavik.game.GameMIDlet;

import javax.microedition.lcdui.Graphics;

public final class ShopScreen extends Screen {
    private GameManager gameManager;
    private Bitmap backImage, doubleCoinsImage, eaglePowerImage,
            shieldPowerImage, skipMissionImage, respawnImage, slowMotionImage,
            attackRangeImage;
    private Bitmap shopBackgroundImage, blockImage;
    /**
     * purchaseResult holds a status code. 5555 leads to the insufficient-coins dialog and 9999 to
     * the already-purchased dialog, and 0 shows nothing.
     */
    private int scrollY, itemX, touchX, touchY, itemCount, purchaseResult;
    private Point slowMotionPos, respawnPos, attackRangePos, skipMissionPos,
            doubleCoinsPos, backButtonPos, shieldPowerPos, eaglePowerPos,shopBackgroundPos;
    private int flingSpeed = 0;
    private boolean isFlinging;
    /**
     * Static, so every ShopScreen shares it. onPointerPressed and onPointerDragged use it as the
     * anchor from which drag distance is measured.
     */
    private static int lastTouchY = 0;
    /**
     * Largest drag step seen since the anchor was last reset. onSwipe divides it into a fling
     * speed.
     */
    private int maxDragDistance = 0;

    public ShopScreen(GameManager m) {
        gameManager = m;

        backImage = new Bitmap("/images/gui/back.png");
        skipMissionImage = new Bitmap("/images/gui/menu/shop/skipmission.png");
        doubleCoinsImage = new Bitmap("/images/gui/menu/shop/doublecoins.png");
        shieldPowerImage = new Bitmap("/images/gui/menu/shop/shieldpower.png");
        eaglePowerImage = new Bitmap("/images/gui/menu/shop/eaglepower.png");
        attackRangeImage = new Bitmap("/images/gui/menu/shop/attackrange.png");
        respawnImage = new Bitmap("/images/gui/menu/shop/respawn.png");
        slowMotionImage = new Bitmap("/images/gui/menu/shop/slowmotion.png");
        blockImage = new Bitmap("/images/gui/block.png");
        shopBackgroundImage = new Bitmap("/images/gui/menu/shop/shop_background.png");

        itemX = GameManager.screenWidth / 2 - doubleCoinsImage.getWidth() / 2;
        // The initial scrollY is built into every item position below slowMotion, and it is then
        // added again when drawing.
        scrollY = slowMotionImage.getHeight() / 2;
        itemCount = 6;
        shopBackgroundPos = new Point((GameManager.screenWidth/2) - shopBackgroundImage.getWidth()/2,(GameManager.screenHeight/2) - shopBackgroundImage.getHeight()/2);
        slowMotionPos = new Point(itemX, GameManager.screenHeight / 10);
        // Items stack downward, each one below the previous image's height plus a gap of
        // screenHeight / 12. For example, with screenHeight 320 (gap 26) and a 40-high slowMotion
        // image (scrollY 20), respawn sits at y = 20 + 40 + 26 = 86.
        respawnPos = new Point(itemX, scrollY + slowMotionImage.getHeight()
                + GameManager.screenHeight / 12);
        shieldPowerPos = new Point(itemX, scrollY + slowMotionImage.getHeight()
                + GameManager.screenHeight / 12 + respawnImage.getHeight()
                + GameManager.screenHeight / 12);
        eaglePowerPos = new Point(itemX, scrollY + slowMotionImage.getHeight()
                + GameManager.screenHeight / 12 + respawnImage.getHeight()
                + GameManager.screenHeight / 12 + shieldPowerImage.getHeight()
                + GameManager.screenHeight / 12);
        attackRangePos = new Point(itemX, scrollY + slowMotionImage.getHeight()
                + GameManager.screenHeight / 12 + respawnImage.getHeight()
                + GameManager.screenHeight / 12 + shieldPowerImage.getHeight()
                + GameManager.screenHeight / 12 + eaglePowerImage.getHeight()
                + GameManager.screenHeight / 12);
        skipMissionPos = new Point(itemX, scrollY + slowMotionImage.getHeight()
                + GameManager.screenHeight / 12 + respawnImage.getHeight()
                + GameManager.screenHeight / 12 + shieldPowerImage.getHeight()
                + GameManager.screenHeight / 12 + eaglePowerImage.getHeight()
                + GameManager.screenHeight / 12 + attackRangeImage.getHeight()
                + GameManager.screenHeight / 12);
        doubleCoinsPos = new Point(itemX, scrollY + slowMotionImage.getHeight()
                + GameManager.screenHeight / 12 + respawnImage.getHeight()
                + GameManager.screenHeight / 12 + shieldPowerImage.getHeight()
                + GameManager.screenHeight / 12 + eaglePowerImage.getHeight()
                + GameManager.screenHeight / 12 + attackRangeImage.getHeight()
                + GameManager.screenHeight / 12 + skipMissionImage.getHeight()
                + GameManager.screenHeight / 12);
        backButtonPos = new Point(0, GameManager.screenHeight
                - backImage.getHeight());

        if (!GameMIDlet.instance.isTouchSupported()) {
            GameManager.cursorVisible = true;
        }
        // State 16 is the top item, slowMotion, and the cursor is placed on it at its current
        // scrolled height.
        GameManager.selectionState = 16;
        GameManager.cursorPos = new Point(slowMotionPos.x, slowMotionPos.y
                + scrollY);
        System.out.println("slowmotionPoint : " + slowMotionPos.y);
        System.out.println("selectorPoint   : " + GameManager.cursorPos.y);

    }

    public final void update(float dt) {
        // Clamps scrollY between screenHeight / 7 and minus (itemCount - 1) item steps. For
        // example, with screenHeight 320 and 40-high items the step is 40 + 26 = 66, so the range
        // is -330 to 45. The clamp runs before the fling step, so a fling that overshoots is
        // pulled back on the next frame.
        if (scrollY >= GameManager.screenHeight / 7) {
            scrollY = GameManager.screenHeight / 7;
        } else if (scrollY <= -(doubleCoinsImage.getHeight() + GameManager.screenHeight
                / 12)
                * (itemCount - 1)) {
            scrollY = -(doubleCoinsImage.getHeight() + GameManager.screenHeight
                    / 12)
                    * (itemCount - 1);
        }
        // The fling speed moves one unit toward zero each frame before it is applied. A speed of 6
        // therefore adds 5, 4, 3, 2, 1 and 0, 15 pixels in all, and the following frame ends the
        // fling.
        if (isFlinging) {
            if (flingSpeed == 0) {
                isFlinging = false;
            } else if (flingSpeed > 0) {
                flingSpeed--;
            } else {
                flingSpeed++;
            }
            scrollY += flingSpeed;
        }

    }

    public final void paint(Graphics g) {
        Bitmap.draw(g, shopBackgroundImage, shopBackgroundPos.x, shopBackgroundPos.y);
        Bitmap.draw(g, slowMotionImage, slowMotionPos.x, slowMotionPos.y
                + scrollY);
        Bitmap.draw(g, eaglePowerImage, eaglePowerPos.x, eaglePowerPos.y
                + scrollY);
        Bitmap
                .draw(g, shieldPowerImage, shieldPowerPos.x,
                        shieldPowerPos.y + scrollY);
        Bitmap.draw(g, respawnImage, respawnPos.x, respawnPos.y + scrollY);

        Bitmap
                .draw(g, doubleCoinsImage, doubleCoinsPos.x, doubleCoinsPos.y
                        + scrollY);
        // The block image is centred on an item whose purchased flag is set. doubleCoins,
        // skipMission (through magnetDurationPurchased) and attackRange are the only items that
        // get one.
        if (GameManager.doubleCoinsPurchased) {
            Bitmap.draw(g, blockImage, doubleCoinsPos.x
                    + doubleCoinsImage.getWidth() / 2 - blockImage.getWidth()
                    / 2, doubleCoinsPos.y + scrollY
                    + doubleCoinsImage.getHeight() / 2
                    - blockImage.getHeight() / 2);
        }

        Bitmap.draw(g, skipMissionImage, skipMissionPos.x, skipMissionPos.y
                + scrollY);
        if (GameManager.magnetDurationPurchased) {
            Bitmap.draw(g, blockImage, skipMissionPos.x
                    + skipMissionImage.getWidth() / 2 - blockImage.getWidth()
                    / 2, skipMissionPos.y + scrollY
                    + skipMissionImage.getHeight() / 2 - blockImage.getHeight()
                    / 2);
        }

        Bitmap.draw(g, attackRangeImage, attackRangePos.x, attackRangePos.y
                + scrollY);
        if (GameManager.attackRangePurchased) {
            Bitmap.draw(g, blockImage, attackRangePos.x
                    + attackRangeImage.getWidth() / 2 - blockImage.getWidth()
                    / 2, attackRangePos.y + scrollY
                    + attackRangeImage.getHeight() / 2
                    - blockImage.getHeight() / 2);
        }
        // The back button is drawn without scrollY, so it stays fixed while the list moves.
        Bitmap.draw(g, backImage, backButtonPos.x, backButtonPos.y);

    }

    public final void onKeyPressed(int keyCode) {
        if (keyCode == 115) {
            // From 16 to 17 the cursor moves onto respawn. Each later step down leaves the cursor
            // in place and scrolls the list up by one item step, so the selected item rises to
            // meet it.
            switch (GameManager.selectionState) {
                case 16:
                    GameManager.selectionState = 17;
                    GameManager.cursorPos = new Point(respawnPos.x,
                            respawnPos.y + scrollY);
                    break;
                case 17:
                    GameManager.selectionState = 18;
                    scrollY -= doubleCoinsImage.getHeight() + GameManager.screenHeight
                            / 12;
                    break;
                case 18:
                    GameManager.selectionState = 19;
                    scrollY -= doubleCoinsImage.getHeight() + GameManager.screenHeight
                            / 12;
                    break;
                case 19:
                    GameManager.selectionState = 20;
                    scrollY -= doubleCoinsImage.getHeight() + GameManager.screenHeight
                            / 12;
                    break;
                case 20:
                    GameManager.selectionState = 21;
                    scrollY -= doubleCoinsImage.getHeight() + GameManager.screenHeight
                            / 12;
                    break;
                case 21:
                    GameManager.selectionState = 22;
                    scrollY -= doubleCoinsImage.getHeight() + GameManager.screenHeight
                            / 12;
                    break;
            }
            System.out.println("GameManager.cursorPos.y "
                    + GameManager.cursorPos.y);
            System.out.println("(GameManager.screenHeight*3)/4 "
                    + (GameManager.screenHeight * 3) / 4);
            if (GameManager.cursorPos.y > GameManager.screenHeight / 2) {

            }

        } else if (keyCode == 114) {
            // Mirror of the downward steps: 17 to 16 moves the cursor back to slowMotion, and the
            // other steps scroll the list down by one item step.
            switch (GameManager.selectionState) {
                case 17:
                    GameManager.selectionState = 16;
                    GameManager.cursorPos = new Point(slowMotionPos.x,
                            slowMotionPos.y + scrollY);
                    break;
                case 18:
                    GameManager.selectionState = 17;
                    scrollY += doubleCoinsImage.getHeight() + GameManager.screenHeight
                            / 12;
                    break;
                case 19:
                    GameManager.selectionState = 18;
                    scrollY += doubleCoinsImage.getHeight() + GameManager.screenHeight
                            / 12;
                    break;
                case 20:
                    GameManager.selectionState = 19;
                    scrollY += doubleCoinsImage.getHeight() + GameManager.screenHeight
                            / 12;
                    break;
                case 21:
                    GameManager.selectionState = 20;
                    scrollY += doubleCoinsImage.getHeight() + GameManager.screenHeight
                            / 12;
                    break;
                case 22:
                    GameManager.selectionState = 21;
                    scrollY += doubleCoinsImage.getHeight() + GameManager.screenHeight
                            / 12;
                    break;
            }
            if (GameManager.cursorPos.y < GameManager.screenHeight / 2) {

            }
        } else if (keyCode == 103) {
            purchaseResult = 0;
            // States 16 to 19 (slowMotion, respawn, shieldPower, eaglePower) go straight to the
            // insufficient-coins code. States 20 to 22 check the attackRange, skipMission and
            // doubleCoins flags.
            switch (GameManager.selectionState) {
                case 11:
                    returnToMenu();
                    break;
                case 16:
                    purchaseResult = 5555;
                    break;
                case 17:
                    purchaseResult = 5555;
                    break;
                case 18:
                    purchaseResult = 5555;
                    break;
                case 19:
                    purchaseResult = 5555;
                    break;
                case 20:
                    purchaseAttackRange();
                    break;
                case 21:
                    purchaseSkipMission();
                    break;
                case 22:
                    purchaseDoubleCoins();
                    break;
            }
            if (purchaseResult == 5555) {
                Dialogs.show("No Sufficient Coins",
                        "Collect More Coins . and Come Back Later.");
                return;
            } else if (purchaseResult == 9999) {
                Dialogs.show("Already Purchased Iteam",
                        "You have Already Purchased This Iteam.");
                return;
            }
        } else if (keyCode == 116) {
            // The cursor jumps to the back button, which state 11 activates on key 103.
            GameManager.cursorPos = backButtonPos;
            GameManager.selectionState = 11;

        }
    }

    /**
     * The press point is recorded so onPointerReleased can tell a tap from a drag. The back-button
     * area uses strict bounds, so x = 0 and y = screenHeight miss it.
     */
    public final void onPointerPressed(int x, int y) {
        touchX = x;
        touchY = y;
        // The back check runs before the drag anchor is reset, so the fields below are updated
        // even after returning to the menu.
        if (x > 0 && x < backImage.getWidth()
                && y > GameManager.screenHeight - backImage.getHeight()
                && y < GameManager.screenHeight) {
            returnToMenu();
        }
        lastTouchY = y;
        maxDragDistance = 0;
        isFlinging = false;
        flingSpeed = 0;
    }

    public final void onPointerReleased(int x, int y) {
        // A press counts as a tap only when the release lands on exactly the same pixel, so any
        // movement cancels the purchase check.
        if (x == touchX && y == touchY) {
            purchaseResult = 0;
            // Items are tested in this order and only the first hit counts. All items share itemX,
            // so each test uses its own image width and its scrolled vertical span with strict
            // bounds.
            if (x > itemX && x < itemX + doubleCoinsImage.getWidth()
                    && y > doubleCoinsPos.y + scrollY
                    && y < doubleCoinsPos.y + scrollY
                    + doubleCoinsImage.getHeight()) {
                purchaseDoubleCoins();
            } else if (x > itemX && x < itemX + eaglePowerImage.getWidth()
                    && y > eaglePowerPos.y + scrollY
                    && y < eaglePowerPos.y + scrollY
                    + eaglePowerImage.getHeight()) {
                purchaseResult = 5555;
            } else if (x > itemX && x < itemX + shieldPowerImage.getWidth()
                    && y > shieldPowerPos.y + scrollY
                    && y < shieldPowerPos.y + scrollY
                    + shieldPowerImage.getHeight()) {
                purchaseResult = 5555;
            } else if (x > itemX && x < itemX + skipMissionImage.getWidth()
                    && y > skipMissionPos.y + scrollY
                    && y < skipMissionPos.y + scrollY
                    + skipMissionImage.getHeight()) {
                purchaseSkipMission();
            } else if (x > itemX && x < itemX + respawnImage.getWidth()
                    && y > respawnPos.y + scrollY
                    && y < respawnPos.y + scrollY + respawnImage.getHeight()) {
                purchaseResult = 5555;
            } else if (x > itemX && x < itemX + slowMotionImage.getWidth()
                    && y > slowMotionPos.y + scrollY
                    && y < slowMotionPos.y + scrollY
                    + slowMotionImage.getHeight()) {
                purchaseResult = 5555;
            } else if (x > itemX && x < itemX + attackRangeImage.getWidth()
                    && y > attackRangePos.y + scrollY
                    && y < attackRangePos.y + scrollY
                    + attackRangeImage.getHeight()) {
                purchaseAttackRange();
            }

            if (purchaseResult == 5555) {
                Dialogs.show("No Sufficient Coins",
                        "Collect More Coins . and Come Back Later.");
                return;
            } else if (purchaseResult == 9999) {
                Dialogs.show("Already Purchased Iteam",
                        "You have Already Purchased This Iteam.");
            }


        }

    }

    public final void onPointerDragged(int y) {
        // Integer division truncates toward zero, so steps under 20 pixels do not scroll. The
        // anchor only moves when the distance stops growing, so while the finger keeps moving away
        // each event adds the full distance from the same anchor again; for example, 45 then 60
        // pixels add 2 and then 3.
        scrollY += (y - lastTouchY) / 20;
        // maxDragDistance keeps the largest distance seen. onSwipe turns it into the fling
        // speed.
        if (Math.abs(y - lastTouchY) > maxDragDistance) {
            maxDragDistance = Math.abs(y - lastTouchY);
        } else {
            lastTouchY = y;
            maxDragDistance = 0;
        }

    }


    public final void onSwipe(int keyCode) {
        if (keyCode == 121) {
            // Key code 121 gives a positive fling and 120 a negative one. A largest drag step of
            // 60 gives a speed of 10.
            flingSpeed = maxDragDistance / 6;
        } else if (keyCode == 120) {
            flingSpeed = -maxDragDistance / 6;
        }
        // Set for any key code. With a speed of 0, update ends the fling on its next frame.
        isFlinging = true;
    }

    // invoked when Positive button is clicked...

    public final void onPositiveSelection() {
        int option = 0;

        System.out.println("On Positive User Selection ... Proceed.......... "
                + option);

    }

    public final void onPause() {
        // stop music
        if (gameManager != null && gameManager.menuMusic != null) {
            gameManager.menuMusic.stopAsync();
        }
    }

    public final void onResume() {
        // start music
        if (gameManager != null && gameManager.menuMusic != null) {
            gameManager.menuMusic.playAsync();
        }
    }

    public final void onDestroy() {

    }

    /**
     * None of these helpers changes a purchased flag. Each returns 9999 when the item is already
     * owned and 5555 otherwise, and the caller shows the matching dialog.
     */
    private void purchaseDoubleCoins() {
        if (GameManager.doubleCoinsPurchased) {
            purchaseResult = 9999;
        } else {
            purchaseResult = 5555;
        }
    }

    private void purchaseSkipMission() {
        // skipMission ownership is read from magnetDurationPurchased, the same flag paint uses for
        // its overlay.
        if (GameManager.magnetDurationPurchased) {
            purchaseResult = 9999;
        } else {
            purchaseResult = 5555;
        }
    }

    private void purchaseAttackRange() {
        if (GameManager.attackRangePurchased) {
            purchaseResult = 9999;
        } else {
            purchaseResult = 5555;
        }
    }

    private void returnToMenu() {
        gameManager.changeView("menuView");
    }
}
