// Stand-in for JSR-211 (javax.microedition.content), not served on any registry: told of incoming requests.
package javax.microedition.content;

public interface RequestListener {

    void invocationRequestNotify(ContentHandlerServer handler);
}
