package com.taltavik.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.Dialogs;
import unnamed.GameManager;
import unnamed.GestureFactory;
import unnamed.IapFactory;

/**
 * The MIDlet the device starts: the stored values, then the trial form, then (after Try, or at
 * once when bought) the game canvas.
 */
public final class GameMIDlet extends MIDlet implements CommandListener {
    public static GameMIDlet instance;
    public static boolean bought = false;
    private static Canvas fullScreen;
    public Display display;
    public GameCanvas gameCanvas;
    public SwipeDetector swipeDetector;
    public boolean reloadRequested;
    public boolean shopBackRequested;
    public boolean exitRequested;
    public boolean fpsChangeRequested;
    public int pendingFps;
    private boolean paused;
    private TextBox nameBox;
    private TextBox feedbackBox;
    private Command okCommand = new Command("OK", Command.OK, 1);
    private Command backCommand = new Command("Back", Command.BACK, 2);

    public GameMIDlet() {
        instance = this;
    }

    /**
     * The first call starts the trial; a later one (Try on the trial form) shows the game. A
     * resume after pauseApp keeps whatever is on screen.
     */
    public void startApp() {
        if (paused) {
            paused = false;
        } else if (display == null) {
            display = Display.getDisplay(this);
            new RecordStorage();
            try {
                IapFactory.create();
            } catch (ClassNotFoundException e) {
                System.out.println(e.getMessage());
                exit();
                return;
            }
            if (bought) {
                startApp();
            }
        } else {
            if (gameCanvas == null) {
                gameCanvas = new GameCanvas(this);
            }
            display.setCurrent(gameCanvas);
        }
    }

    protected void pauseApp() {
        paused = true;
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }

    private static Canvas fullScreen() {
        if (fullScreen == null) {
            fullScreen = new Canvas() {
                protected void paint(Graphics g) {
                }
            };
            fullScreen.setFullScreenMode(true);
        }
        return fullScreen;
    }

    public static int getWidth() {
        return fullScreen().getWidth();
    }

    public static int getHeight() {
        return fullScreen().getHeight();
    }

    public boolean isTouchSupported() {
        return fullScreen().hasPointerEvents();
    }

    /**
     * Swipes come from the Nokia gesture API where it can be used, else from SwipeDetector.
     */
    public void enableGestures() {
        if (GestureFactory.create() == null) {
            swipeDetector = new SwipeDetector();
        }
    }

    public void getUserInput() {
        nameBox = showTextBox("Your Name", GameManager.playerName);
    }

    public void showFeedbackForm() {
        feedbackBox = showTextBox("Feedback", "");
    }

    private TextBox showTextBox(String title, String text) {
        TextBox box = new TextBox(title, text, 100, TextField.ANY);
        box.addCommand(okCommand);
        box.addCommand(backCommand);
        box.setCommandListener(this);
        display.setCurrent(box);
        return box;
    }

    /**
     * OK on the name box stores the name; OK on the feedback box sends the text through the
     * platform. Either way the game comes back.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == okCommand && d == nameBox) {
            GameManager.setPlayerName(nameBox.getString());
        } else if (c == okCommand && d == feedbackBox) {
            Dialogs.openUrl("mailto:" + getAppProperty("Feedback-Address") + "?body=" + feedbackBox.getString());
        }
        nameBox = null;
        feedbackBox = null;
        display.setCurrent(gameCanvas);
    }

    /**
     * Only over the game: a trial form that took the screen stays there.
     */
    public void showAd() {
        if (display.getCurrent() == gameCanvas) {
            display.setCurrent(new AdCanvas());
        }
    }

    public void backFromAd() {
        display.setCurrent(gameCanvas);
    }

    public void showHouseAd() {
        display.setCurrent(new AdScreen());
    }

    public void backFromHouseAd() {
        exit();
    }
}
