// Stand-in for JSR-211 (javax.microedition.content), not served on any registry.
package javax.microedition.content;

import java.io.IOException;

public class ContentHandlerException extends IOException {

    public ContentHandlerException(String reason, int errcode) {
        super(reason);
    }
}
