// Stand-in for the UI engine host (Flutter's Android embedding, not served): the generated registrant of the app's plugins. The
// plugins are not in this code, so it attaches nothing.
package unnamed;

public final class PluginRegistrant {
    public static void register(EngineState engine, boolean lockPage) {
    }
}
