// Stand-in for JSR-211 (javax.microedition.content), not served on any registry: told of responses.
package javax.microedition.content;

public interface ResponseListener {

    void invocationResponseNotify(Registry registry);
}
