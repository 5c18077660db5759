// Stand-in for the UI engine host (Flutter's Android embedding, not served): the engine's loader; appInfo is the EngineConfig it loaded.
package unnamed;

import android.content.Context;

public final class EngineLoader {
    public boolean initialized;
    public EngineConfig appInfo;

    /**
     * This loads nothing; Flutter's FlutterLoader loads the native library during initialization.
     */
    public void startInitialization(Context context) {
        appInfo = EngineConfig.instance();
    }

    public void ensureInitialized(Context context, String[] args) {
        initialized = true;
    }
}
