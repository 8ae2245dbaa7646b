/*
 * Shows a paged grid of numbered level blocks, at most three by three per page, and either starts
 * the chosen level or returns to the menu. The constructor sizes and centres the grid and puts the
 * keyboard cursor on level 1. paint numbers each block from levelOffset, marks locked levels and,
 * on devices without touch, stores each block's position for cursor moves. Key and pointer
 * handlers pick levels and change pages through goToNextPage and goToPreviousPage, which shift
 * levelOffset and the visible column count. The selection, cursor and unlocked count are static
 * GameManager fields shared with other views.
 */
package unnamed;

import com.taltavik.game.Bitmap;
import com.taltavik.game.GameMIDlet;

import javax.microedition.lcdui.Graphics;

public final class LevelSelectScreen extends Screen {
    private GameManager gameManager;

    private Bitmap levelBlockImage, disabledImage, moreImage, backImage;
    private int gridX, gridY;
    private int blockWidth, blockHeight;
    /**
     * Size of the grid shown on the current page. Paging changes visibleCols, and both handlers
     * restore the page-one values when either reaches zero.
     */
    private int visibleRows = 0, visibleCols = 0;
    private Point blockSpacing;
    private int rowsPerPage, colsPerPage;
    private boolean hasNextPage = false;
    private boolean isOnNextPage = false;
    /**
     * rowCount and remainingCols describe the levels from the current page onward, counted as rows
     * and columns. goToNextPage and goToPreviousPage adjust remainingCols by one page's width.
     */
    private int rowCount;
    private int remainingCols;
    /**
     * Number of levels on earlier pages. It is added to a block's in-page index to get its level
     * number, and it sets the lowest level keyboard navigation may select.
     */
    private int levelOffset;
    /**
     * Holds the last level number paint drew. update reads it to decide whether the next-page
     * arrow is shown.
     */
    private int currentLevel;
    private int maxLevel;

    /**
     * Indexed by level number, so slot 0 is never written and the array has maxLevel + 1 entries.
     */
    private Point[] levelPositions;

    LevelSelectScreen(GameManager m) {
        this.gameManager = m;
        levelBlockImage = new Bitmap("/images/gui/level/levelBlock.png");
        disabledImage = new Bitmap("/images/gui/level/disabled.png");
        moreImage = new Bitmap("/images/gui/more.png");
        backImage = new Bitmap("/images/gui/back.png");
        levelOffset = 0;
        currentLevel = 0;
        colsPerPage = 3;
        rowsPerPage = 3;
        remainingCols = 9;
        rowCount = 3;

        // 9 columns times 3 rows gives 27 levels in total.
        maxLevel = remainingCols * rowCount;

        // With 3 and 3, visibleRows becomes 3. Since 9 remaining columns exceed 3 columns,
        // visibleCols is also 3 and hasNextPage starts true.
        if (rowCount > rowsPerPage) {
            visibleRows = rowsPerPage;
            hasNextPage = true;
        } else {
            visibleRows = rowCount;
        }

        if (remainingCols > colsPerPage) {
            visibleCols = colsPerPage;
            hasNextPage = true;
        } else {
            visibleCols = remainingCols;
        }

        levelPositions = new Point[maxLevel + 1];
        blockWidth = levelBlockImage.getWidth();
        blockHeight = levelBlockImage.getHeight();

        // Spacing between blocks, derived from the font's line height
        blockSpacing = new Point(GameManager.fontSmall.lineHeight << 1,
                GameManager.fontSmall.lineHeight);

        // Example: a block 40 wide with lineHeight 10 gives an x spacing of 20, so 3 columns span
        // 40*3 + 20*2 = 160; on a 240-wide screen gridX = 120 - 80 = 40.
        int gridWidth = blockWidth * visibleCols + blockSpacing.x
                * (visibleCols - 1);
        gridX = GameManager.screenWidth / 2 - gridWidth / 2;
        int gridHeight = blockHeight * visibleRows + blockSpacing.y
                * (visibleRows - 1);
        gridY = GameManager.screenHeight / 2 - gridHeight / 2;
        GameManager.cursorVisible = true;
        // The top-left block is level 1 on page one, which matches selectionState 1.
        GameManager.cursorPos = new Point(gridX, gridY);
        GameManager.selectionState = 1;
    }

    /**
     * Recomputed every frame from the last level paint drew, so this overrides the constructor's
     * choice. On the page showing levels 19 to 27, the last drawn level is 27, which equals
     * maxLevel and hides the arrow.
     */
    public final void update(float dt) {
        if (currentLevel >= maxLevel) {
            hasNextPage = false;
        } else {
            hasNextPage = true;
        }
    }

