// Stand-in for JSR-211 (javax.microedition.content), not served on any registry: the handler side of an app.
package javax.microedition.content;

public interface ContentHandlerServer extends ContentHandler {

    void setListener(RequestListener listener);

    Invocation getRequest(boolean wait);
}
