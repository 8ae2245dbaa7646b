// Stand-in for JSR-211 (javax.microedition.content), not served on any registry: a registered handler.
package javax.microedition.content;

public interface ContentHandler {

    String getAuthority();
}
