package unnamed;

import com.taltavik.game.Bitmap;
import com.taltavik.game.SpriteFrame;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's text, drawn with the device font: "_large" in the path gives large orange text, read on
 * light and dark screens alike, and "_white" white text; the plain path is small black text.
 */
public final class TextFont {
    private Font font;
    private int color;
    public int lineHeight;

    public TextFont(String path) {
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, path.endsWith("_large") ? Font.SIZE_LARGE : Font.SIZE_SMALL);
        color = path.endsWith("_white") ? 0xFFFFFF : path.endsWith("_large") ? 0xFF6600 : 0x000000;
        lineHeight = font.getHeight();
    }

    public final int stringWidth(String text) {
        return font.stringWidth(text);
    }

    public final void drawText(String text, Graphics g, int x, int y) {
        g.setFont(font);
        g.setColor(color);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Cuts a strip of square frames, each as wide as the image is high.
     */
    static SpriteFrame[] splitFrames(Bitmap image) {
        Bitmap[] parts = Bitmap.splitHorizontal(image, Math.max(1, image.getWidth() / image.getHeight()));
        SpriteFrame[] frames = new SpriteFrame[parts.length];
        for (int i = 0; i < parts.length; i++) {
            frames[i] = new SpriteFrame();
            frames[i].image = parts[i];
            frames[i].width = parts[i].getWidth();
            frames[i].height = parts[i].getHeight();
        }
        return frames;
    }
}