    public final void paint(Graphics g) {
        // Fill view with background
        Bitmap.fillRect(g, 0, 0, GameManager.screenWidth,
                GameManager.screenHeight, 148, 185, 216);

        // Title
        String title = "Select Level";
        GameManager.fontSmall.drawText(title, g, GameManager.screenWidth / 2
                - GameManager.fontSmall.stringWidth(title) / 2,
                GameManager.fontSmall.lineHeight * 3 / 2);
        int unlockedLevels = GameManager.unlockedLevels;

        // A block's level is its row-major index plus levelOffset. For example, row 2 and column 3
        // with offset 9 gives 3 + 3 + 9 = 15.
        for (int row = 1; row <= visibleRows; row++) {
            for (int col = 1; col <= visibleCols; col++) {
                int x = gridX + (blockWidth + blockSpacing.x) * (col - 1);
                int y = gridY + (blockHeight + blockSpacing.y) * (row - 1);
                // draw level block
                Bitmap.draw(g, levelBlockImage, x, y);
                // Draw level text
                currentLevel = (row - 1) * visibleCols + col + levelOffset;
                int tw = GameManager.fontSmall.stringWidth(currentLevel + "");
                int th = GameManager.fontSmall.lineHeight;
                int x2 = gridX + (blockWidth + blockSpacing.x) * (col - 1);
                int y2 = gridY + (blockHeight + blockSpacing.y) * (row - 1);
                int textx = x2 + blockWidth / 2 - tw / 2;
                int texty = y2 + blockHeight / 2 - th / 2;

                GameManager.fontSmall.drawText(currentLevel + "", g, textx,
                        texty);

                // draw lock image if its needed
                if (currentLevel > unlockedLevels) {
                    // The lock image is centred on the block.
                    Bitmap.draw(g, disabledImage, x + blockWidth / 2
                            - disabledImage.getWidth() / 2, y + blockHeight / 2
                            - disabledImage.getHeight() / 2);
                }

                // Store positions of any items being used for keyboard navigation
                if (!GameMIDlet.instance.isTouchSupported()) {
                    levelPositions[currentLevel] = new Point(x, y);
                }
            }
        }

        // Draw next page
        if (hasNextPage) {
            Bitmap.draw(g, moreImage, GameManager.screenWidth
                    - moreImage.getWidth(), GameManager.screenHeight
                    - moreImage.getHeight());
        }

        // Draw the back button
        if (!isOnNextPage) {
            // The bottom-left corner shows GameManager.backgroundImage on the first page and
            // backImage on later pages.
            Bitmap.draw(g, GameManager.backgroundImage, 0,
                    GameManager.screenHeight
                            - GameManager.backgroundImage.getHeight());
        } else {
            Bitmap.draw(g, backImage, 0, GameManager.screenHeight
                    - backImage.getHeight());
        }

    }

    public final void onKeyPressed(int keyCode) {
        switch (keyCode) {
            case 101:
                if (isOnNextPage) {
                    // On later pages key 101 steps back one page, and only on the first page does
                    // it leave the screen.
                    goToPreviousPage();
                } else {
                    returnToMenu();
                }
                break;

            case 103:
                // selectionState holds a level number, and only levels up to unlockedLevels are
                // started.
                if (GameManager.selectionState <= GameManager.unlockedLevels) {
                    GameManager.levelNumber = GameManager.selectionState;
                    gameManager.changeView("playView");
                }
                break;
            case 102:
                if (hasNextPage) {
                    goToNextPage();
                }
                break;
            case 116:

                // Stops at the first level of the current page, levelOffset + 1.
                if (GameManager.selectionState > levelOffset + 1) {
                    // The new cursor position is the block position paint stored for the level
                    // being moved to.
                    GameManager.cursorPos = levelPositions[GameManager.selectionState - 1];
                    GameManager.selectionState--;
                }
                break;
            case 117:
                {
                    // Last level number on the current page. For example, with offset 9 and a 3 by
                    // 3 page it is 18.
                    int maxSelection = levelOffset
                            + (visibleCols * visibleRows);
                    // Moving right is limited both by the unlocked count and by the page end.
                    if ((GameManager.selectionState < GameManager.unlockedLevels)
                            && (GameManager.selectionState < maxSelection)) {
                        GameManager.cursorPos = levelPositions[GameManager.selectionState + 1];
                        GameManager.selectionState++;
                    }
                }
                break;
        }
        // Runs when paging has left an empty grid, such as after the third goToNextPage in the
        // example below, and puts the screen back on page one.
        if (visibleCols <= 0 || visibleRows <= 0) {
            System.out.println("Setting to default Value");
            levelOffset = 0;
            visibleRows = rowsPerPage;
            visibleCols = colsPerPage;
            remainingCols = 9;
            rowCount = 3;
            isOnNextPage = false;
        }
        // Every key press ends with playClickSound, whatever key it was.
        GameManager.instance.playClickSound();
    }

