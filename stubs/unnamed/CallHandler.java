// Stand-in for the UI engine host (Flutter's Android embedding, not served): a method channel's handler.
package unnamed;

public interface CallHandler {
    void onMethodCall(ChannelCall call, ChannelResult result);
}
