// Stand-in for the UI engine host (Flutter's Android embedding, not served): the activity that hosts an engine. onCreate makes
// the engine (public, so the Dart side can reach its transport) and hands it to configureEngine.
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public abstract class HostActivity extends Activity {
    public EngineState engine;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        engine = provideEngine();
        configureEngine(new PluginBinding(engine));
    }

    protected EngineState provideEngine() {
        return new EmbeddedEngine(this, false);
    }

    public abstract void configureEngine(PluginBinding binding);
}
