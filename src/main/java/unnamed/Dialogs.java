package unnamed;

import com.taltavik.game.GameMIDlet;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Device services (random numbers, the device id hash, URLs, message dialogs, ad targets) and, as
 * an instance, a text that floats from a start point and disappears after its time.
 */
public final class Dialogs implements CommandListener {
    private static Random random = new Random();
    private String text;
    private int seconds;
    private long endTime;
    private long startTime;
    private Point start;
    private Point velocity;
    private int y;

    Dialogs(String text, int seconds, Point start, Point velocity) {
        this.text = text;
        this.seconds = seconds;
        this.start = start;
        this.velocity = velocity;
        this.y = start.y;
    }

    private Dialogs() {
    }

    /**
     * Moves the text by velocity pixels per 100 seconds; false once its time is over.
     */
    final boolean update() {
        long now = System.currentTimeMillis();
        if (startTime == 0) {
            startTime = now;
            endTime = now + seconds * 1000;
        }
        y = start.y + (int) (velocity.y * (now - startTime) / 100000);
        return now < endTime;
    }

    final void render(Graphics g) {
        GameManager.fontLarge.drawText(text, g, start.x, y);
    }

    public static int randomInt(int n) {
        return random.nextInt(n);
    }

    public static String hash(String value) {
        return Integer.toHexString(value.hashCode());
    }

    public static void openUrl(String url) {
        try {
            GameMIDlet.instance.platformRequest(url);
        } catch (Exception e) {
            System.out.println("openUrl " + e);
        }
    }

    /**
     * Shows a message; its OK asks the game canvas to return to the shop.
     */
    public static void show(String title, String message) {
        Alert alert = new Alert(title, message, null, null);
        alert.setTimeout(Alert.FOREVER);
        alert.addCommand(new Command("OK", Command.OK, 1));
        alert.setCommandListener(new Dialogs());
        GameMIDlet.instance.display.setCurrent(alert);
    }

    public final void commandAction(Command c, Displayable d) {
        GameMIDlet.instance.shopBackRequested = true;
        GameMIDlet.instance.display.setCurrent(GameMIDlet.instance.gameCanvas);
    }

    public static void show(String url) {
        openUrl(url);
    }

    public static void handleAdAction(String action) {
        openUrl(action);
    }

    /**
     * Whether the device mixes sounds, so effects may play beside the music.
     */
    static boolean supportsMixing() {
        return "true".equals(System.getProperty("supports.mixing"));
    }
}
