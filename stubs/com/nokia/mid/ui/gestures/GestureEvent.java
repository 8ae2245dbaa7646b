/*
 * Stand-in for the Nokia UI gesture API (com.nokia.mid.ui.gestures): one recognised gesture.
 */
package com.nokia.mid.ui.gestures;

public interface GestureEvent {
    /** Direction of a flick in radians: 0 to the right, growing clockwise on screen. */
    float getFlickDirection();
}
