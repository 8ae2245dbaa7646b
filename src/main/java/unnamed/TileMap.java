package unnamed;

import com.taltavik.game.Bitmap;
import com.taltavik.game.ResourceLoader;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Grid of tile values indexed [row][column], ROW_COUNT rows by COLUMN_COUNT columns, scrolled by
 * offsetX and offsetY in pixels.
 */
final class TileMap {
    private byte[][] tiles;
    /**
     * Static, so all TileMap instances share it, and each constructor replaces it with a grid
     * sized for the newest map. A true cell is skipped by render, so an object tile spawns only
     * once until the flags are cleared.
     */
    private static boolean[][] drawn;
    private static int ROW_COUNT = 14;
    private int COLUMN_COUNT = 500;
    int offsetX, offsetY;
    int mapIndex;
    private LevelScreen world;

    static int tileSize;
    static {
        // This runs when the class is first used, so GameManager.screenHeight must already be set.
        // tileSize rounds up so that 14 rows always cover the screen: a height of 320 gives 22.86,
        // so 23, and 23 * 14 = 322.
        float size = (float)GameManager.screenHeight / ROW_COUNT;
        int intSize = (int) size;
        tileSize = size > intSize ? intSize + 1 : intSize;
    }

    TileMap(LevelScreen world, int mapIndex, int numCols) {
        COLUMN_COUNT = numCols;
        ROW_COUNT = 14;
        TileMap.drawn = new boolean[ROW_COUNT][COLUMN_COUNT];

        this.world = world;
        this.mapIndex = mapIndex;
    }

    final boolean loadMap(String mapName) {
        tiles = ResourceLoader.readByteTable(mapName, COLUMN_COUNT, ROW_COUNT);
        // Collected hover items belong to the map they were collected on.
        HoverItem.items.removeAllElements();
        for (int y = 0; y < ROW_COUNT; y++) {
            for (int x = 0; x < COLUMN_COUNT; x++)
                drawn[y][x] = false;
        }
        offsetX = 0;
        offsetY = 0;
        return true;
    }

    /**
     * Advances the horizontal scroll; in game mode 1 the map restarts at a random position once it scrolls far enough.
     * @param value: The value the scroll has advanced
     */
    final void scroll(int value) {
        offsetX += value;

        // In game mode 1, once offsetX passes 1976 tiles, the scroll jumps back to 1615 tiles when
        // randomInt(2) gives 0, and to 986 otherwise.
        if(MainMenuScreen.selectedMode == 1 && offsetX > 1976 * tileSize) {
            {
                // Objects are cleared and resetScroll clears drawn, so tiles at the new position
                // spawn their objects again.
                ObjectManager.clearAll();
                System.out.println("Restarting Map");

                if(Dialogs.randomInt(2) == 0)
                    resetScroll(1615 * tileSize);
                else
                    resetScroll(986 * tileSize);
            }
        }
    }


    final void render(Graphics graphics, int screenWidthInPixels, int screenHeightInPixels) {
        // startX is minus the pixel shift into the first visible column. When the offset is not
        // tile-aligned, one extra column covers the partial tile at the far edge. With tileSize 23
        // and offsetX 50: startX = -4, the first cellX is 2 and endX = -4 + width + 23.
        int startX = -(offsetX % tileSize);
        int endX = startX + screenWidthInPixels + ((startX == 0) ? 0 : tileSize);
        int startY = -(offsetY % tileSize);
        int endY = startY + screenHeightInPixels + ((startY == 0) ? 0 : tileSize);
        int cellXPosition, cellYPosition;

        // tiles and drawn are indexed without bounds checks, so the offsets must keep every
        // visible cell inside the map.
        for(int y = startY, cellY = (offsetY / tileSize); y < endY; y += tileSize, cellY++) {
            for(int x = startX, cellX = (offsetX / tileSize); x < endX; x += tileSize, cellX++) {
                if(!drawn[cellY][cellX]) {
                    cellXPosition = x;
                    cellYPosition = y;
                    // Values 1 to tiles.length draw a plain bitmap. This test comes first,
                    // so any special value within that range draws as a bitmap. 0 and unlisted
                    // values draw nothing.
                    if(tiles[cellY][cellX] > 0 && tiles[cellY][cellX] <= AssetManager.tiles.length)
                        Bitmap.draw(graphics, AssetManager.tiles[tiles[cellY][cellX] - 1], cellXPosition, cellYPosition);
                    else if(tiles[cellY][cellX] >= 47 && tiles[cellY][cellX] <= 53) {
                        // Values 47 to 53 map to decoration[0] to decoration[6].
                        Bitmap.draw(graphics, AssetManager.decoration[tiles[cellY][cellX] - 47], cellXPosition, cellYPosition);
                    } else if(tiles[cellY][cellX] == 44) { // Pickups
                        // Object tiles spawn at the cell's screen position and set drawn, so they
                        // do not spawn again until loadMap, setViewOffset or resetScroll clears
                        // the flags.
                        AnimationPlayer.spawn(44, cellXPosition, cellYPosition, cellY, cellX, world);
                        drawn[cellY][cellX] = true; // Force the tile to not to be drawn
                    } else if(tiles[cellY][cellX] == 45) { // Pickups
                        AnimationPlayer.spawn(45, cellXPosition, cellYPosition, cellY, cellX, world);
                        drawn[cellY][cellX] = true; // Force the tile to not to be drawn
                    } else if(tiles[cellY][cellX] == 39) {
                        AnimationPlayer.spawn(39, cellXPosition, cellYPosition, cellY, cellX, world);
                        drawn[cellY][cellX] = true; // Force the tile to not to be drawn
                    } else if(tiles[cellY][cellX] == 37) {
                        AnimationPlayer.spawn(37, cellXPosition, cellYPosition, cellY, cellX, world);
                        drawn[cellY][cellX] = true; // Force the tile to not to be drawn
                    } else if(tiles[cellY][cellX] == 38) {
                        AnimationPlayer.spawn(38, cellXPosition, cellYPosition, cellY, cellX, world);
                        drawn[cellY][cellX] = true; // Force the tile to not to be drawn
                    } else if(tiles[cellY][cellX] == 40) {
                        AnimationPlayer.spawn(40, cellXPosition, cellYPosition, cellY, cellX, world);
                        drawn[cellY][cellX] = true; // Force the tile to not to be drawn
                    } else if(tiles[cellY][cellX] == 41 && !drawn[cellY][cellX]) {
                        drawn[cellY][cellX] = true; // Force the tile to not to be drawn
                        AnimationPlayer.spawn(41, cellXPosition, cellYPosition, cellY, cellX, world);
                    } else if(tiles[cellY][cellX] == 42 && !drawn[cellY][cellX]) {
                        drawn[cellY][cellX] = true; // Force the tile to not to be drawn
                        AnimationPlayer.spawn(42, cellXPosition, cellYPosition, cellY, cellX, world);
                    } else if(tiles[cellY][cellX] == 46 && !drawn[cellY][cellX]) {
                        drawn[cellY][cellX] = true; // Force the tile to not to be drawn
                        AnimationPlayer.spawn(46, cellXPosition, cellYPosition, cellY, cellX, world);
                    }
                }
            }
        }
    }

