// Stand-in for the UI engine host (Flutter's Android embedding, not served): the engine's messenger. Per channel it holds the
// Java side's handler and the Dart side's handler, set by whoever plays the Dart side (a test).
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class MessageTransport {
    private static final ChannelResult IGNORED = new ChannelResult() {
        public void success(Object result) {}

        public void notImplemented() {}
    };

    private final Map<String, CallHandler> javaHandlers = new HashMap<>();
    private final Map<String, CallHandler> dartHandlers = new HashMap<>();

    public void setHandler(String channel, CallHandler handler) {
        javaHandlers.put(channel, handler);
    }

    public void setDartHandler(String channel, CallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    /** A call from the Dart side reaches the Java handler, or is answered notImplemented. */
    public void callFromDart(String channel, ChannelCall call, ChannelResult result) {
        CallHandler handler = javaHandlers.get(channel);
        if (handler == null) result.notImplemented();
        else handler.onMethodCall(call, result);
    }

    /** A call from the Java side reaches the Dart handler, or is dropped when none listens. */
    public void callFromJava(String channel, ChannelCall call, ChannelResult result) {
        CallHandler handler = dartHandlers.get(channel);
        // With no Dart handler, the result is never called here; in Flutter, a call the Dart side
        // does not handle is answered with notImplemented.
        if (handler != null) handler.onMethodCall(call, result == null ? IGNORED : result);
    }
}
