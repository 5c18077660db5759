// Stand-in for the UI engine host (Flutter's Android embedding, not served): the embedding's own channel handlers; kind 8 is
// the back-gesture channel's, which answers every call with success(null).
package unnamed;

public final class CallHandlerImpl implements CallHandler {
    public final int kind;

    public CallHandlerImpl(int kind) {
        this.kind = kind;
    }

    @Override
    public void onMethodCall(ChannelCall call, ChannelResult result) {
        result.success(null);
    }
}
