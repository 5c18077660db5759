// Stand-in for the UI engine host (Flutter's Android embedding, not served): what a plugin is handed: the engine.
package unnamed;

public final class PluginBinding {
    public final EngineState engine;

    public PluginBinding(EngineState engine) {
        this.engine = engine;
    }
}
