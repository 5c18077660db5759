// Stand-in for the UI engine host (Flutter's Android embedding, not served): the reply to one method call.
package unnamed;

public interface ChannelResult {
    void success(Object result);

    void notImplemented();
}
