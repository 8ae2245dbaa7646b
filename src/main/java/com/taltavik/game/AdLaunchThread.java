package com.taltavik.game;

/**
 * Shows the ad on its own thread, so the game loop that starts it goes on.
 */
final class AdLaunchThread extends Thread {

    AdLaunchThread(GameCanvas canvas) {
    }

    public final void run() {
        GameMIDlet.instance.showAd();
    }
}
