// Stand-in for the UI engine host (Flutter's Android embedding, not served): an engine with its Dart executor (no Dart VM here).
package unnamed;

import android.content.Context;

public class EmbeddedEngine extends EngineState {
    public final EngineExecutor executor;

    /**
     * Both arguments are ignored; Flutter's FlutterEngine loads the native engine and registers
     * the generated plugins when the flag is true.
     */
    public EmbeddedEngine(Context context, boolean automaticallyRegisterPlugins) {
        MessageTransport transport = new MessageTransport();
        connections.value = transport;
        executor = new EngineExecutor(transport);
    }
}
