package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Everything in a level. x and y are the centre on screen; type says what it is (0 the player, 1
 * the overlay, otherwise the map tile value). The size fields are the ones each subclass hands to
 * its physics box.
 */
public abstract class GameObject {
    int x, y;
    int type;
    int state = -1;
    int timer;
    int health;
    AnimationPlayer animation;
    Physics physics;
    int bodyWidth, bodyHeight;
    int width, height;
    int hitWidth, hitHeight;
    int boxWidth, boxHeight;
    int step;
    boolean upsideDown;

    public abstract void update();

    public abstract void render(Graphics g);

    public abstract boolean onContact(GameObject other);

    public abstract void onMessage(int message);
}