    /**
     * Scans visible cells row by row and returns map-pixel coordinates of the first tile 43, or
     * null if none is visible.
     */
    public final Point findStartPoint(int screenWidthInPixels, int screenHeightInPixels) {
        int startX = -(offsetX % tileSize);
        int endX = startX + screenWidthInPixels + ((startX == 0) ? 0 : tileSize);
        int startY = -(offsetY % tileSize);
        int endY = startY + screenHeightInPixels + ((startY == 0) ? 0 : tileSize);

        for(int y = startY, cellY = (offsetY / tileSize); y < endY; y += tileSize, cellY++) {
            for(int x = startX, cellX = (offsetX / tileSize); x < endX; x += tileSize, cellX++) {
                if(tiles[cellY][cellX] == 43)
                    return new Point((offsetX + x), (offsetY + y));
            }
        }

        return null;
    }

    /**
     * Returns the first hit in array order, or null when no point hits or the array is empty.
     */
    public final TileHit probeAll(Point[] points) {
        TileHit hit;
        for (int i = 0; i < points.length; i++) {
            if((hit = probeAt(points[i].x, points[i].y)) != null)
                return hit;
        }

        return null;
    }

    public final TileHit probeAt(int x, int y) {
        // x is limited to the screen width but y to the full map height. The returned position is
        // the tile's top-left in screen coordinates, and only plain bitmap values count as hits.
        if(y < 0 || y >= tileSize * ROW_COUNT ||
                x < 0 || x >= GameManager.screenWidth)
            return null;

        x += offsetX;
        y += offsetY;
        int yPos = (y / tileSize);
        int xPos = (x / tileSize);
        TileHit tile;
        if(tiles[yPos][xPos] > 0 && tiles[yPos][xPos] <= AssetManager.tiles.length) {
            tile = new TileHit();
            tile.tileId = tiles[yPos][xPos];
            tile.position.x = (xPos * tileSize) - offsetX;
            tile.position.y = (yPos * tileSize) - offsetY;
        } else
            return null;

        return tile;
    }

    /**
     * Clears every flag, then marks the cells from HoverItem.items, indexed as
     * drawn[point.x][point.y], so render does not spawn them again.
     */
    final void setViewOffset(int offsetX, int offsetY) {
        for (int y = 0; y < ROW_COUNT; y++) {
            for (int x = 0; x < COLUMN_COUNT; x++) {
                drawn[y][x] = false;
            }
        }

        Vector items = HoverItem.items;
        for (int i = 0; i < items.size(); i++) {
            Point point = (Point)items.elementAt(i);
            drawn[point.x][point.y] = true;
        }

        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public final void release() {
        // drawn is static, so this also empties it for any other TileMap. Rendering or probing
        // then throws until a new map is constructed and loaded.
        drawn = null;
        tiles = null;
    }

    final int [] collectTileIds() {
        // Distinct nonzero values in scan order. More than 100 distinct values overflow this
        // buffer and throw.
        int [] tileIds = new int[100];
        int position = 0;
        for (int y = 0; y < ROW_COUNT; y++) {
            for (int x = 0; x < COLUMN_COUNT; x++) {
                if(tiles[y][x] != 0 && !ArrayUtils.contains(tileIds, tiles[y][x])) {
                    tileIds[position] = tiles[y][x];
                    position++;
                }
            }
        }
        int [] finalTileIds = new int[position];
        System.arraycopy(tileIds, 0, finalTileIds, 0, position);
        return finalTileIds;
    }

    private void resetScroll(int resetPosForX) {
        for (int y = 0; y < ROW_COUNT; y++) {
            for (int x = 0; x < COLUMN_COUNT; x++)
                drawn[y][x] = false;
        }

        offsetX = resetPosForX;
        offsetY = 0;
    }
}
