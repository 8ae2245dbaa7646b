package unnamed;

/**
 * Per-level values. Speeds are in pixels per frame at 30 fps.
 */
final class LevelData {
    float runSpeed;
    int startVerticalVelocity;
    int scrollSpeed;
    int distance;
    int[] tileIds;
    ScrollingLayer background;
}
