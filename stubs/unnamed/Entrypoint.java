// Stand-in for the UI engine host (Flutter's Android embedding, not served): a Dart entrypoint.
package unnamed;

public final class Entrypoint {
    public final String bundlePath;
    public final String function;

    public Entrypoint(String bundlePath, String function) {
        this.bundlePath = bundlePath;
        this.function = function;
    }
}
