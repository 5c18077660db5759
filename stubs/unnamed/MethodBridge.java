// Stand-in for the UI engine host (Flutter's Android embedding, not served): a method channel with a codec and a task queue.
package unnamed;

public class MethodBridge extends EchoChannel {
    /**
     * The codec and taskQueue are ignored here; Flutter's MethodChannel runs the handler on that
     * task queue.
     */
    public MethodBridge(MessageTransport transport, String name, CallCodec codec, Object taskQueue) {
        super(transport, name);
    }
}
