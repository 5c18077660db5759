// Stand-in for the UI engine host (Flutter's Android embedding, not served): an engine; connections holds its MessageTransport.
package unnamed;

public class EngineState {
    public final ConnectionHolder connections = new ConnectionHolder();
}
