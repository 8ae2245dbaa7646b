package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Renderable {

    public abstract void keyPressed(int keyCode);

    public abstract void pointerPressed(int x, int y);

    public abstract void pointerDragged(int x, int y);

    public abstract void keyReleased(int keyCode);

    public abstract void keyRepeated(int keyCode);

    public abstract void update(float timeChange);

    public abstract void render(Graphics g);

    public abstract void pauseGame();

    public abstract void resumeGame();

    public abstract void dispose();
}
