package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Floating texts shown one after another; current is the one on screen.
 */
final class EffectQueue {
    Vector items = new Vector();
    Dialogs current;

    final void update() {
        if (current != null && !current.update()) {
            items.removeElement(current);
            current = items.isEmpty() ? null : (Dialogs) items.elementAt(0);
        }
    }

    final void render(Graphics g) {
        if (current != null) {
            current.render(g);
        }
    }
}
