// Stand-in for the UI engine host (Flutter's Android embedding, not served): a host activity on the engine cached under
// getChannelName(); when isRecreatable() is false, saved state is not restored.
package unnamed;

import android.os.Bundle;

public abstract class PlatformActivity extends HostActivity {
    public abstract String getChannelName();

    public boolean isRecreatable() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(isRecreatable() ? savedState : null);
    }

    @Override
    protected EngineState provideEngine() {
        return EngineCache.shared().engines.get(getChannelName());
    }
}