    public final void onPointerPressed(int x, int y) {

        if (isOnNextPage) {
            // On both pages the back area's size comes from GameManager.backgroundImage. Strict
            // bounds exclude x = 0 and y = screenHeight.
            if (x > 0
                    && x < GameManager.backgroundImage.getWidth()
                    && y > GameManager.screenHeight
                    - GameManager.backgroundImage.getHeight()
                    && y < GameManager.screenHeight) {
                goToPreviousPage();
                GameManager.instance.playClickSound();
            }
        } else {
            if (x > 0
                    && x < GameManager.backgroundImage.getWidth()
                    && y > GameManager.screenHeight
                    - GameManager.backgroundImage.getHeight()
                    && y < GameManager.screenHeight) {
                returnToMenu();
                GameManager.instance.playClickSound();
            }
        }

        for (int row = 1; row <= visibleRows; row++) {
            for (int col = 1; col <= visibleCols; col++) {
                // The bounds are strict, so taps on block edges or in the gaps between blocks
                // select nothing.
                if (x > gridX + (blockWidth + blockSpacing.x) * (col - 1)
                        && x < gridX + blockWidth + (blockWidth + blockSpacing.x)
                        * (col - 1)
                        && y > gridY + (blockHeight + blockSpacing.y) * (row - 1)
                        && y < gridY + blockHeight + (blockHeight + blockSpacing.y)
                        * (row - 1)) {
                    int selectedLevel = (row - 1) * visibleCols + col + levelOffset;
                    // Taps on locked blocks are ignored and play no sound.
                    if (selectedLevel <= GameManager.unlockedLevels) {
                        GameManager.levelNumber = selectedLevel;
                        gameManager.changeView("playView");
                        GameManager.instance.playClickSound();
                    }

                } // Level selection ends
            }
        }
        // The next-page arrow's hit area matches where paint draws moreImage in the bottom-right
        // corner, and it only responds while the arrow is shown.
        if (hasNextPage
                && x > GameManager.screenWidth - moreImage.getWidth()
                && x < GameManager.screenWidth
                && y > GameManager.screenHeight - moreImage.getHeight()
                && y < GameManager.screenHeight) {
            goToNextPage();
            GameManager.instance.playClickSound();
        }
        // Same page-one reset as in onKeyPressed, except that remainingCols becomes 12 here.
        if (visibleCols <= 0 || visibleRows <= 0) {
            GameManager.instance.playClickSound();
            System.out.println("Setting to default Value");
            levelOffset = 0;
            visibleRows = rowsPerPage;
            visibleCols = colsPerPage;
            remainingCols = 12;
            rowCount = 3;
            isOnNextPage = false;
        }

    }

    public final void onPointerReleased(int x, int y) {
    }

    public final void onPointerDragged(int y) {
    }

    public final void onSwipe(int keyCode) {

    }

    public final void onPause() {
        // Stop music
        if (gameManager != null && gameManager.menuMusic != null) {
            gameManager.menuMusic.stopAsync();
        }

    }

    public final void onResume() {
        // Start music
        if (gameManager != null && gameManager.menuMusic != null) {
            gameManager.menuMusic.playAsync();
        }
    }

    public final void onDestroy() {
        // Drops references to the manager and two images. The other bitmaps stay referenced.
        gameManager = null;
        levelBlockImage = null;
        disabledImage = null;
    }

    private void returnToMenu() {
        gameManager.changeView("menuView");
    }

    /**
     * Example from page one: offset goes 0→9→18→27 while remainingCols goes 9→6→3→0. The third
     * step leaves 0 columns, which triggers the reset in the input handlers.
     */
    private void goToNextPage() {
        isOnNextPage = true;
        // Advances by a full page of the grid currently shown.
        levelOffset += visibleCols * visibleRows;
        remainingCols -= visibleCols;
        if (remainingCols > colsPerPage) {
            visibleCols = colsPerPage;
        } else {
            visibleCols = remainingCols;
        }
        // Selection moves to the first level of the new page, and the cursor moves to the top-left
        // block.
        GameManager.selectionState = levelOffset + 1;
        GameManager.cursorPos = new Point(gridX, gridY);

    }

    private void goToPreviousPage() {
        // Only a step back from the second page, where the offset of 9 is at most 9, reaches page
        // one and clears isOnNextPage.
        if (levelOffset <= (colsPerPage * rowsPerPage)) {
            isOnNextPage = false;
        }
        levelOffset -= (colsPerPage * rowsPerPage);
        // Undoes one goToNextPage step of 3 columns and restores a full 3 by 3 grid.
        remainingCols += colsPerPage;
        visibleCols = colsPerPage;
        visibleRows = rowsPerPage;
        GameManager.selectionState = levelOffset + 1;
        GameManager.cursorPos = new Point(gridX, gridY);
    }
}
