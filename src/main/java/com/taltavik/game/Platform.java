package com.taltavik.game;

/**
 * Device hooks the game calls at fixed points; this device needs nothing done there.
 */
public final class Platform {
    public static void onAssetsLoaded() {
    }

    public static void onPlayViewCreated() {
    }
}
