/*
 * Hosts the embedded engine and exposes native helpers over method channels. configureEngine
 * creates the "echo/lock", "echo/clips" and "echo/files" channels, and handleMethodCall answers
 * the named methods: storage permission, restart, shared content, clipboard, screen wake, settings
 * shortcuts, device hash and URI-to-path resolution. Shared images and text from launch intents
 * are held in pendingImagePath and pendingText until the engine takes them. Intents that arrive
 * later are pushed through filesChannel instead. A pending all-files-access request is stored in
 * pendingResult and answered in onActivityResult under request code 4711.
 */
package dev.xwp.echo;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Objects;

import unnamed.ByteFormatter;
import unnamed.Bytes;
import unnamed.ChannelCall;
import unnamed.ChannelHandler;
import unnamed.ChannelRegistry;
import unnamed.ChannelResult;
import unnamed.ConnectionHolder;
import unnamed.EchoChannel;
import unnamed.EchoPlatform;
import unnamed.EngineState;
import unnamed.HostActivity;
import unnamed.LockHandler;
import unnamed.PluginBinding;
import unnamed.Strings;
import unnamed.TextUtil;
import unnamed.Utils;

public final class MainActivity extends HostActivity {
    public static final int NO_FLAGS = 0;

    /**
     * Set in configureEngine; onNewIntent pushes shared content through it only once it is
     * non-null.
     */
    public EchoChannel filesChannel;

    public String pendingImagePath;

    public String pendingText;

    /**
     * Holds at most one outstanding requestAllFilesAccess reply, answered in onActivityResult.
     */
    public ChannelResult pendingResult;

    public MainActivity() {
    }

    /**
     * Every case answers result exactly once and returns; any unknown method name falls through to
     * notImplemented.
     */
    public static void handleMethodCall(
        MainActivity host,
        ChannelCall call,
        ChannelResult result
    ) {
        switch (call.method) {
            case "hasAllFilesAccess":
                result.success(isAllFilesAccessGranted());
                return;

            case "requestAllFilesAccess": {
                if (isAllFilesAccessGranted()) {
                    result.success(true);
                    return;
                }
                // A second request while one is outstanding resolves the earlier caller with the
                // current state, so it is not left without a reply.
                if (host.pendingResult != null)
                    host.pendingResult.success(isAllFilesAccessGranted());
                host.pendingResult = result;
                try {
                    Intent intent =
                        new Intent(
                            Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                        ).setData(Uri.parse("package:" + host.getPackageName()));
                    // Request code 4711 is matched in onActivityResult. If this package-specific
                    // screen cannot start, the catch opens the general all-files-access list.
                    host.startActivityForResult(intent, 4711);
                } catch (Exception ignored) {
                    host.startActivityForResult(
                        new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION),
                        4711
                    );
                }
                return;
            }

            case "restartApp": {
                // Replies before the process exits, since no reply can be sent after exit(0).
                result.success(null);
                Intent intent =
                    host
                        .getPackageManager()
                        .getLaunchIntentForPackage(host.getPackageName());
                // Without a launch intent, the call has already succeeded and the app keeps
                // running.
                if (intent == null) return;
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                );
                host.startActivity(intent);
                Runtime.getRuntime().exit(0);
                return;
            }

            case "takeSharedText": {
                // Take-once semantics: the value is returned and then cleared, so a second call
                // yields null.
                result.success(host.pendingText);
                host.pendingText = null;
                return;
            }

            case "takeSharedImage": {
                result.success(host.pendingImagePath);
                host.pendingImagePath = null;
                return;
            }

