package unnamed;

import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;
import com.nokia.mid.ui.gestures.GestureListener;
import com.nokia.mid.ui.gestures.GestureRegistrationManager;
import com.taltavik.game.GameMIDlet;

/**
 * Swipes from the Nokia gesture API: a flick on the game canvas reaches the current screen as the
 * same codes SwipeDetector sends (118 left, 119 right, 120 up, 121 down).
 */
public final class FlickGestures extends GestureFactory implements GestureListener {

    public FlickGestures() {
        GestureInteractiveZone zone = new GestureInteractiveZone(GestureInteractiveZone.GESTURE_FLICK);
        GestureRegistrationManager.register(GameMIDlet.instance.gameCanvas, zone);
        GestureRegistrationManager.setListener(GameMIDlet.instance.gameCanvas, this);
    }

    public final void gestureAction(Object container, GestureInteractiveZone zone, GestureEvent event) {
        double dx = Math.cos(event.getFlickDirection());
        double dy = Math.sin(event.getFlickDirection());
        if (Math.abs(dx) > Math.abs(dy)) {
            GameMIDlet.instance.gameCanvas.sendEngineCode(dx < 0 ? 118 : 119);
        } else {
            GameMIDlet.instance.gameCanvas.sendEngineCode(dy < 0 ? 120 : 121);
        }
    }
}
