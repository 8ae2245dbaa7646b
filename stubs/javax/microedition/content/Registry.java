// Stand-in for JSR-211 (javax.microedition.content), not served on any registry: the device's handler
// registry, whose one handler is the payment enabler stand-in (com.nokia.iapmidlet.IAPMidlet).
// register(...) with the enabler's ID puts another IAPMidlet subclass in its place; unregister(...) of the
// enabler itself leaves the device without one.
package javax.microedition.content;

import com.nokia.iapmidlet.IAPMidlet;

import java.io.IOException;
import java.util.Vector;

public class Registry {

    private static final String ENABLER = "com.nokia.iapmidlet.IAPMidlet";
    private static final Registry registry = new Registry();

    private String enablerClass = ENABLER;
    private ResponseListener listener;
    private final Vector responses = new Vector();

    public static Registry getRegistry(String classname) {
        return registry;
    }

    public static ContentHandlerServer getServer(String classname) throws ContentHandlerException {
        // Always throws here, so no application is ever a handler server, unlike JSR-211, which
        // returns the server of a registered class.
        throw new ContentHandlerException("No server for " + classname, 1);
    }

    // actionnames is ActionNameMap[] in JSR-211
    public ContentHandlerServer register(String classname, String[] types, String[] suffixes, String[] actions,
            Object[] actionnames, String ID, String[] accessAllowed)
            throws ClassNotFoundException, ContentHandlerException {
        Class.forName(classname);
        if (ENABLER.equals(ID)) {
            enablerClass = classname;
        }
        // Returns null, unlike JSR-211, which returns the server for the handler just registered.
        return null;
    }

    public boolean unregister(String classname) {
        boolean found = classname.equals(enablerClass);
        if (found) {
            enablerClass = ENABLER.equals(classname) ? null : ENABLER;
        }
        return found;
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public ContentHandler[] findHandler(Invocation invocation) throws IOException, ContentHandlerException {
        // A handler is found only by the enabler's ID, whereas JSR-211 also matches on type,
        // suffix and action.
        if (enablerClass == null || !ENABLER.equals(invocation.getID())) {
            throw new ContentHandlerException("No handler for " + invocation.getID(), 1);
        }
        return new ContentHandler[] {new ContentHandler() {
            public String getAuthority() {
                return "Nokia Corporation";
            }
        }};
    }

    // The enabler answers on its own thread; the response goes to getResponse and the listener
    public boolean invoke(final Invocation invocation) throws IOException, ContentHandlerException {
        findHandler(invocation);
        final String handlerClass = enablerClass;
        new Thread() {
            public void run() {
                Invocation response = new Invocation(null, null, ENABLER, false, null);
                try {
                    response.setArgs(((IAPMidlet) Class.forName(handlerClass).newInstance())
                            .answer(invocation.getArgs()));
                } catch (Exception e) {
                    System.out.println("Payment enabler failed: " + e);
                }
                synchronized (Registry.this) {
                    responses.addElement(response);
                    Registry.this.notifyAll();
                }
                ResponseListener l = listener;
                if (l != null) {
                    l.invocationResponseNotify(Registry.this);
                }
            }
        }.start();
        return true;
    }

    public synchronized Invocation getResponse(boolean wait) {
        while (wait && responses.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
                return null;
            }
        }
        if (responses.isEmpty()) {
            return null;
        }
        Invocation response = (Invocation) responses.elementAt(0);
        responses.removeElementAt(0);
        return response;
    }
}
