package unnamed;

/**
 * Sound keys of the AssetManager cache, one per sound; compared by reference.
 */
final class Keys {
    static final Integer BGM = new Integer(0);
    static final Integer JUMP = new Integer(1);
    static final Integer SPAWN = new Integer(2);
    static final Integer PLAYER_DEATH = new Integer(3);
    static final Integer ENEMY_DEATH = new Integer(4);
    static final Integer SPEEDUP = new Integer(5);
    static final Integer SWORD = new Integer(6);
}