            case "takeNewClip": {
                String text = null;
                // Every rejection breaks out of this label, leaving text null; any exception is
                // swallowed with the same result.
                read:
                try {
                    ClipboardManager cm = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipDescription description = cm.getPrimaryClipDescription();
                    if (
                        description == null
                            || !description.hasMimeType("text/*")
                    )
                        break read;
                    SharedPreferences prefs =
                        host.getSharedPreferences("echo_native", MODE_PRIVATE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Skip a clip whose timestamp was already handled.
                        long ts = description.getTimestamp();
                        // On API 26+ a clip is new only if its timestamp differs from the stored
                        // one. The timestamp is saved before the length check, so a rejected clip
                        // is never offered again.
                        if (ts == prefs.getLong("clipTs", 0L))
                            break read;
                        prefs.edit().putLong("clipTs", ts).apply();
                    }
                    ClipData clip = cm.getPrimaryClip();
                    String raw = null;
                    if (clip != null) {
                        ClipData.Item item = clip.getItemAt(0);
                        if (item != null) {
                            CharSequence chars = item.coerceToText(host);
                            if (chars != null) raw = chars.toString();
                        }
                    }
                    String trimmed = raw == null ? null : Strings.trim(raw).toString();
                    // Trimmed text must be 1 to 60 characters long; a 61-character clip yields
                    // null.
                    if (
                        trimmed == null
                            || trimmed.length() == 0
                            || trimmed.length() > 60
                    )
                        break read;
                    boolean changed;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        changed = true;
                    else {
                        // Without timestamps, compare against the last text handled.
                        String old = prefs.getString("clipText", null);
                        // Pre-API 26 falls back to text equality. The same text copied twice in a
                        // row is therefore reported only once.
                        changed = !trimmed.equals(old);
                        if (changed) prefs.edit().putString("clipText", trimmed).apply();
                    }
                    if (changed) text = trimmed;
                } catch (Exception ignored) {
                }
                result.success(text);
                return;
            }

            case "keepScreenOn": {
                // Only a Boolean true enables the flag; null or any other argument clears it.
                boolean keep = Objects.equals(call.arguments, true);
                if (keep) host.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                else host.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                result.success(null);
                return;
            }

