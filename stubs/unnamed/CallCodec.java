// Stand-in for the UI engine host (Flutter's Android embedding, not served): the message codec; calls pass here as Java objects.
package unnamed;

public final class CallCodec {
    public static final CallCodec DEFAULT = new CallCodec();
}
