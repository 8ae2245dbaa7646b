/*
 * Stand-in for the Nokia UI gesture API (com.nokia.mid.ui.gestures). The emulated device has no
 * gesture recogniser, so nothing is ever reported to a registered listener; like the device API,
 * it refuses a missing container.
 */
package com.nokia.mid.ui.gestures;

public class GestureRegistrationManager {
    public static boolean register(Object container, GestureInteractiveZone zone) {
        if (container == null || zone == null) {
            throw new IllegalArgumentException("container or zone is null");
        }
        return true;
    }

    public static void setListener(Object container, GestureListener listener) {
        if (container == null) {
            throw new IllegalArgumentException("container is null");
        }
    }
}
