package unnamed;

/**
 * A game object's box: w by h pixels centred on the owner's (x, y), in screen pixels.
 */
final class Physics {
    int left, right, top, bottom;

    Physics(GameObject owner, int w, int h) {
        update(owner, w, h);
    }

    /**
     * Moves the box to the owner's position with the given size.
     */
    final void update(GameObject owner, int w, int h) {
        left = owner.x - w / 2;
        right = left + w;
        top = owner.y - h / 2;
        bottom = top + h;
    }

    final int getWidth() {
        return right - left;
    }

    final int getHeight() {
        return bottom - top;
    }
}
