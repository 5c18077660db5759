/*
 * Keeps the clips channel in a static field and forwards plugin registration.
 */
package unnamed;

/** Holds the clips channel and hands an engine to the plugins' registrant. */
public final class ChannelRegistry {
    public static EchoChannel clipsChannel;

    public static void register(PluginBinding binding, boolean lockPage) {
        // Only the binding's engine is passed on, with the lockPage switch.
        PluginRegistrant.register(binding.engine, lockPage);
    }
}
