// Stand-in for JSR-211 (javax.microedition.content), not served on any registry: a request or response.
package javax.microedition.content;

public class Invocation {

    private final String id;
    private String[] args = new String[0];

    public Invocation(String url, String type, String ID, boolean responseRequired, String action) {
        id = ID;
    }

    public String getID() {
        return id;
    }

    public void setArgs(String[] args) {
        this.args = args == null ? new String[0] : args;
    }

    public String[] getArgs() {
        return args;
    }
}
