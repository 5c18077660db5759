// Stand-in for the UI engine host (Flutter's Android embedding, not served): one method call with its arguments.
package unnamed;

import java.util.Map;

public final class ChannelCall {
    public final String method;
    public final Object arguments;

    public ChannelCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** Reads one entry of a Map argument; null when the arguments are not a Map. */
    public Object argument(String key) {
        // Arguments that are not a Map give null here, where Flutter's MethodCall.argument throws
        // a ClassCastException.
        return arguments instanceof Map ? ((Map) arguments).get(key) : null;
    }
}
