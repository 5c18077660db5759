/*
 * One callback that moves a connection between two version numbers.
 */
package unnamed;

/** Applies the steps from one version to another on a connection. */
public interface ChunkedSink {
    void apply(ConnectionAdapter connection, int from, int to);
}
