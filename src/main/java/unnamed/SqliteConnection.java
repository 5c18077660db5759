package unnamed;

import android.database.sqlite.SQLiteDatabase;

/** An open SQLite database. */
public final class SqliteConnection {
    public final SQLiteDatabase database;

    public SqliteConnection(SQLiteDatabase database) {
        this.database = database;
    }

    public void close() {
        database.close();
    }

    @Override
    public String toString() {
        return database.toString();
    }
}
