// Stand-in for the UI engine host (Flutter's Android embedding, not served): a named method channel on the engine's transport.
package unnamed;

public class EchoChannel {
    public final MessageTransport transport;
    public final String name;

    public EchoChannel(MessageTransport transport, String name) {
        this.transport = transport;
        this.name = name;
    }

    public EchoChannel(ConnectionHolder messenger, String name) {
        this((MessageTransport) messenger.value, name);
    }

    public void setHandler(CallHandler handler) {
        transport.setHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments, ChannelResult result) {
        transport.callFromJava(name, new ChannelCall(method, arguments), result);
    }
}
