/*
 * Stand-in for the Nokia UI gesture API (com.nokia.mid.ui.gestures), which no registry serves:
 * only the members the game calls. A zone names the gestures a container wants.
 */
package com.nokia.mid.ui.gestures;

public class GestureInteractiveZone {
    public static final int GESTURE_FLICK = 0x20;

    public GestureInteractiveZone(int gestures) {
    }
}
