/*
 * Wraps an open SQLite connection for the version-step callback.
 */
package unnamed;

/** The connection as handed to a ChunkedSink. */
public final class ConnectionAdapter {
    public final SqliteConnection connection;

    public ConnectionAdapter(SqliteConnection connection) {
        this.connection = connection;
    }
}
