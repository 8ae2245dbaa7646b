/*
 * Returns a TrialScreen loaded by name when the content handler class exists; any failure becomes
 * ClassNotFoundException("No IAP").
 */
package unnamed;

public abstract class IapFactory {
   public static IapFactory create() throws ClassNotFoundException {
      try {
         Class.forName("javax.microedition.content.RequestListener");
         return (IapFactory)Class.forName("unnamed.TrialScreen").newInstance();
      } catch (Exception e) {
         throw new ClassNotFoundException("No IAP");
      }
   }
}
