// Stand-in for the UI engine host (Flutter's Android embedding, not served): a method channel.
package unnamed;

public class PlatformChannel extends EchoChannel {
    public PlatformChannel(MessageTransport transport, String name) {
        super(transport, name);
    }
}
