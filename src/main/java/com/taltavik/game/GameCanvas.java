/*
 * Runs the game on its own thread and connects the engine to device input. Each loop pass handles
 * request flags set on GameMIDlet, advances the engine by elapsed time measured in frame units,
 * repaints synchronously, polls the swipe detector, and sleeps for the rest of the frame. Key
 * events are mapped to engine codes; pointer events go both to the engine and to the swipe
 * detector. sizeChanged compares the screen shape with the app's declared orientation and sets
 * rotationBlocked, which stops updates and input and shows a rotate message instead. The
 * visibility callbacks pause and resume the engine and set the frame length.
 */
package com.taltavik.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import unnamed.GameManager;

public final class GameCanvas extends Canvas implements Runnable, CommandListener {

    private GameMIDlet midlet;
    private Thread gameThread;
    /**
     * The game loop keeps running for as long as this flag is true.
     */
    private boolean running = true;
    private GameManager engine;
    /**
     * The target milliseconds per frame, found by integer division: 1000 / 30 = 33.
     */
    private int frameTime;
    private int defaultFps = 30;
    private int currentFps = defaultFps;
    /**
     * True while the screen shape does not match the declared orientation; updates, key and
     * pointer input are then ignored and paint shows only a message.
     */
    private boolean rotationBlocked = false;

    /**
     * midlet is assigned before the thread starts and before sizeChanged, because both read it.
     * sizeChanged is called here to apply the orientation check once at startup.
     */
    public GameCanvas(GameMIDlet m) {
        setFullScreenMode(true);
        engine = new GameManager();
        midlet = m;
        gameThread = new Thread(this);
        gameThread.start();
        sizeChanged(getWidth(), getHeight());
        if (hasPointerEvents()) {
            addCommand(new Command("Back", Command.BACK, 1));
            setCommandListener(this);
        }
    }

    public final void run() {
        // The game is started on the loop thread, before the first frame.
        engine.startGame();
        frameTime = 1000 / defaultFps;

        long newtime;
        long oldTime = System.currentTimeMillis();
        while (running) {
            long sleepTime = 0;
            newtime = System.currentTimeMillis();
            if (midlet.reloadRequested) {
                midlet.reloadRequested = false;
            }
            // The shop-back request is handled on the game thread so it does not run in the middle
            // of an engine update; the flag is cleared afterwards.
            if (midlet.shopBackRequested) {
                engine.shopBack();
                midlet.shopBackRequested = false;
            }
            if (midlet.exitRequested) {
                midlet.exitRequested = false;
            }
            // The FPS change goes to GameManager.changeFps; frameTime here is not changed.
            if (midlet.fpsChangeRequested) {
                midlet.fpsChangeRequested = false;
                GameManager.changeFps(midlet.pendingFps);
            }

            if (!rotationBlocked) {
                // The engine gets the elapsed time in frame units; for example, 66 ms with
                // frameTime 33 gives 2.0.
                engine.update((float) (newtime - oldTime) / frameTime);
            }
            // Each pass that finds GameManager.isPaused set starts a new AdLaunchThread for this
            // canvas.
            if (GameManager.isPaused) {
                new AdLaunchThread(this).start();
            }
            repaint();
            // serviceRepaints blocks until paint finishes, so drawing time counts against the
            // frame budget measured next.
            serviceRepaints();
            if (midlet.swipeDetector != null) {
                midlet.swipeDetector.detect();
            }
            // The sleep is what is left of the frame budget; for example, 33 ms per frame with 20
            // ms of work leaves 13 ms.
            sleepTime = frameTime - (System.currentTimeMillis() - newtime);

            // If the budget is nearly used up or overrun, the thread still sleeps 10 ms so it
            // always yields.
            if (sleepTime <= 5) {
                sleepTime = 10;
            }
            try {
                Thread.sleep(sleepTime);
            } catch (Exception e) {
            }

            // The next delta is measured from the start of this pass, so it covers the work and
            // the sleep.
            oldTime = newtime;
        }
    }

    public final void resetDefaultFps(int fps) {
        defaultFps=30;
    }

    public final void resetCurrentFps(int fps) {
        currentFps=30;
    }

    public final void paint(Graphics g) {
        if (!rotationBlocked) {
            engine.paint(g);
        } else {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            // White wrapped text is drawn on black, centred vertically by half its measured height
            // and wrapped to eight tenths of the width.
            Bitmap.drawWrappedText(g, "Please rotate your device", getWidth() / 10,
                    getHeight() / 2 - Bitmap.measureWrappedHeight("Please rotate your device.", (getWidth() * 8) / 10) / 2,
                    (getWidth() * 8) / 10);
        }
    }

