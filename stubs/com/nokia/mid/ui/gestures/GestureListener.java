/*
 * Stand-in for the Nokia UI gesture API (com.nokia.mid.ui.gestures): the listener a container's
 * gestures are reported to.
 */
package com.nokia.mid.ui.gestures;

public interface GestureListener {
    void gestureAction(Object container, GestureInteractiveZone zone, GestureEvent event);
}
