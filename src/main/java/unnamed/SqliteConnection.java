/*
 * Adapts an SQLiteDatabase to Closeable, so it works with try-with-resources and
 * Utils.closeSuppressed.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.IOException;

/** An open SQLite database. */
public final class SqliteConnection implements Closeable {
    public final SQLiteDatabase database;

    public SqliteConnection(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public void close() throws IOException {
        database.close();
    }

    @Override
    public String toString() {
        // Delegates to the database's own text.
        return database.toString();
    }
}