    /**
     * Game actions are checked first and take priority over raw codes. On devices where
     * getGameAction maps KEY_NUM2 to UP, pressing 2 sends 114, not 105.
     */
    public final void keyPressed(int keyCode) {
        if (rotationBlocked) {
            return;
        }
        // allow generic keys of mobiles
        int gameAction = getGameAction(keyCode);
        if (gameAction == Canvas.UP) {
            engine.keyPressed(114);
            return;
        } else if (gameAction == Canvas.DOWN) {
            engine.keyPressed(115);
            return;
        } else if (gameAction == Canvas.LEFT) {
            engine.keyPressed(116);
            return;
        } else if (gameAction == Canvas.RIGHT) {
            engine.keyPressed(117);
            return;
        }
        // These checks come before the number-key mapping, so key 5 sends 101 and key 1 sends 102;
        // only the letters 'g' and 'r' reach codes 108 and 104.
        if (keyCode == Canvas.KEY_NUM5 || keyCode == -6 || keyCode == -10) {
            engine.keyPressed(101);
        } else if (keyCode == -5) {
            engine.keyPressed(103);
        } else if (keyCode == -7 || keyCode == Canvas.KEY_NUM1) {
            engine.keyPressed(102);
        } else {
            // number keys and their QWERTY keypad equivalents
            if (keyCode == Canvas.KEY_NUM1 || keyCode == 'r') {
                engine.keyPressed(104);
            } else if (keyCode == Canvas.KEY_NUM2 || keyCode == 't') {
                engine.keyPressed(105);
            } else if (keyCode == Canvas.KEY_NUM3 || keyCode == 'y') {
                engine.keyPressed(106);
            } else if (keyCode == Canvas.KEY_NUM4 || keyCode == 'f') {
                engine.keyPressed(107);
            } else if (keyCode == Canvas.KEY_NUM5 || keyCode == 'g') {
                engine.keyPressed(108);
            } else if (keyCode == Canvas.KEY_NUM6 || keyCode == 'h') {
                engine.keyPressed(109);
            } else if (keyCode == Canvas.KEY_NUM7 || keyCode == 'v') {
                engine.keyPressed(110);
            } else if (keyCode == Canvas.KEY_NUM8 || keyCode == 'b') {
                engine.keyPressed(111);
            } else if (keyCode == Canvas.KEY_NUM9 || keyCode == 'n') {
                engine.keyPressed(112);
            } else {
                if (keyCode == Canvas.KEY_NUM0 || keyCode == 'm') {
                    engine.keyPressed(113);
                }

            }
        }
    }

    /**
     * Every recognised key sends the same argument-free engine.keyReleased; unrecognised keys are
     * ignored.
     */
    public final void keyReleased(int keyCode) {
        if (rotationBlocked) {
            return;
        }

        int gameAction = getGameAction(keyCode);
        if (gameAction == Canvas.UP) {
            engine.keyReleased();
            return;
        } else if (gameAction == Canvas.RIGHT) {
            engine.keyReleased();
            return;
        } else if (gameAction == Canvas.DOWN) {
            engine.keyReleased();
            return;
        } else if (gameAction == Canvas.LEFT) {
            engine.keyReleased();
            return;
        }
        if (keyCode == Canvas.KEY_NUM5 ||  keyCode == -5 || keyCode == -6 || keyCode == -10) {
            engine.keyReleased();
        } else if (keyCode == -7 || keyCode == Canvas.KEY_NUM1) {
            engine.keyReleased();
        } else {
            if (keyCode == Canvas.KEY_NUM1 || keyCode == 'r') {
                engine.keyReleased();
            } else if (keyCode == Canvas.KEY_NUM2 || keyCode == 't') {
                engine.keyReleased();
            } else if (keyCode == Canvas.KEY_NUM3 || keyCode == 'y') {
                engine.keyReleased();
            } else if (keyCode == Canvas.KEY_NUM4 || keyCode == 'f') {
                engine.keyReleased();
            } else if (keyCode == Canvas.KEY_NUM5 || keyCode == 'g') {
                engine.keyReleased();
            } else if (keyCode == Canvas.KEY_NUM6 || keyCode == 'h') {
                engine.keyReleased();
            } else if (keyCode == Canvas.KEY_NUM7 || keyCode == 'v') {
                engine.keyReleased();
            } else if (keyCode == Canvas.KEY_NUM8 || keyCode == 'b') {
                engine.keyReleased();
            } else if (keyCode == Canvas.KEY_NUM9 || keyCode == 'n') {
                engine.keyReleased();
            } else {
                if (keyCode == Canvas.KEY_NUM0 || keyCode == 'm') {
                    engine.keyReleased();
                }

            }
        }
    }

