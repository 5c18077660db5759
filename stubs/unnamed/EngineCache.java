// Stand-in for the UI engine host (Flutter's Android embedding, not served): the process-wide cache of engines by id.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class EngineCache {
    private static final EngineCache SHARED = new EngineCache();

    public final Map<String, EngineState> engines = new HashMap<>();

    public static EngineCache shared() {
        return SHARED;
    }

    public void store(String id, EngineState engine) {
        engines.put(id, engine);
    }
}
