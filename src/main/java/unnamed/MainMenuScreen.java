/*
 * Runs the game's main menu as a frame-driven state machine: update advances the slide, drop and
 * more-menu animations, paint draws what the current menuState shows, and the key and pointer
 * handlers mostly set flags and positions that the next update acts on. menuState 0 shows the play
 * button, the bottom icon row and a pop-up column of more-menu buttons; 1 shows the story and
 * survival mode buttons with a back button; 2 leaves only the transition effect running after a
 * mode is launched. Keyboard navigation points GameManager.cursorPos at this screen's Point
 * objects and records the choice in GameManager.selectionState, which command 103 dispatches on.
 */
package unnamed;

import com.taltavik.game.Bitmap;
import com.taltavik.game.GameMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MainMenuScreen extends Screen {

    /**
     * Per-frame horizontal steps for the two mode buttons, not a position: x is the story button's
     * step and y the survival button's, each half that button's width.
     */
    private Point slideStep = new Point(0, 0);
    private int helpHeight;
    private int helpWidth;
    private int moreMenuWidth;
    private int moreMenuHeight;
    private int moreMenuX;
    /**
     * Top edge of the bottom icon row, screenHeight minus the more-menu image height; it is also
     * the resting y of the more-menu buttons and the base their open slots are measured from.
     */
    private int rowY;
    /**
     * Per-frame x step for every Point in menuItems during the slide out and back, half the
     * more-menu button's width.
     */
    private int slideSpeed;
    /**
     * Per-frame y step of the more-menu buttons, half a help button's height, so with an even
     * height h each slot of h takes two frames.
     */
    private int helpStep;
    private int animSpeed;
    /**
     * Per-frame drop of both mode buttons after a mode is picked, one full survival button height.
     */
    private int dropStep;
    /**
     * 0 picks story and 1 picks survival; openModeView reads it to choose the next view, and being
     * static it is shared by every instance.
     */
    static int selectedMode;
    /**
     * 0 is the main menu, 1 the mode picker, and 2 the state after launch in which neither branch
     * of update runs and only transitionEffect keeps animating.
     */
    private int menuState = 0;
    private int frameCount = 6;
    /**
     * Set when the mode buttons have left the screen on the left; in state 0 update then slides
     * menuItems back left until facebookPos reaches x 0.
     */
    private static boolean slidingBack = false;
    /**
     * Starts the slide of menuItems off the right edge; update clears it and enters menuState 1
     * once facebookPos is past the screen.
     */
    private boolean slideInRequested;
    /**
     * Set when play is chosen while the more-menu is open, so the mode picker only starts after
     * the more-menu close animation has finished.
     */
    private boolean playPending;
    /**
     * Moves both mode buttons left each frame until the story button is off screen, then hands
     * over to slidingBack.
     */
    private boolean slidingOut;
    /**
     * Slides both mode buttons right until their centres reach the screen's horizontal centre.
     */
    private boolean centering;
    /**
     * Drops both mode buttons down each frame; once they leave the bottom edge the transition or
     * the view change starts.
     */
    private boolean launching;
    private GameManager screenManager;
    private Bitmap viewMenuImage;
    private Bitmap aboutImage;
    private Bitmap helpImage;
    private Bitmap feedbackImage;
    private Bitmap moreMenuImage;
    private Bitmap moreMenuFlippedImage;
    private Bitmap helpViewImage;
    private Bitmap playImage;
    private Bitmap storyModeImage;
    private Bitmap survivalModeImage;
    private Bitmap scoresImage;
    private Bitmap backImage;
    private Bitmap soundOnImage;
    private Bitmap soundOffImage;
    private Bitmap facebookImage;
    private Bitmap quitImage;
    private Bitmap bottomBackImage;
    private Point playPos;
    private Point facebookPos;
    private Point soundPos;
    private Point settingsPos;
    private Point moreMenuPos;
    private Point helpButtonPos;
    private Point aboutButtonPos;
    private Point feedbackButtonPos;
    private Point scoresButtonPos;
    private Point storyModePos;
    private Point survivalModePos;
    private Point quitPos;
    private Point bottomBackPos;
    /**
     * Every Point that slides between states 0 and 1, in insertion order; quitPos, bottomBackPos
     * and the two mode positions are not in it and do not move with it.
     */
    private Vector menuItems;
    /**
     * These flags are static, so every instance shares them and they persist until onDestroy
     * resets them.
     */
    private static boolean moreMenuOpen = false;
    private static boolean moreMenuClosing = false;
    private static boolean helpShowing = false;
    static boolean scoreRequested = false;
    /**
     * Built with this screen; update and paint drive it in every menuState, and onDestroy releases
     * its frames.
     */
    private ProgressBar transitionEffect;
    /**
     * Each becomes true once its button's centre reaches the screen's horizontal centre; centering
     * ends only when both are set in the same frame.
     */
    private boolean storyCentered;
    private boolean survivalCentered;

    /**
     * Loads every image, then lays out the buttons from the image sizes and
     * GameManager.screenWidth and screenHeight, which therefore must be set before construction.
     * It ends by pointing the keyboard cursor at the play button and choosing the animation steps.
     */
    MainMenuScreen(GameManager gameManager) {
        screenManager = gameManager;

        viewMenuImage = new Bitmap("/images/gui/menu/viewMenu.png");
        aboutImage = new Bitmap("/images/gui/menu/about.png");
        helpImage = new Bitmap("/images/gui/menu/help.png");
        feedbackImage = new Bitmap("/images/gui/menu/feedback.png");
        moreMenuImage = new Bitmap("/images/gui/menu/moreMenu.png");
        moreMenuFlippedImage = new Bitmap("/images/gui/menu/moreMenuFlipped.png");

        // Only the help picture differs between touch and key devices; every layout value is
        // computed the same way either way.
        if (GameMIDlet.instance.isTouchSupported()) {
            helpViewImage = new Bitmap("/images/gui/menu/helpView.png");
        } else {
            helpViewImage = new Bitmap("/images/gui/menu/helpScreen_keys.png");
        }
        playImage = new Bitmap("/images/gui/menu/play.png");
        storyModeImage = new Bitmap("/images/gui/menu/storyMode.png");
        survivalModeImage = new Bitmap("/images/gui/menu/survivalMode.png");
        scoresImage = new Bitmap("/images/gui/menu/scores.png");
        backImage = new Bitmap("/images/gui/back.png");
        soundOnImage = new Bitmap("/images/gui/soundOn.png");
        soundOffImage = new Bitmap("/images/gui/soundOff.png");
        facebookImage = new Bitmap("/images/gui/facebook.png");
        quitImage = new Bitmap("/images/gui/quit.png");
        // The mode picker's back button reuses the same Bitmap, so both fields refer to one image
        // and the help back button and picker back button share size.
        bottomBackImage = backImage;
        this.menuItems = new Vector();
        this.moreMenuWidth = this.moreMenuImage.getWidth();
        this.moreMenuHeight = this.moreMenuImage.getHeight();
        this.helpHeight = this.helpImage.getHeight();
        this.helpWidth = this.helpImage.getWidth();
        // The more-menu button is flush with the right edge: with a 240-wide screen and a 48-wide
        // image it sits at x 192.
        this.moreMenuX = GameManager.screenWidth - this.moreMenuImage.getWidth();
        this.rowY = GameManager.screenHeight - this.moreMenuImage.getHeight();
        this.slideInRequested = false;
        this.launching = false;
        // Centres the play button on the screen: on 240x320 with a 100x60 image it lands at (70,
        // 130), the same box onPointerPressed tests.
        this.playPos = new Point((GameManager.screenWidth / 2) - (playImage.getWidth() / 2), (GameManager.screenHeight / 2) - (playImage.getHeight() / 2));
        // The order of menuItems matters to the slide loops in update: playPos and facebookPos
        // come first, and those loops stop right after facebookPos moves.
        this.menuItems.addElement(this.playPos);
        this.facebookPos = new Point(0, this.rowY);
        this.menuItems.addElement(this.facebookPos);
        // Bottom icons sit side by side at multiples of the more-menu width, sound at one width
        // and settings at two, which is why every bottom-row hit box in onPointerPressed uses
        // moreMenuWidth.
        this.soundPos = new Point(this.moreMenuWidth, this.rowY);
        this.menuItems.addElement(this.soundPos);
        this.settingsPos = new Point(this.soundPos.x + this.moreMenuWidth, this.rowY);
        this.menuItems.addElement(this.settingsPos);
        this.moreMenuPos = new Point(this.moreMenuX, this.rowY);
        this.menuItems.addElement(this.moreMenuPos);
        // Quit sits one and a half image widths from the right and a quarter height down: a 32x32
        // image on a 240-wide screen gives (192, 8).
        this.quitPos = new Point(GameManager.screenWidth - (quitImage.getWidth() + (quitImage.getWidth() / 2)), quitImage.getHeight() / 4);
        this.bottomBackPos = new Point(0, GameManager.screenHeight - bottomBackImage.getHeight());
        // The more-menu buttons start hidden behind the more-menu button and slide up from there
        int buttonX = this.moreMenuX + ((this.moreMenuWidth / 2) - (this.helpWidth / 2));
        // With moreMenuX 192, a 48-wide more-menu button and a 40-wide help image, buttonX is 192
        // + 24 - 20 = 196, centring the column over the button.
        this.helpButtonPos = new Point(buttonX, this.rowY);
        this.menuItems.addElement(this.helpButtonPos);
        this.aboutButtonPos = new Point(buttonX, this.rowY);
        this.menuItems.addElement(this.aboutButtonPos);
        this.feedbackButtonPos = new Point(buttonX, this.rowY);
        this.menuItems.addElement(this.feedbackButtonPos);
        this.scoresButtonPos = new Point(buttonX, this.rowY);
        this.menuItems.addElement(this.scoresButtonPos);
        int storyModeWidth = storyModeImage.getWidth();
        int survivalModeWidth = survivalModeImage.getWidth();
        // Survival starts fully off the left edge, below the story button by the story height plus
        // a fifth of its own width: screenHeight 320, story height 40 and survival width 150 give
        // y 106 + 40 + 30 = 176.
        this.survivalModePos = new Point(0 - survivalModeImage.getWidth(), (GameManager.screenHeight / 3) + storyModeImage.getHeight() + (survivalModeWidth << 1) / 10);
        // Story starts half its own width to the right of survival: survival width 150 and story
        // width 140 give x -150 + 70 = -80, still off screen.
        this.storyModePos = new Point(this.survivalModePos.x + (storyModeImage.getWidth() / 2), GameManager.screenHeight / 3);
        transitionEffect = new ProgressBar(this);
        GameManager.cursorVisible = true;
        // cursorPos holds the same Point object as playPos, so the cursor moves with the button as
        // update slides it; every later cursor assignment in this class shares its Point the same
        // way.
        GameManager.cursorPos = playPos;
        GameManager.selectionState = 1;
        this.animSpeed = 4;
        // Steps are fractions of image sizes so the animations scale with the artwork: a 40-high
        // help button moves 20 per frame, a 48-wide menu slide moves 24.
        this.helpStep = (helpHeight / 2);
        this.slideSpeed = (moreMenuWidth / 2);
        slideStep.x = storyModeWidth / 2;
        slideStep.y = survivalModeWidth / 2;
        this.dropStep = survivalModeImage.getHeight();
    }

    /**
     * Advances one frame. The input handlers only set flags, so their effects start on the next
     * call here, and the order inside state 1 lets centering, sliding out and launching each act
     * on the same positions.
     */
    public final void update(float elapsedTime) {
        // Keeps the menu music in step with soundEnabled once per frame, so toggling sound from
        // the key or pointer handlers starts or stops the music on the next update rather than at
        // the press.
        if (GameManager.soundEnabled == false && GameManager.menuMusicPlaying == true) {
            screenManager.menuMusic.stopAsync();
            GameManager.menuMusicPlaying = false;
        } else if (GameManager.soundEnabled == true && GameManager.menuMusicPlaying == false) {
            screenManager.menuMusic.playAsync();
            GameManager.menuMusicPlaying = true;
        }
        if (menuState == 0) {

            // While help is shown the cursor is pinned to the help back button every frame, so
            // navigation keys cannot leave it until help is closed.
            if (helpShowing) {
                GameManager.cursorPos = bottomBackPos;
                GameManager.selectionState = 11;
            }
            if (moreMenuOpen) {
                // Closing moves each button down by helpStep without clamping, and the menu counts
                // as closed only when the help button, which has the farthest to travel, is back
                // at rowY.
                if (moreMenuClosing) {
                    if (scoresButtonPos.y < rowY) {
                        scoresButtonPos.y += helpStep;
                    }
                    if (feedbackButtonPos.y < rowY) {
                        feedbackButtonPos.y += helpStep;
                    }
                    if (aboutButtonPos.y < rowY) {
                        aboutButtonPos.y += helpStep;
                    }
                    if (helpButtonPos.y < rowY) {
                        helpButtonPos.y += helpStep;
                    }
                    if (helpButtonPos.y >= rowY) {
                        moreMenuClosing = false;
                        moreMenuOpen = false;
                        // A play press made while the menu was open is honoured here, once the
                        // buttons are back behind the more-menu button.
                        if (playPending) {
                            slideInRequested = true;
                            playPending = false;
                        }
                    }
                } else {
                    // Opening clamps each step with Math.min so a button stops exactly on its
                    // slot: with h 40 and rowY 280, scores reaches 240 after two steps of 20 while
                    // help needs eight steps to reach 120.
                    if (scoresButtonPos.y > rowY - helpHeight) {
                        scoresButtonPos.y -= Math.min(helpStep, scoresButtonPos.y - (rowY - helpHeight));
                    }
                    if (feedbackButtonPos.y > rowY - (helpHeight << 1)) {
                        feedbackButtonPos.y -= Math.min(helpStep, feedbackButtonPos.y - (rowY - (helpHeight << 1)));
                    }
                    if (aboutButtonPos.y > rowY - (helpHeight * 3)) {
                        aboutButtonPos.y -= Math.min(helpStep, aboutButtonPos.y - (rowY - (helpHeight * 3)));
                    }
                    if (helpButtonPos.y > rowY - (helpHeight << 2)) {
                        helpButtonPos.y -= Math.min(helpStep, helpButtonPos.y - (rowY - (helpHeight << 2)));
                    }
                }
            }

            // playPos and facebookPos are moved every frame, but on the frame facebookPos passes
            // screenWidth the later items skip that step; the slide back skips one step the same
            // way, so all items return to their starting x.
            if (slideInRequested) {
                for (int i = 0; i < menuItems.size(); i++) {
                    (((Point) menuItems.elementAt(i))).x += slideSpeed;
                    if (facebookPos.x > GameManager.screenWidth) {
                        slideInRequested = false;
                        menuState = 1;
                        centering = true;
                        break;
                    }
                }
            }
            // Runs in state 0 after the mode picker has slid out; the check after each item's step
            // ends the slide the moment facebookPos reaches x 0 or less.
            if (slidingBack) {
                for (int i = 0; i < menuItems.size(); i++) {
                    (((Point) menuItems.elementAt(i))).x -= slideSpeed;
                    if (facebookPos.x <= 0) {
                        menuState = 0;
                        slidingBack = false;
                        break;
                    }
                }
            }
        } else if (menuState == 1) {
            int storyDiff;
            int survivalDiff;
            // Each button advances by its step or by the exact remaining gap, landing its centre
            // on screenWidth / 2. With a 240 screen, a 140-wide story button and step 70 from x
            // -80: centre -10 moves to 60, then the gap 60 is added, centre 120, and the next
            // frame marks it centred.
            if (centering) {
                if (this.storyModePos.x + (this.storyModeImage.getWidth() / 2) < GameManager.screenWidth / 2) {

                    if ((storyDiff = Math.abs(this.storyModePos.x + (this.storyModeImage.getWidth() / 2) - (GameManager.screenWidth / 2))) < slideStep.x) {
                        this.storyModePos.x += storyDiff;
                    } else {
                        this.storyModePos.x += slideStep.x;
                    }
                } else {
                    storyCentered = true;
                }

                if (this.survivalModePos.x + (this.survivalModeImage.getWidth() / 2) < GameManager.screenWidth / 2) {

                    if ((survivalDiff = Math.abs(this.survivalModePos.x + (this.survivalModeImage.getWidth() / 2) - (GameManager.screenWidth / 2))) < slideStep.y) {
                        this.survivalModePos.x += survivalDiff;
                    } else {
                        this.survivalModePos.x += slideStep.y;
                    }
                } else {
                    survivalCentered = true;
                }

                // Both flags are cleared so a later return to the picker starts a fresh centering.
                if (storyCentered && survivalCentered) {
                    this.centering = false;
                    this.survivalCentered = false;
                    this.storyCentered = false;
                }
            }

            // Both buttons move left by their own step; only the story button's right edge is
            // tested, so survival may still be partly visible when state 0 takes over and slides
            // the menu back in.
            if (slidingOut) {
                this.storyModePos.x -= slideStep.x;
                this.survivalModePos.x -= slideStep.y;
                if (this.storyModePos.x + this.storyModeImage.getWidth() < 0) {
                    slidingOut = false;
                    slidingBack = true;
                    menuState = 0;
                }
            }
            // Only storyModePos is tested against the bottom edge; both buttons have already
            // fallen by the same number of steps.
            if (this.launching) {
                this.storyModePos.y += dropStep;
                this.survivalModePos.y += dropStep;
                if (this.storyModePos.y > GameManager.screenHeight) {
                    this.launching = false;
                    if (transitionEffect != null) {
                        // The bar thickness scales with the shorter screen side: 240x320 gives 240
                        // / 40 = 6.
                        transitionEffect.barThickness = Math.min(GameManager.screenHeight, GameManager.screenWidth) / 40;
                        transitionEffect.animation.setState(1, false, -1);
                        // From here neither menu branch of update runs; openModeView is not called
                        // on this path in this class.
                        menuState = 2;
                    } else {
                        // Without a transition effect the level number and progress fill are reset
                        // before the mode's view is opened directly.
                        GameManager.levelNumber = 0;
                        LevelScreen.progressFill = 0;
                        openModeView();
                    }
                }
            }
        }
        // Runs in every menuState, including 2, after the menu animations for this frame.
        if (transitionEffect != null) {
            transitionEffect.update();
        }
    }

    /**
     * Draws the centred background panel and the quit button in every state, then the current
     * state's buttons, then the transition effect on top of everything.
     */
    public final void paint(Graphics g) {
        Bitmap.draw(g, viewMenuImage, (GameManager.screenWidth / 2) - (viewMenuImage.getWidth() / 2), (GameManager.screenHeight / 2) - (viewMenuImage.getHeight() / 2));
        Bitmap.draw(g, quitImage, this.quitPos.x, this.quitPos.y);
        if (menuState == 0) {
            Bitmap.draw(g, playImage, playPos.x, playPos.y);
            Bitmap.draw(g, facebookImage, facebookPos.x, facebookPos.y);
            if (GameManager.soundEnabled) {
                Bitmap.draw(g, soundOnImage, soundPos.x, soundPos.y);
            } else {
                Bitmap.draw(g, soundOffImage, soundPos.x, soundPos.y);
            }
            // Help covers the menu and returns early, which skips the more-menu buttons and
            // transitionEffect.render; painting also clears both more-menu flags, so the column is
            // shut as soon as help appears.
            if (helpShowing) {
                Bitmap.draw(g, helpViewImage, (GameManager.screenWidth / 2) - (helpViewImage.getWidth() / 2), (GameManager.screenHeight / 2) - (helpViewImage.getHeight() / 2));
                Bitmap.draw(g, backImage, 0, GameManager.screenHeight - backImage.getHeight());
                moreMenuClosing = false;
                moreMenuOpen = false;
                return;
            }
            // The column is drawn before the more-menu button, so buttons still at rowY are hidden
            // behind the button and appear to rise out of it.
            if (moreMenuOpen) {
                Bitmap.draw(g, helpImage, helpButtonPos.x, helpButtonPos.y);
                Bitmap.draw(g, aboutImage, aboutButtonPos.x, aboutButtonPos.y);
                Bitmap.draw(g, feedbackImage, feedbackButtonPos.x, feedbackButtonPos.y);
                Bitmap.draw(g, scoresImage, scoresButtonPos.x, scoresButtonPos.y);
            }
            if (moreMenuOpen) {
                Bitmap.draw(g, moreMenuFlippedImage, moreMenuPos.x, moreMenuPos.y);
            } else {
                Bitmap.draw(g, moreMenuImage, moreMenuPos.x, moreMenuPos.y);
            }
        } else if (menuState == 1) {
            // State 2 draws nothing here, leaving only the background, quit button and transition
            // effect.
            Bitmap.draw(g, storyModeImage, storyModePos.x, storyModePos.y);
            Bitmap.draw(g, survivalModeImage, survivalModePos.x, survivalModePos.y);
            Bitmap.draw(g, bottomBackImage, bottomBackPos.x, bottomBackPos.y);
        }

        if (transitionEffect != null) {
            transitionEffect.render(g);
        }
    }

    /**
     * Maps abstract commands: 101 goes back from the mode picker, 102 toggles the more-menu on the
     * main menu, 103 activates the selected item, and 114 to 117 move the cursor. Every path ends
     * in return, so no case falls through to the next.
     */
    public final void onKeyPressed(int command) {
        // Every command calls playClickSound first, including commands that change nothing.
        GameManager.instance.playClickSound();
        switch (command) {
            case 101:
                if (menuState == 1) {
                    goBack();
                    return;
                }
                return;
            case 102:
                if (menuState == 0) {
                    onMoreMenuPressed(this.moreMenuPos.x, this.moreMenuPos.y);
                    return;
                }
                return;
            case 103:
                // selectionState codes: 1 play, 2 social link, 3 sound, 5 more-menu, 6 quit, 7
                // help, 8 about, 9 feedback, 10 scores, 11 bottom back, 13 story, 14 survival.
                switch (GameManager.selectionState) {
                    case 1:
                        int touchX = this.playPos.x;
                        int touchY = this.playPos.y;
                        // Touch coordinates are recorded only while GameManager.hasUuid is false;
                        // for key presses the selected button's own position is passed in place of
                        // a pointer position.
                        if (!GameManager.hasUuid) {
                            GameManager.recordTouch(touchX, touchY);
                        }
                        // With the more-menu open, play only starts closing it and sets
                        // playPending; update begins the slide once the close finishes, and the
                        // cursor stays on play.
                        if (moreMenuOpen) {
                            playPending = true;
                            moreMenuClosing = true;
                            return;
                        }
                        // The cursor is moved to the story button now, so it is already selected
                        // when the picker finishes sliding in.
                        slideInRequested = true;
                        GameManager.cursorPos = storyModePos;
                        GameManager.selectionState = 13;
                        return;
                    case 2:
                        int touchX0 = this.facebookPos.x;
                        int touchY0 = this.facebookPos.y;
                        if (!GameManager.hasUuid) {
                            GameManager.recordTouch(touchX0, touchY0);
                        }
                        System.out.println("FB Button Pressed");
                        Dialogs.openUrl("http://www.facebook.com/ExampleStudio");
                        return;
                    case 3:
                        int touchX1 = this.soundPos.x;
                        int touchY1 = this.soundPos.y;
                        if (!GameManager.hasUuid) {
                            GameManager.recordTouch(touchX1, touchY1);
                        }
                        System.out.println("Sound on-off Button Pressed");
                        // Only the flag changes here; update starts or stops the music on its next
                        // run and paint swaps the sound icon.
                        GameManager.soundEnabled = !GameManager.soundEnabled;
                        return;
                    case 5:
                        onMoreMenuPressed(this.moreMenuPos.x, this.moreMenuPos.y);
                        return;
                    case 6:
                        System.out.println("Close Button Pressed");
                        // The more-menu flags are cleared before showHouseAd, matching the quit
                        // touch path in onPointerPressed.
                        moreMenuClosing = false;
                        moreMenuOpen = false;
                        GameMIDlet.instance.showHouseAd();
                        return;
                    case 7:
                        int touchX2 = this.helpButtonPos.x;
                        int touchY2 = this.helpButtonPos.y;
                        if (!GameManager.hasUuid) {
                            GameManager.recordTouch(touchX2, touchY2);
                        }
                        System.out.println("Help");
                        // All four buttons snap back to rowY so the column is collapsed when help
                        // closes; paint clears moreMenuOpen on the first help frame.
                        this.helpButtonPos.y = this.rowY;
                        this.aboutButtonPos.y = this.rowY;
                        this.feedbackButtonPos.y = this.rowY;
                        this.scoresButtonPos.y = this.rowY;
                        helpShowing = true;
                        GameManager.selectionState = 11;
                        return;
                    case 8:
                        int touchX3 = this.aboutButtonPos.x;
                        int touchY3 = this.aboutButtonPos.y;
                        if (!GameManager.hasUuid) {
                            GameManager.recordTouch(touchX3, touchY3);
                        }
                        System.out.println("About");
                        screenManager.changeView("aboutView");
                        return;
                    case 9:
                        int touchX4 = this.feedbackButtonPos.x;
                        int touchY4 = this.feedbackButtonPos.y;
                        if (!GameManager.hasUuid) {
                            GameManager.recordTouch(touchX4, touchY4);
                        }
                        System.out.println("Feedback");
                        GameMIDlet.instance.showFeedbackForm();
                        return;
                    case 10:
                        openScores(this.scoresButtonPos.x, this.scoresButtonPos.y);
                        return;
                    // State 11 is shared by the help back button and the mode picker back button,
                    // and menuState decides which one is meant.
                    case 11:
                        if (this.menuState == 1) {
                            goBack();
                            return;
                        } else {
                            helpShowing = false;
                            GameManager.cursorPos = playPos;
                            GameManager.selectionState = 1;
                            return;
                        }
                    case 13:
                        int touchX5 = this.storyModePos.x;
                        int touchY5 = this.storyModePos.y;
                        if (!GameManager.hasUuid) {
                            GameManager.recordTouch(touchX5, touchY5);
                        }
                        // update drops both mode buttons from the next frame and then opens the
                        // chosen mode.
                        selectedMode = 0;
                        this.launching = true;
                        return;
                    case 14:
                        int touchX6 = this.survivalModePos.x;
                        int touchY6 = this.survivalModePos.y;
                        if (!GameManager.hasUuid) {
                            GameManager.recordTouch(touchX6, touchY6);
                        }
                        System.out.println("Survival Mode Clicked");
                        selectedMode = 1;
                        this.launching = true;
                        return;
                    default:
                        return;
                }
            // Commands 114-117 move the cursor between the menu buttons
            case 114:
                // Moves toward the previous item: along the main row from sound to the social link
                // to play to quit, and upward through the open column from scores to help and then
                // quit; from the more-menu button it enters the column only when it is open.
                switch (GameManager.selectionState) {
                    case 1:
                        GameManager.cursorPos = quitPos;
                        GameManager.selectionState = 6;
                        return;
                    case 2:
                        GameManager.cursorPos = playPos;
                        GameManager.selectionState = 1;
                        return;
                    case 3:
                        GameManager.cursorPos = facebookPos;
                        GameManager.selectionState = 2;
                        return;
                    case 5:
                        if (!moreMenuOpen) {
                            GameManager.cursorPos = this.soundPos;
                            GameManager.selectionState = 3;
                            return;
                        } else {
                            GameManager.cursorPos = this.scoresButtonPos;
                            GameManager.selectionState = 10;
                            return;
                        }
                    case 6:
                        if (this.menuState == 1) {
                            GameManager.cursorPos = this.bottomBackPos;
                            GameManager.selectionState = 11;
                            return;
                        } else {
                            return;
                        }
                    case 7:
                        GameManager.cursorPos = this.quitPos;
                        GameManager.selectionState = 6;
                        return;
                    case 8:
                        GameManager.cursorPos = this.helpButtonPos;
                        GameManager.selectionState = 7;
                        return;
                    case 9:
                        GameManager.cursorPos = this.aboutButtonPos;
                        GameManager.selectionState = 8;
                        return;
                    case 10:
                        GameManager.cursorPos = this.feedbackButtonPos;
                        GameManager.selectionState = 9;
                        return;
                    case 11:
                        GameManager.cursorPos = survivalModePos;
                        GameManager.selectionState = 14;
                        return;
                    case 13:
                        GameManager.cursorPos = quitPos;
                        GameManager.selectionState = 6;
                        return;
                    case 14:
                        GameManager.cursorPos = storyModePos;
                        GameManager.selectionState = 13;
                        return;
                    default:
                        return;
                }
            case 115:
                // Moves toward the next item: along the main row to the more-menu button then
                // quit, from quit back to play or into the open column in state 0 or to story in
                // state 1, and down the column from help to scores and back to the more-menu
                // button.
                switch (GameManager.selectionState) {
                    case 1:
                        GameManager.cursorPos = facebookPos;
                        GameManager.selectionState = 2;
                        return;
                    case 2:
                        GameManager.cursorPos = soundPos;
                        GameManager.selectionState = 3;
                        return;
                    case 3:
                        GameManager.cursorPos = moreMenuPos;
                        GameManager.selectionState = 5;
                        return;
                    default:
                        return;
                    case 5:
                        GameManager.cursorPos = quitPos;
                        GameManager.selectionState = 6;
                        return;
                    case 6:
                        System.out.println("On Exit.......");
                        if (this.menuState == 0) {
                            if (!moreMenuOpen) {
                                GameManager.cursorPos = playPos;
                                GameManager.selectionState = 1;
                                return;
                            } else {
                                GameManager.cursorPos = helpButtonPos;
                                GameManager.selectionState = 7;
                                return;
                            }
                        } else if (this.menuState == 1) {
                            GameManager.cursorPos = storyModePos;
                            GameManager.selectionState = 13;
                            return;
                        } else {
                            return;
                        }
                    case 7:
                        GameManager.cursorPos = aboutButtonPos;
                        GameManager.selectionState = 8;
                        return;
                    case 8:
                        GameManager.cursorPos = feedbackButtonPos;
                        GameManager.selectionState = 9;
                        return;
                    case 9:
                        GameManager.cursorPos = scoresButtonPos;
                        GameManager.selectionState = 10;
                        return;
                    case 10:
                        GameManager.cursorPos = moreMenuPos;
                        GameManager.selectionState = 5;
                        return;
                    case 11:
                        GameManager.cursorPos = this.quitPos;
                        GameManager.selectionState = 6;
                        return;
                    case 13:
                        GameManager.cursorPos = survivalModePos;
                        GameManager.selectionState = 14;
                        return;
                    case 14:
                        GameManager.cursorPos = bottomBackPos;
                        GameManager.selectionState = 11;
                        return;
                }
            case 116:
                // Like 114 on the main row, but the more-menu button always goes to sound, quit
                // goes to the more-menu button in state 0, and every column button jumps straight
                // to play.
                switch (GameManager.selectionState) {
                    case 1:
                        GameManager.cursorPos = quitPos;
                        GameManager.selectionState = 6;
                        return;
                    case 2:
                        GameManager.cursorPos = playPos;
                        GameManager.selectionState = 1;
                        return;
                    case 3:
                        GameManager.cursorPos = facebookPos;
                        GameManager.selectionState = 2;
                        return;
                    default:
                        return;
                    case 5:
                        GameManager.cursorPos = soundPos;
                        GameManager.selectionState = 3;
                        return;
                    case 6:
                        if (this.menuState == 0) {
                            GameManager.cursorPos = moreMenuPos;
                            GameManager.selectionState = 5;
                            return;
                        } else if (this.menuState == 1) {
                            GameManager.cursorPos = this.bottomBackPos;
                            GameManager.selectionState = 11;
                            return;
                        } else {
                            return;
                        }
                    case 7:
                        GameManager.cursorPos = playPos;
                        GameManager.selectionState = 1;
                        return;
                    case 8:
                        GameManager.cursorPos = playPos;
                        GameManager.selectionState = 1;
                        return;
                    case 9:
                        GameManager.cursorPos = playPos;
                        GameManager.selectionState = 1;
                        return;
                    case 10:
                        GameManager.cursorPos = playPos;
                        GameManager.selectionState = 1;
                        return;
                    case 11:
                        GameManager.cursorPos = survivalModePos;
                        GameManager.selectionState = 14;
                        return;
                    case 13:
                        GameManager.cursorPos = quitPos;
                        GameManager.selectionState = 6;
                        return;
                    case 14:
                        GameManager.cursorPos = storyModePos;
                        GameManager.selectionState = 13;
                        return;
                }
            case 117:
                // Like 115, but quit always returns to play in state 0 and the column buttons do
                // not move the cursor at all.
                switch (GameManager.selectionState) {
                    case 1:
                        GameManager.cursorPos = facebookPos;
                        GameManager.selectionState = 2;
                        return;
                    case 2:
                        GameManager.cursorPos = soundPos;
                        GameManager.selectionState = 3;
                        return;
                    case 3:
                        GameManager.cursorPos = moreMenuPos;
                        GameManager.selectionState = 5;
                        return;
                    default:
                        return;
                    case 5:
                        GameManager.cursorPos = quitPos;
                        GameManager.selectionState = 6;
                        return;
                    case 6:
                        System.out.println("On Exit.......");
                        if (this.menuState == 0) {
                            GameManager.cursorPos = playPos;
                            GameManager.selectionState = 1;
                            return;
                        } else if (this.menuState == 1) {
                            GameManager.cursorPos = storyModePos;
                            GameManager.selectionState = 13;
                            return;
                        } else {
                            return;
                        }
                    case 7:
                        return;
                    case 8:
                        return;
                    case 9:
                        return;
                    case 10:
                        return;
                    case 11:
                        GameManager.cursorPos = quitPos;
                        GameManager.selectionState = 6;
                        return;
                    case 13:
                        GameManager.cursorPos = survivalModePos;
                        GameManager.selectionState = 14;
                        return;
                    case 14:
                        GameManager.cursorPos = bottomBackPos;
                        GameManager.selectionState = 11;
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Hit tests use strict inequalities, so a press exactly on a box edge misses. In state 0 most
     * hits do not return, so one press is checked against every later box as well.
     */
    public final void onPointerPressed(int x, int y) {
        // The quit box is twice the quit image's size in the top-right corner and is tested first,
        // in every state and even while help is shown: a 32x32 image on a 240-wide screen accepts
        // x 177 to 239 and y 1 to 63.
        if (x > GameManager.screenWidth - (quitImage.getWidth() << 1) && x < GameManager.screenWidth && y > 0 && y < quitImage.getHeight() << 1) {
            System.out.println("Close Button Pressed");
            moreMenuClosing = false;
            moreMenuOpen = false;
            GameManager.instance.playClickSound();
            GameMIDlet.instance.showHouseAd();
            return;
        }
        if (menuState == 0) {
            // While help is shown every other press in state 0 is swallowed; only the bottom-left
            // box sized by GameManager.backgroundImage closes it, and the cursor is left where
            // update pinned it.
            if (helpShowing) {
                if (x < GameManager.backgroundImage.getWidth() && y > GameManager.screenHeight - GameManager.backgroundImage.getHeight()) {
                    helpShowing = false;
                    GameManager.instance.playClickSound();
                    return;
                } else {
                    return;
                }
            }
            // The play box is computed from the screen centre and the image size rather than from
            // playPos, matching where the constructor placed it.
            if (x > (GameManager.screenWidth / 2) - (playImage.getWidth() / 2) && x < (GameManager.screenWidth / 2) + (playImage.getWidth() / 2) && y > (GameManager.screenHeight / 2) - (playImage.getHeight() / 2) && y < (GameManager.screenHeight / 2) + (playImage.getHeight() / 2)) {
                if (moreMenuOpen) {
                    playPending = true;
                    moreMenuClosing = true;
                    GameManager.instance.playClickSound();
                    return;
                } else {
                    // Starting the slide does not return, but the remaining boxes lie in or above
                    // the bottom row, away from the centred play button.
                    slideInRequested = true;
                    GameManager.instance.playClickSound();
                }
            }
            // These boxes use the icons' current x, so after the menu has slid out they no longer
            // cover the row.
            if (x > this.facebookPos.x && x < this.facebookPos.x + this.moreMenuWidth && y > this.rowY && y < this.rowY + this.moreMenuHeight) {
                GameManager.instance.playClickSound();
                Dialogs.openUrl("http://www.facebook.com/ExampleStudio");
            }
            if (x > this.soundPos.x && x < this.soundPos.x + this.moreMenuWidth && y > this.rowY && y < this.rowY + this.moreMenuHeight) {
                GameManager.instance.playClickSound();
                GameManager.soundEnabled = !GameManager.soundEnabled;
            }
            // The more-menu box uses the fixed moreMenuX and toggles the menu with the same
            // open-or-start-closing rule as onMoreMenuPressed.
            if (x > this.moreMenuX && x < this.moreMenuX + this.moreMenuWidth && y > this.rowY && y < this.rowY + this.moreMenuHeight) {
                GameManager.instance.playClickSound();
                if (moreMenuOpen) {
                    moreMenuClosing = true;
                } else {
                    moreMenuOpen = true;
                }
            }
            // The more-menu slots are tested against their fixed open bands, not the animated
            // positions. Help is rowY-4h to rowY-3h, about is rowY-3h to rowY-2h, and feedback is
            // rowY-2h to rowY-h. The scores band is handled only in onPointerReleased.
            if (moreMenuOpen) {
                if (x > this.moreMenuX && x < this.moreMenuX + this.helpWidth && y > this.rowY - (this.helpHeight << 2) && y < this.rowY - (this.helpHeight * 3)) {
                    GameManager.instance.playClickSound();
                    this.helpButtonPos.y = this.rowY;
                    this.aboutButtonPos.y = this.rowY;
                    this.feedbackButtonPos.y = this.rowY;
                    this.scoresButtonPos.y = this.rowY;
                    helpShowing = true;
                }
                if (x > this.moreMenuX && x < this.moreMenuX + this.helpWidth && y > (this.rowY - (this.helpHeight * 3)) && y < this.rowY - (this.helpHeight << 1)) {
                    GameManager.instance.playClickSound();
                    screenManager.changeView("aboutView");
                }
                if (x > this.moreMenuX && x < this.moreMenuX + this.helpWidth && y > this.rowY - (this.helpHeight << 1) && y < (this.rowY - this.helpHeight)) {
                    GameManager.instance.playClickSound();
                    GameMIDlet.instance.showFeedbackForm();
                }
            }
        }
        // Checked after the state 0 block rather than as an else, but that block never changes
        // menuState, so one press acts in only one state. The else-if chain here allows a single
        // action per press.
        if (menuState == 1) {
            if (x > this.storyModePos.x && x < this.storyModePos.x + this.storyModeImage.getWidth() && y > this.storyModePos.y && y < this.storyModePos.y + this.storyModeImage.getHeight()) {
                GameManager.instance.playClickSound();
                selectedMode = 0;
                this.launching = true;
            } else if (x > this.survivalModePos.x && x < this.survivalModePos.x + this.survivalModeImage.getWidth() && y > this.survivalModePos.y && y < this.survivalModePos.y + this.survivalModeImage.getHeight()) {
                GameManager.instance.playClickSound();
                selectedMode = 1;
                this.launching = true;
            } else if (x > 0 && x < bottomBackImage.getWidth() && y > GameManager.screenHeight - bottomBackImage.getHeight() && y < GameManager.screenHeight) {
                GameManager.instance.playClickSound();
                this.centering = false;
                slidingOut = true;
            }
        }
    }

    /**
     * Scores is hit on release in the lowest slot, rowY - h to rowY, and the pointer position
     * rather than the button position is passed to openScores.
     */
    public final void onPointerReleased(int x, int y) {
        if (moreMenuOpen && x > this.moreMenuX && x < this.moreMenuX + this.helpWidth && y > this.rowY - this.helpHeight && y < this.rowY) {
            GameManager.instance.playClickSound();
            openScores(x, y);
        }
    }

    /**
     * Dragging and swiping have no effect on this screen.
     */
    public final void onPointerDragged(int y) {
    }

    public final void onSwipe(int direction) {
    }

    /**
     * Stops the music without clearing GameManager.menuMusicPlaying, so update does not see the
     * pause as a sound setting change.
     */
    public final void onPause() {
        // Guarded because onDestroy sets screenManager to null.
        if (this.screenManager != null && this.screenManager.menuMusic != null) {
            this.screenManager.menuMusic.stopAsync();
        }
    }

    /**
     * Restarts the menu music with the same null guards as onPause.
     */
    public final void onResume() {
        if (this.screenManager != null && this.screenManager.menuMusic != null) {
            this.screenManager.menuMusic.playAsync();
        }
    }

    /**
     * Drops every image and position and resets all static flags so a new instance starts with the
     * more-menu and help closed. After this, update, paint and the input handlers read nulled
     * fields, so none of them may run on this instance again.
     */
    public final void onDestroy() {
        this.screenManager = null;
        this.viewMenuImage = null;
        this.soundOffImage = null;
        this.soundOnImage = null;
        this.backImage = null;
        this.helpViewImage = null;
        this.moreMenuFlippedImage = null;
        this.moreMenuImage = null;
        this.feedbackImage = null;
        this.scoresImage = null;
        this.helpImage = null;
        this.aboutImage = null;
        this.bottomBackImage = null;
        this.quitImage = null;
        this.survivalModeImage = null;
        this.storyModeImage = null;
        this.playImage = null;
        this.facebookImage = null;
        this.settingsPos = null;
        this.soundPos = null;
        this.facebookPos = null;
        this.playPos = null;
        this.scoresButtonPos = null;
        this.feedbackButtonPos = null;
        this.aboutButtonPos = null;
        this.helpButtonPos = null;
        this.moreMenuPos = null;
        this.survivalModePos = null;
        this.storyModePos = null;
        this.menuItems = null;
        moreMenuOpen = false;
        moreMenuClosing = false;
        helpShowing = false;
        // The effect's animation frames are released before the effect itself is dropped.
        if (transitionEffect != null) {
            this.transitionEffect.animation.frames = null;
        }
        transitionEffect = null;
        // slidingBack and scoreRequested are static too and would otherwise carry a half-finished
        // slide or a score request into the next instance.
        slidingBack = false;
        moreMenuOpen = false;
        moreMenuClosing = false;
        helpShowing = false;
        scoreRequested = false;
    }

    /**
     * Picks the next view from selectedMode: 0 opens levelView and 1 opens playView; any other
     * value changes nothing.
     */
    public final void openModeView() {
        if (selectedMode == 0) {
            screenManager.changeView("levelView");
        }
        if (selectedMode == 1) {
            screenManager.changeView("playView");
        }
    }

    /**
     * This only toggles the flags. Closing is animated, so moreMenuOpen stays true until
     * update brings the buttons back to the row.
     */
    private static void onMoreMenuPressed(int touchX, int touchY) {
        if (!GameManager.hasUuid) {
            GameManager.recordTouch(touchX, touchY);
        }
        System.out.println("More Menu Button Pressed");
        if (moreMenuOpen) {
            moreMenuClosing = true;
        } else {
            moreMenuOpen = true;
        }
    }

    /**
     * scoreRequested is static, so it stays set after the view change until onDestroy resets it.
     */
    private void openScores(int touchX, int touchY) {
        if (!GameManager.hasUuid) {
            GameManager.recordTouch(touchX, touchY);
        }
        scoreRequested = true;
        if (!GameManager.hasUuid) {
            GameManager.recordTouch(touchX, touchY);
        }
        System.out.println("score");
        // The view change happens right away, whatever state the more-menu animation is in.
        screenManager.changeView("scoreView");
    }

    /**
     * Used by command 101 and by command 103 in state 11. It starts the slide-out that update
     * finishes and returns the cursor to play, which will slide back with the menu.
     */
    private void goBack() {
        System.out.println("Back Button Pressed");
        this.centering = false;
        slidingOut = true;
        GameManager.cursorPos = playPos;
        GameManager.selectionState = 1;
    }
}
