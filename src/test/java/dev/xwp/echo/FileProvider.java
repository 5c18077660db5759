/*
 * Hands out files on the local disk as content URIs. Every method reads only the URI it is given,
 * so the provider keeps no state and needs nothing beyond being registered under an authority.
 * Opening, typing and querying all take the file path straight from the URI path.
 */
package dev.xwp.echo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/** Serves content://files/<path>?type=<mime>: the file at <path>, its type, and its path as _data. */
public final class FileProvider extends ContentProvider {
  public boolean onCreate() { return true; }

  public String getType(Uri uri) { return uri.getQueryParameter("type"); }

  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    // Access is always read-only, whatever mode the caller asks for; a path with no file behind it
    // makes the open call throw FileNotFoundException.
    return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
  }

  public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
    // One column and one row, so a caller that reads _data gets back the absolute file path
    // itself.
    MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
    cursor.addRow(new Object[] { uri.getPath() });
    return cursor;
  }

  /**
   * Insert, delete and update change nothing: insert returns no URI and the others report zero
   * rows.
   */
  public Uri insert(Uri uri, ContentValues values) { return null; }

  public int delete(Uri uri, String selection, String[] args) { return 0; }

  public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
