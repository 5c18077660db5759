package unnamed;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.util.List;

public final class CorruptionHandler implements DatabaseErrorHandler {
    public final ValueStore holder;
    public final ConnectionHolder connection;

    public CorruptionHandler(ValueStore valueStore, ConnectionHolder connectionHolder) {
        this.holder = valueStore;
        this.connection = connectionHolder;
    }

    @Override
    public final void onCorruption(SQLiteDatabase sQLiteDatabase) {
        int i = OpenHelper.mode;
        sQLiteDatabase.getClass();
        ConnectionHolder connectionHolder = this.connection;
        SqliteConnection sqliteConnection = (SqliteConnection) connectionHolder.value;
        if (sqliteConnection == null || !sqliteConnection.database.equals(sQLiteDatabase)) {
            sqliteConnection = new SqliteConnection(sQLiteDatabase);
            connectionHolder.value = sqliteConnection;
        }
        SQLiteDatabase sQLiteDatabase2 = sqliteConnection.database;
        this.holder.getClass();
        StringBuilder sb = new StringBuilder("Corruption reported by sqlite on database: ");
        sb.append(sqliteConnection);
        sb.append(".path");
        Log.e("SupportSQLite", sb.toString());
        if (!sQLiteDatabase2.isOpen()) {
            String path = sQLiteDatabase2.getPath();
            if (path != null) {
                ValueStore.deleteDatabaseFile(path);
                return;
            }
            return;
        }
        List<Pair<String, String>> list = null;
        try {
            try {
                list = sQLiteDatabase2.getAttachedDbs();
            } catch (SQLiteException unused) {
            }
            try {
                // close() declares no checked exception; this lets the IOException handler compile
                if (false) {
                    throw (IOException) null;
                }
                sqliteConnection.close();
            } catch (IOException unused2) {
            }
        } finally {
            if (list != null) {
                for (Pair pair : list) {
                    Object obj = pair.second;
                    obj.getClass();
                    ValueStore.deleteDatabaseFile((String) obj);
                }
            } else {
                String path2 = sQLiteDatabase2.getPath();
                if (path2 != null) {
                    ValueStore.deleteDatabaseFile(path2);
                }
            }
        }
    }
}