            case "openAppPermissions": {
                try {
                    // Tries a vendor-specific permission editor first; any failure to start it
                    // falls back to the app's system details page.
                    host.startActivity(
                        new Intent("miui.intent.action.APP_PERM_EDITOR")
                            .setClassName(
                                "com.miui.securitycenter",
                                "com.miui.permcenter.permissions.PermissionsEditorActivity"
                            )
                            .putExtra("extra_pkgname", host.getPackageName())
                    );
                } catch (Exception ignored) {
                    host.startActivity(
                        new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + host.getPackageName())
                        )
                    );
                }
                result.success(null);
                return;
            }

            case "openAutoStart": {
                try {
                    // Same pattern as above: a vendor-specific auto-start screen, falling back to
                    // the app details page.
                    host.startActivity(
                        new Intent()
                            .setClassName(
                                "com.miui.securitycenter",
                                "com.miui.permcenter.autostart.AutoStartManagementActivity"
                            )
                    );
                } catch (Exception ignored) {
                    host.startActivity(
                        new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + host.getPackageName())
                        )
                    );
                }
                result.success(null);
                return;
            }

            case "openNotificationSettings": {
                try {
                    host.startActivity(
                        new Intent(
                            Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        ).putExtra(
                            Settings.EXTRA_APP_PACKAGE,
                            host.getPackageName()
                        )
                    );
                } catch (Exception ignored) {
                    host.startActivity(
                        new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + host.getPackageName())
                        )
                    );
                }
                result.success(null);
                return;
            }

            case "deviceHash": {
                String hash = null;
                try {
                    String androidId =
                        Settings.Secure.getString(
                            host.getContentResolver(),
                            Settings.Secure.ANDROID_ID
                        );
                    // A null ID becomes empty. The empty ID and one fixed ID value both skip
                    // hashing, and the call returns null.
                    String id = androidId == null
                        ? null
                        : Strings.trim(androidId).toString();
                    if (id == null) id = "";
                    boolean fake = id.equals("9774d56d682e549c");
                    if (id.length() != 0 && !fake) {
                        MessageDigest digest = MessageDigest.getInstance("SHA-256");
                        // SHA-256 over a prefixed UTF-8 string; the 32-byte digest is then
                        // formatted by Bytes.hexString.
                        byte[] bytes = ("echo:v1:" + id).getBytes(StandardCharsets.UTF_8);
                        byte[] out = digest.digest(bytes);
                        hash = Bytes.hexString(out, "", new ByteFormatter(5), 30);
                    }
                } catch (Exception ignored) {
                }
                result.success(hash);
                return;
            }

            case "resolvePath": {
                String path = null;
                String raw = (String) call.argument("uri");
                if (raw != null)
                    try {
                        Uri uri = Uri.parse(raw);
                        String next = null;
                        // Order matters: a file URI is used directly. Tree and document URIs are
                        // mapped to storage paths before a generic content URI falls back to the
                        // _data column.
                        if (Objects.equals(uri.getScheme(), "file")) next = uri.getPath();
                        else if (DocumentsContract.isTreeUri(uri))
                            next =
                                treeIdToPath(DocumentsContract.getTreeDocumentId(uri));
                        else if (DocumentsContract.isDocumentUri(host, uri))
                            next = host.getDocumentPath(uri);
                        else if (Objects.equals(uri.getScheme(), "content"))
                            next = host.getDataColumnPath(uri);
                        if (next != null) {
                            File file = new File(next);
                            // A path is returned only if it names an existing, readable file;
                            // otherwise the result is null.
                            if (file.exists() && file.canRead()) path = next;
                        }
                    } catch (Exception ignored) {
                    }
                result.success(path);
                return;
            }

        }
        result.notImplemented();
    }

    public static boolean isAllFilesAccessGranted() {
        // Before API 30 no such permission exists, so access counts as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager();
    }

    public static String treeIdToPath(String id) {
        // Splits at ":" with a limit of 2. For example, "primary:Download/a.txt" maps to the
        // external storage directory plus "Download/a.txt". "1234-ABCD:Pics" maps to
        // "/storage/1234-ABCD/Pics".
        List parts = Strings.split(id, new String[] { ":" }, 2);
        String volume = TextUtil.startsWithIgnoreCase(
                (String) parts.get(0),
                "primary",
                true
            )
            ? Environment.getExternalStorageDirectory().getPath()
            : "/storage/" + parts.get(0);
        // An ID without a colon has one part, so the path is the volume root itself.
        String path =
            1 < parts.size()
                ? (String) parts.get(1)
                : "";
        return new File(volume, path).getPath();
    }

    /**
     * Accepts only PROCESS_TEXT, or SEND with a text/ MIME type; other actions and null intents
     * give null.
     */
    public static String extractSharedText(Intent intent) {
        String kind = intent == null ? null : intent.getAction();
        String raw = null;
        if (kind != null) {
            switch (kind) {
                case Intent.ACTION_PROCESS_TEXT:
                    CharSequence chars = intent.getCharSequenceExtra(
                        Intent.EXTRA_PROCESS_TEXT
                    );
                    raw = chars == null ? null : chars.toString();
                    break;
                case Intent.ACTION_SEND:
                    String type = intent.getType();
                    if (type != null && type.startsWith("text/"))
                        raw = intent.getStringExtra(Intent.EXTRA_TEXT);
                    break;
            }
        }
        String text = raw == null ? null : Strings.trim(raw).toString();
        if (text == null || text.length() == 0) return null;
        // Clearing the action marks the intent consumed, so a later call on the same intent
        // returns null. It is cleared only when text was found.
        if (intent != null) intent.setAction(null);
        return text;
    }

    @Override
    public final void configureEngine(PluginBinding binding) {
        EngineState engine = binding.engine;
        // Channels share engine.connections. The lock channel is also published in EchoPlatform
        // for LockWordsActivity to report visibility.
        if (!Flags.registered) Utils.registerPlugins(binding);
        Context app = getApplicationContext();
        ConnectionHolder connections = engine.connections;
        EchoChannel lock = new EchoChannel(connections, "echo/lock");
        lock.setHandler(new LockHandler(app));
        EchoPlatform.lockChannel = lock;
        ChannelRegistry.register(binding, false);
        EchoChannel clips = new EchoChannel(connections, "echo/clips");
        clips.setHandler(new ChannelHandler(this, 0));
        ChannelRegistry.clipsChannel = clips;
        EchoChannel files = new EchoChannel(connections, "echo/files");
        files.setHandler(new ChannelHandler(this, 1));

        filesChannel = files;
    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // saveSharedImage runs first and clears the action of an image SEND, so extractSharedText
        // then finds no action and an image share never also yields text.
        pendingImagePath = saveSharedImage(getIntent());
        pendingText = extractSharedText(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike onCreate, nothing is stored here: with filesChannel still null, the shared
        // content is dropped.
        String path = saveSharedImage(intent);
        if (path != null && filesChannel != null)
            filesChannel.invokeMethod("sharedImage", path, null);
        String text = extractSharedText(intent);
        if (text != null && filesChannel != null)
            filesChannel.invokeMethod("sharedText", text, null);
    }

    @Override
    public final void onActivityResult(int request, int resultCode, Intent data) {
        // The reply reflects the current permission state, not resultCode, because the settings
        // screen does not report a useful result.
        if (request == 4711) {
            ChannelResult result = pendingResult;
            if (result != null)
                result.success(isAllFilesAccessGranted());
            // Cleared even when no result was pending, so a later request starts fresh.
            pendingResult = null;
            return;
        }
        super.onActivityResult(request, resultCode, data);
    }

    public final String getDocumentPath(Uri uri) throws IOException {
        String id = DocumentsContract.getDocumentId(uri);
        String authority = uri.getAuthority();
        if (authority != null)
            switch (authority) {
                case "com.android.externalstorage.documents":
                    // External-storage document IDs share the tree-ID format, for example
                    // "primary:DCIM/x.jpg".
                    return treeIdToPath(id);

                case "com.android.providers.downloads.documents":
                    // A "raw:" ID carries the file path after its 4-character prefix, for example
                    // "raw:/storage/emulated/0/Download/a.pdf".
                    if (id.startsWith("raw:"))
                        return id.substring(4);
                    Uri downloads =
                        ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(id)
                        );
                    return getDataColumnPath(downloads);

                case "com.android.providers.media.documents":
                    // Media IDs look like "image:42": the type chooses the collection and the
                    // number becomes the row ID appended to it.
                    List split = Strings.split(id, new String[] { ":" }, 2);
                    String type = (String) split.get(0);
                    Uri collection;
                    switch (type) {
                        case "video":
                            collection =
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            break;

                        case "audio":
                            collection =
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            break;

                        case "image":
                            collection =
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            break;

                        default:
                            collection =
                                MediaStore.Files.getContentUri(
                                    "external"
                                );
                            break;
                    }
                    Uri media =
                        ContentUris.withAppendedId(
                            collection,
                            Long.parseLong((String) split.get(1))
                        );
                    return getDataColumnPath(media);

            }
        // Unknown authorities, and a null authority, fall back to querying the URI directly.
        return getDataColumnPath(uri);
    }

    public final String getDataColumnPath(Uri uri) throws IOException {
        // Reads the _data column of the first row. The result is null when the query returns no
        // cursor, no rows or a null value.
        Cursor cursor = getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
        if (cursor != null) {
            String path;
            try {
                path = cursor.moveToFirst() ? cursor.getString(0) : null;
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    Utils.closeSuppressed(cursor, e);
                }
            }
            cursor.close();
            return path;
        }
        return null;
    }

    public final String saveSharedImage(Intent intent) {
        if (
            !Objects.equals(
                intent == null ? null : intent.getAction(),
                Intent.ACTION_SEND
            )
        )
            return null;
        String type = intent.getType();
        if (type == null || !type.startsWith("image/"))
            return null;
        // API 33 adds a typed getParcelableExtra; older releases need the untyped call and a cast.
        Uri uri =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class)
                : (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri == null) return null;
        // The action is cleared once a stream URI is found, even if the copy below fails, so the
        // intent is not processed twice.
        intent.setAction(null);
        try {
            String mime = getContentResolver().getType(uri);
            // Extension comes from the resolver's MIME type; unknown or missing types default to
            // ".jpg".
            String extension =
                mime == null
                    ? ".jpg"
                    : (switch (mime) {
                        case "image/webp" -> ".webp";
                        case "image/png" -> ".png";
                        default -> ".jpg";
                    });
            // The cache-dir name uses the current millisecond time, so each share gets its own
            // file.
            File out =
                new File(
                    getCacheDir(),
                    "shared_" + System.currentTimeMillis()
                        + extension
                );
            InputStream input = getContentResolver().openInputStream(uri);
            // A null stream returns before any output file is opened.
            if (input == null) return null;
            try {
                FileOutputStream output = new FileOutputStream(out);
                // Nested close-on-error blocks close the output and then the input, attaching
                // close failures to the original error.
                try {
                    Utils.copy(input, output);
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        Utils.closeSuppressed(output, e);
                    }
                }
                output.close();
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    Utils.closeSuppressed(input, e);
                }
            }
            input.close();
            return out.getPath();
        } catch (Exception ignored) {
            return null;
        }
    }
}
