package unnamed;

final class LevelDataLoader {

    /**
     * Every level runs at a quarter tile per frame: 500 columns take about 2000 frames, a little
     * over a minute at 30 fps. Gravity moves half a tile per frame, below a tile so a fall never
     * skips a row.
     */
    static LevelData load(TileMap map) {
        LevelData data = new LevelData();
        data.tileIds = map.collectTileIds();
        data.runSpeed = TileMap.tileSize / 4.0f;
        data.startVerticalVelocity = TileMap.tileSize / 2;
        data.scrollSpeed = 1;
        data.distance = TileMap.tileSize / 2;
        data.background = new ScrollingLayer("/images/gameworld/background.png");
        return data;
    }
}
