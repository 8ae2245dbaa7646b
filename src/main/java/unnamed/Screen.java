/*
 * Contract for each view: update with the elapsed time, paint, key, pointer and swipe callbacks,
 * and the pause, resume and destroy lifecycle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Screen {

    public abstract void update(float timeChange);

    public abstract void paint(Graphics g);

    public abstract void onKeyPressed(int keyCode);

    public abstract void onPointerPressed(int x, int y);

    public abstract void onPointerReleased(int x, int y);

    /**
     * A drag reports only its y coordinate.
     */
    public abstract void onPointerDragged(int y);

    public abstract void onSwipe(int direction);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();
}
