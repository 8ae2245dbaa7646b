/*
 * Returns a FlickGestures instance loaded by name only if the gesture API class is present, or
 * null when that check or the load fails.
 */
package unnamed;

public abstract class GestureFactory {
   public static GestureFactory create() {
      GestureFactory factory = null;

      try {
         Class.forName("com.nokia.mid.ui.gestures.GestureInteractiveZone");
         factory = (GestureFactory)Class.forName("unnamed.FlickGestures").newInstance();
      } catch (Exception e) {
         System.out.println("No Gesture API");
      }

      return factory;
   }
}