    /**
     * Mirrors keyReleased: every recognised key sends the argument-free engine.keyRepeated.
     */
    public final void keyRepeated(int keyCode) {
        if (rotationBlocked) {
            return;
        }
        int gameAction = getGameAction(keyCode);
        if (gameAction == Canvas.UP) {
            engine.keyRepeated();
            return;
        } else if (gameAction == Canvas.RIGHT) {
            engine.keyRepeated();
            return;
        } else if (gameAction == Canvas.DOWN) {
            engine.keyRepeated();
            return;
        } else if (gameAction == Canvas.LEFT) {
            engine.keyRepeated();
            return;
        }
        if (keyCode == Canvas.KEY_NUM5 || keyCode == -5 || keyCode == -6 || keyCode == -10) {
            engine.keyRepeated();
        } else if (keyCode == -7 || keyCode == Canvas.KEY_NUM1) {
            engine.keyRepeated();
        } else {
            if (keyCode == Canvas.KEY_NUM1 || keyCode == 'r') {
                engine.keyRepeated();
            } else if (keyCode == Canvas.KEY_NUM2 || keyCode == 't') {
                engine.keyRepeated();
            } else if (keyCode == Canvas.KEY_NUM3 || keyCode == 'y') {
                engine.keyRepeated();
            } else if (keyCode == Canvas.KEY_NUM4 || keyCode == 'f') {
                engine.keyRepeated();
            } else if (keyCode == Canvas.KEY_NUM5 || keyCode == 'g') {
                engine.keyRepeated();
            } else if (keyCode == Canvas.KEY_NUM6 || keyCode == 'h') {
                engine.keyRepeated();
            } else if (keyCode == Canvas.KEY_NUM7 || keyCode == 'v') {
                engine.keyRepeated();
            } else if (keyCode == Canvas.KEY_NUM8 || keyCode == 'b') {
                engine.keyRepeated();
            } else if (keyCode == Canvas.KEY_NUM9 || keyCode == 'n') {
                engine.keyRepeated();
            } else {
                if (keyCode == Canvas.KEY_NUM0 || keyCode == 'm') {
                    engine.keyRepeated();
                }

            }
        }
    }

    public final void pointerPressed(int x, int y) {
        if (rotationBlocked) {
            return;
        }
        // The engine gets the tap first; the swipe detector then records it as the start of a
        // gesture.
        engine.pointerPressed(x, y);
        if (midlet.swipeDetector != null) {
            midlet.swipeDetector.record(x, y);
        }
    }

    public final void pointerReleased(int x, int y) {
        if (rotationBlocked) {
            return;
        }
        engine.pointerReleased(x, y);
        if (midlet.swipeDetector != null) {
            midlet.swipeDetector.record(x, y);
            // The release is recorded as the last sample and the gesture is detected. The
            // detector's indices and time are then reset so the next press starts a fresh gesture.
            midlet.swipeDetector.detect();
            midlet.swipeDetector.startIndex = 0;
            midlet.swipeDetector.lastIndex = -1;
            midlet.swipeDetector.lastTime = 0;
        }
    }

    public final void pointerDragged(int x, int y) {
        if (rotationBlocked) {
            return;
        }
        engine.pointerDragged(x, y);
        if (midlet.swipeDetector != null) {
            midlet.swipeDetector.record(x, y);
        }
    }

    public final void hideNotify() {
        // The engine is paused, and frameTime is set from currentFps, for example 1000 / 30 = 33
        // ms.
        engine.pauseView();
        frameTime = 1000 / currentFps;
    }

    public final void showNotify() {
        engine.resumeView();
        // set original fps if view displayed
        frameTime = 1000 / defaultFps;
    }

    /**
     * With no Nokia orientation property, or a value other than "portrait" or "landscape", nothing
     * is checked and rotationBlocked is left as it is. A square screen is allowed in both modes.
     * hideNotify and showNotify are called directly so the engine pauses or resumes together with
     * the block.
     */
    protected final void sizeChanged(int w, int h) {
        String orientation = midlet.getAppProperty("Nokia-MIDlet-App-Orientation");
        if (orientation == null) {
            return;
        }
        if (orientation.equals("portrait")) {
            // if w > h this means that app is not in portrait mode, so we must prevent playing
            if (w > h) {
                rotationBlocked = true;
                hideNotify();
            } else {
                rotationBlocked = false;
                showNotify();
            }


        } else
        {
            if (orientation.equals("landscape")) {
                if (w < h) {
                    rotationBlocked = true;
                    hideNotify();
                } else {
                    rotationBlocked = false;
                    showNotify();
                }


            }
        }
    }

    /**
     * Back goes to engine.onBackKey even while rotation is blocked.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c.getCommandType() == Command.BACK) {
            engine.onBackKey();
        }
    }

    /**
     * Passes a swipe code from outside this canvas to engine.handleSwipe.
     */
    public final void sendEngineCode(int code)
    {
        engine.handleSwipe(code);
    }
}
