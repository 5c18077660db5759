/*
 * Handles SQLite corruption reports from Android by logging them and deleting the affected
 * database files. The reported database is wrapped in a SqliteConnection cached in a shared
 * ConnectionHolder. A closed database has its own file deleted. For an open database, the handler
 * collects the attached database paths, closes the connection, and deletes those files.
 */
package unnamed;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

public final class CorruptionHandler implements DatabaseErrorHandler {
    public final ValueStore holder;
    public final ConnectionHolder connection;

    public CorruptionHandler(ValueStore valueStore, ConnectionHolder connectionHolder) {
        this.holder = valueStore;
        this.connection = connectionHolder;
    }

    @Override
    public final void onCorruption(SQLiteDatabase database) {
        Objects.requireNonNull(database);
        ConnectionHolder connectionHolder = this.connection;
        SqliteConnection sqliteConnection = (SqliteConnection) connectionHolder.value;
        // Reuses the cached connection only when it wraps this same database object; otherwise a
        // new wrapper replaces it in the holder, so later callers see it.
        if (sqliteConnection == null || !sqliteConnection.database.equals(database)) {
            sqliteConnection = new SqliteConnection(database);
            connectionHolder.value = sqliteConnection;
        }
        SQLiteDatabase db = sqliteConnection.database;
        Objects.requireNonNull(this.holder);
        StringBuilder sb = new StringBuilder("Corruption reported by sqlite on database: ");
        sb.append(sqliteConnection);
        sb.append(".path");
        Log.e("SupportSQLite", sb.toString());
        // A closed database cannot list its attached databases, so only its own path is deleted; a
        // null path means there is no file.
        if (!db.isOpen()) {
            String path = db.getPath();
            if (path != null) {
                ValueStore.deleteDatabaseFile(path);
                return;
            }
            return;
        }
        List<Pair<String, String>> list = null;
        try {
            try {
                // Must run before close, while the database can still be queried; on failure list
                // stays null and the fallback deletes the main path.
                list = db.getAttachedDbs();
            } catch (SQLiteException unused) {
            }
            try {
                sqliteConnection.close();
            } catch (IOException unused2) {
            }
        } finally {
            // Deletion sits in finally, so files are still removed if closing throws an unchecked
            // exception.
            if (list != null) {
                for (Pair<String, String> pair : list) {
                    ValueStore.deleteDatabaseFile(pair.second);
                }
            } else {
                String path2 = db.getPath();
                if (path2 != null) {
                    ValueStore.deleteDatabaseFile(path2);
                }
            }
        }
    }
}
