package com.taltavik.game;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.junit.Assert;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import unnamed.GameManager;

/**
 * Test helper: starts the game's MIDlet in MicroEmulator without a window, the way the README
 * does, and drives it as a player would: form buttons, commands, taps and keys.
 */
public final class Device {
    /** Each start gets its own record store folder unless a restart keeps the last one. */
    private static String home;
    /** The URLs the game asked the platform to open. */
    public static final Vector urls = new Vector();

    public static GameMIDlet start() {
        home = System.getProperty("java.io.tmpdir") + "/rms" + System.nanoTime();
        return restart();
    }

    /** Starts the MIDlet again on the record store the last start used. */
    public static GameMIDlet restart() {
        GameMIDlet old = GameMIDlet.instance;
        if (old != null && old.gameCanvas != null) {
            set(old.gameCanvas, "running", Boolean.FALSE);
        }
        GameManager.menuMusicPlaying = false;
        System.setProperty("user.home", home);
        // The old app's trial countdown lives on in this JVM; its store rewrites wait until the new
        // app (started on this thread) has loaded the store.
        synchronized (RecordStorage.class) {
            org.microemu.app.Headless.main(new String[] {"--rms", "file", "--appclassloader", "system",
                    "--propertiesjad", "src/main/jad/game.jad", "com.taltavik.game.GameMIDlet"});
        }
        final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(emulator.getClass().getClassLoader(),
                new Class[] {MicroEmulator.class}, (p, m, a) -> {
                    if (m.getName().equals("platformRequest")) {
                        urls.addElement(a[0]);
                    }
                    return m.invoke(emulator, a);
                }));
        waitFor("the MIDlet to start", () -> GameMIDlet.instance != old && GameMIDlet.instance != null
                && GameMIDlet.instance.display != null && GameMIDlet.instance.display.getCurrent() != null);
        return GameMIDlet.instance;
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            try {
                if (condition.holds()) {
                    return;
                }
            } catch (Exception e) {
                // not there yet
            }
            pause(20);
        }
        Assert.fail("timed out waiting for " + what);
    }

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Whether the app has ended. */
    public static boolean ended() {
        return ((Boolean) get(GameMIDlet.instance, MIDlet.class, "destroyed")).booleanValue();
    }

    public static <T> T shown(final Class<T> type) {
        waitFor(type.getName(), () -> type.isInstance(current()));
        return type.cast(current());
    }

    public static Displayable current() {
        return GameMIDlet.instance.display.getCurrent();
    }

    /** The texts of the items on the current form. */
    public static String formText() {
        Form form = (Form) current();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < form.size(); i++) {
            text.append(((StringItem) form.get(i)).getText()).append('|');
        }
        return text.toString();
    }

    /** Presses the form button with this label. */
    public static void press(String label) {
        Form form = (Form) current();
        for (int i = 0; i < form.size(); i++) {
            Item item = form.get(i);
            if (label.equals(((StringItem) item).getText())) {
                ((ItemCommandListener) get(item, Item.class, "commandListener"))
                        .commandAction((Command) get(item, Item.class, "defaultCommand"), item);
                return;
            }
        }
        Assert.fail("no button " + label + " on " + formText());
    }

    /** Chooses the command with this label on the current screen. */
    public static void command(String label) {
        Displayable d = current();
        try {
            Method m = Displayable.class.getDeclaredMethod("getCommands");
            m.setAccessible(true);
            Vector commands = (Vector) m.invoke(d);
            for (int i = 0; i < commands.size(); i++) {
                Command c = (Command) commands.elementAt(i);
                if (label.equals(c.getLabel())) {
                    ((CommandListener) get(d, Displayable.class, "listener")).commandAction(c, d);
                    return;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Assert.fail("no command " + label);
    }

    public static GameCanvas canvas() {
        return GameMIDlet.instance.gameCanvas;
    }

    public static void tap(int x, int y) {
        canvas().pointerPressed(x, y);
        canvas().pointerReleased(x, y);
    }

    public static void key(int keyCode) {
        canvas().keyPressed(keyCode);
        canvas().keyReleased(keyCode);
    }

    /** The colour of one pixel of the game canvas as it paints now. */
    public static int pixel(int x, int y) {
        Image i = Image.createImage(176, 220);
        canvas().paint(i.getGraphics());
        int[] p = new int[1];
        i.getRGB(p, 0, 1, x, y, 1, 1);
        return p[0] & 0xFFFFFF;
    }

    /** The screen GameManager shows now. */
    public static Object view() {
        return get(GameManager.instance, GameManager.class, "currentView");
    }

    public static void waitForView(final Class type) {
        waitFor(type.getName(), () -> type.isInstance(view()));
    }

    public static Object get(Object owner, Class type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Object get(Object owner, String name) {
        return get(owner, owner.getClass(), name);
    }

    public static void set(Object owner, String name, Object value) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
