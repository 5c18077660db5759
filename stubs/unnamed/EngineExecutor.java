// Stand-in for the UI engine host (Flutter's Android embedding, not served): the Dart executor; it keeps the entrypoint it started.
package unnamed;

public final class EngineExecutor {
    public final MessageTransport messenger;
    public Entrypoint entrypoint;

    public EngineExecutor(MessageTransport messenger) {
        this.messenger = messenger;
    }

    /**
     * This only records the entrypoint; Flutter's DartExecutor starts running it in the Dart VM.
     */
    public void execute(Entrypoint entrypoint, Object arguments) {
        this.entrypoint = entrypoint;
    }
}
