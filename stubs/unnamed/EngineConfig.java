// Stand-in for the UI engine host (Flutter's Android embedding, not served): the engine's settings: its loader and asset bundle path.
package unnamed;

public final class EngineConfig {
    private static final EngineConfig INSTANCE = new EngineConfig();

    public final EngineLoader loader = new EngineLoader();
    public final String bundlePath = "flutter_assets";

    public static EngineConfig instance() {
        return INSTANCE;
    }
}
