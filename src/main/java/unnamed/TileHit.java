/*
 * Result record from findHit: the object's type, its top-left corner and the object itself.
 */
package unnamed;

final class TileHit {

    int tileId;
    Point position;
    GameObject owner;

    TileHit() {
        position = new Point(0, 0);
    }

    public final String toString() {
        return "TileID :" + tileId + ", Position:" + position.x + "," + position.y;
    }
}
