/*
 * Checks MainActivity's platform channels from the Dart side. Most calls go to echo/clips:
 * clipboard, device hash, path resolution, all-files access, settings screens and restart. Shared
 * text and images are taken on request or pushed on echo/files, and echo/lock answers from launch.
 * Each test starts the activity under Robolectric, calls through DartSide, and reads either the
 * answer or the recorded effect: started activities, window flags, or files copied into the cache
 * dir. Content URIs come from FileProvider, registered when needed under the files authority.
 */
package dev.xwp.echo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.Permission;
import java.util.Collections;
import java.util.List;

import unnamed.MessageTransport;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private static ActivityController<MainActivity> start(Intent intent) {
    // setup() runs the activity through create and resume, so the channels are registered before
    // any call; a null intent gives a plain launch.
    return Robolectric.buildActivity(MainActivity.class, intent).setup();
  }

  private static MainActivity launch() {
    return start(null).get();
  }

  private static Object call(MainActivity host, String method, Object arguments) {
    // Calls a method on echo/clips and returns the value the platform answered with.
    return DartSide.call(DartSide.transport(host), "echo/clips", method, arguments).value;
  }

  private static Intent share(String type) {
    return new Intent(Intent.ACTION_SEND).setType(type);
  }

  private static String sha256Hex(String text) throws Exception {
    StringBuilder hex = new StringBuilder();
    // Lower-case hex with two digits per byte, so a SHA-256 digest becomes 64 characters.
    for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
      hex.append(String.format("%02x", b));
    return hex.toString();
  }

  private static File file(String name, String text) throws Exception {
    // A fresh temp directory on every call keeps short names like a and b.txt from clashing.
    File file = new File(Files.createTempDirectory("echo").toFile(), name);
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  private static Uri served(File file, String type) {
    Robolectric.setupContentProvider(FileProvider.class, "files");
    return Uri.parse("content://files" + file.getPath() + "?type=" + type);
  }

  @Test
  public void launchAnswersOnItsThreeChannels() {
    MessageTransport dart = DartSide.transport(launch());
    // A bare launch is enough for all three channels to answer: canOverlay is false without the
    // overlay permission, takeSharedText answers null, and an unknown method is reported not
    // implemented.
    assertEquals(false, DartSide.call(dart, "echo/lock", "canOverlay", null).value);
    DartSide files = DartSide.call(dart, "echo/files", "takeSharedText", null);
    assertTrue(files.answered && files.value == null);
    assertTrue(DartSide.call(dart, "echo/clips", "noSuchMethod", null).notImplemented);
  }

  @Test
  public void sharedTextIsTakenOnceAndANewIntentSendsIt() {
    ActivityController<MainActivity> controller = start(share("text/plain").putExtra(Intent.EXTRA_TEXT, " hi there "));
    MainActivity host = controller.get();
    // Shared text is trimmed and handed out once, then the answer is null.
    assertEquals("hi there", call(host, "takeSharedText", null));
    assertNull(call(host, "takeSharedText", null));
    List<String> sent = DartSide.listen(DartSide.transport(host), "echo/files");
    // After launch, new intents push text to Dart on echo/files instead of waiting to be taken:
    // PROCESS_TEXT sends its text, a blank share is dropped, and so only sharedText=word arrives.
    controller.newIntent(new Intent(Intent.ACTION_PROCESS_TEXT).putExtra(Intent.EXTRA_PROCESS_TEXT, "word"));
    controller.newIntent(share("text/plain").putExtra(Intent.EXTRA_TEXT, "   "));
    assertEquals(Collections.singletonList("sharedText=word"), sent);
  }

  @Test
  public void sharedImageIsCopiedWithTheExtensionOfItsType() throws Exception {
    File png = file("a", "png bytes");
    // The served file is named a, with no extension, so the .png suffix can only come from the
    // image/png type.
    ActivityController<MainActivity> controller = start(share("image/*").putExtra(Intent.EXTRA_STREAM, served(png, "image/png")));
    MainActivity host = controller.get();
    String path = (String) call(host, "takeSharedImage", null);
    assertTrue(path.endsWith(".png") && path.startsWith(host.getCacheDir().getPath()));
    assertEquals("png bytes", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    assertNull(call(host, "takeSharedImage", null));
    List<String> sent = DartSide.listen(DartSide.transport(host), "echo/files");
    // webp keeps .webp, gif is stored with .jpg, and a share with no stream sends nothing, which
    // is why exactly two messages arrive.
    controller.newIntent(share("image/webp").putExtra(Intent.EXTRA_STREAM, served(png, "image/webp")));
    controller.newIntent(share("image/gif").putExtra(Intent.EXTRA_STREAM, served(png, "image/gif")));
    controller.newIntent(share("image/png"));
    assertEquals(2, sent.size());
    assertTrue(sent.get(0).startsWith("sharedImage=") && sent.get(0).endsWith(".webp"));
    assertTrue(sent.get(1).endsWith(".jpg"));
  }

  @Test
  public void newClipIsTrimmedTextOfUpTo60CharactersOfferedOnce() {
    MainActivity host = launch();
    ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
    // Each row gives clip text and the expected answer: spaces are trimmed, 61 characters is over
    // the limit and gives null, and exactly 60 passes.
    for (String[] clip : new String[][] { { " apple ", "apple" }, { "x".repeat(61), null }, { "y".repeat(60), "y".repeat(60) } }) {
      ClipData data = ClipData.newPlainText("clip", clip[0]);
      // Advances Robolectric's clock by a second before each new clip is set.
      SystemClock.sleep(1000);
      clipboard.setPrimaryClip(data);
      assertEquals(clip[1], call(host, "takeNewClip", null));
      // A clip is offered only once; asking again before the clipboard changes gives null.
      assertNull(call(host, "takeNewClip", null));
    }
  }

  @Test
  public void deviceHashIsTheHashOfThePrefixedIdAndNullForBlankOrFakeIds() throws Exception {
    MainActivity host = launch();
    Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, " 1a2b3c ");
    // The id is trimmed and then hashed with the echo:v1: prefix, giving
    // sha256Hex("echo:v1:1a2b3c").
    assertEquals(sha256Hex("echo:v1:1a2b3c"), call(host, "deviceHash", null));
    Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "  ");
    // A blank id gives null, and so does the particular id set next.
    assertNull(call(host, "deviceHash", null));
    Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    assertNull(call(host, "deviceHash", null));
  }

  @Test
  public void resolvePathGivesReadableFilesBehindFileTreeDocumentAndContentUris() throws Exception {
    MainActivity host = launch();
    File file = file("b.txt", "text");
    // Files under Download/a on external storage back the primary-volume tree case.
    File tree = new File(Environment.getExternalStorageDirectory(), "Download/a");
    assertTrue(tree.mkdirs());
    IntentFilter documents = new IntentFilter("android.content.action.DOCUMENTS_PROVIDER");
    ComponentName downloads = new ComponentName(host, "Docs");
    // A documents-provider component with the downloads documents authority is registered for the
    // raw: document case.
    shadowOf(host.getPackageManager()).addProviderIfNotPresent(downloads).authority = "com.android.providers.downloads.documents";
    shadowOf(host.getPackageManager()).addIntentFilterForProvider(downloads, documents);
    // Each case pairs a URI with the path it must resolve to: a file URI, a missing file (null), a
    // primary-volume tree id, a raw: downloads document carrying the encoded absolute path, and a
    // FileProvider content URI.
    String[][] cases = {
      { Uri.fromFile(file).toString(), file.getPath() },
      { Uri.fromFile(new File(file.getParent(), "missing")).toString(), null },
      { "content://com.android.externalstorage.documents/tree/primary%3ADownload%2Fa", tree.getPath() },
      { "content://com.android.providers.downloads.documents/document/raw%3A" + Uri.encode(file.getPath()), file.getPath() },
      { served(file, "text/plain").toString(), file.getPath() },
    };
    for (String[] c : cases)
      assertEquals(c[0], c[1], call(host, "resolvePath", Collections.singletonMap("uri", c[0])));
    // A volume id other than primary goes under /storage with the part after the colon appended;
    // an id with no colon maps to the volume root.
    assertEquals("/storage/ABCD-1234/Music/x", MainActivity.treeIdToPath("ABCD-1234:Music/x"));
    assertEquals("/storage/ABCD-1234", MainActivity.treeIdToPath("ABCD-1234"));
  }

  private static void allFilesAccess(MainActivity host, int mode) {
    AppOpsManager appOps = host.getSystemService(AppOpsManager.class);
    // Sets the MANAGE_EXTERNAL_STORAGE app-op for this uid and package, which is what
    // hasAllFilesAccess reflects.
    shadowOf(appOps).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, Process.myUid(), host.getPackageName(), mode);
  }

  @Test
  public void allFilesAccessRequestIsAnsweredFromTheActivityResult() {
    ShadowEnvironment.addExternalDir("sdcard");
    MainActivity host = launch();
    MessageTransport dart = DartSide.transport(host);
    allFilesAccess(host, AppOpsManager.MODE_ERRORED);
    assertEquals(false, call(host, "hasAllFilesAccess", null));
    DartSide first = DartSide.call(dart, "echo/clips", "requestAllFilesAccess", null);
    // The first request opens the all-files-access settings screen for a result with request code
    // 4711 and is left unanswered.
    ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
    assertEquals(4711, started.requestCode);
    assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, started.intent.getAction());
    assertFalse(first.answered);
    // A second request while the first is pending makes the first one answer false, so only one
    // caller waits for the activity result.
    DartSide second = DartSide.call(dart, "echo/clips", "requestAllFilesAccess", null);
    assertEquals(false, first.value);
    allFilesAccess(host, AppOpsManager.MODE_ALLOWED);
    shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, null);
    // When the result arrives with access now allowed, the waiting call gets true; once access is
    // granted, a new request answers true straight away.
    assertEquals(true, second.value);
    assertEquals(true, call(host, "requestAllFilesAccess", null));
  }

  @Test
  public void keepScreenOnSetsTheFlagOnlyForTrue() {
    MainActivity host = launch();
    call(host, "keepScreenOn", true);
    assertTrue((host.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    // Only Boolean true sets FLAG_KEEP_SCREEN_ON; the string "true" leaves it cleared, so the
    // argument is not parsed from text.
    call(host, "keepScreenOn", "true");
    assertEquals(0, host.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  @Test
  public void settingsScreensFallBackToTheAppDetailsPage() {
    MainActivity host = launch();
    DartSide.onlyTheDetailsPageResolves(host);
    // With only the details page resolvable, each settings method answers null and opens
    // ACTION_APPLICATION_DETAILS_SETTINGS for the app's own package.
    for (String method : new String[] { "openAppPermissions", "openAutoStart", "openNotificationSettings" }) {
      assertNull(call(host, method, null));
      Intent opened = shadowOf(host).getNextStartedActivity();
      assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
      assertEquals("package:dev.xwp.echo", opened.getDataString());
    }
    ComponentName autoStart = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
    // Once this vendor auto-start activity exists in the package manager, openAutoStart opens it
    // directly instead of the details page.
    shadowOf(host.getPackageManager()).addActivityIfNotPresent(autoStart);
    call(host, "openAutoStart", null);
    assertEquals(autoStart, shadowOf(host).getNextStartedActivity().getComponent());
  }

  @Test
  @SuppressWarnings("removal")
  public void restartAppAnswersThenStartsTheLaunchIntentAndExits() {
    MainActivity host = launch();
    SecurityManager before = System.getSecurityManager();
    // checkExit throws with the status in its message, so System.exit surfaces as an exception the
    // test can inspect; every other permission check passes.
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission perm) {}

      public void checkExit(int status) {
        throw new SecurityException("exit " + status);
      }
    });
    DartSide result = new DartSide();
    try {
      // Calls callFromDart directly, so the result object can still be checked after the exit
      // exception has escaped.
      DartSide.transport(host).callFromDart("echo/clips", new unnamed.ChannelCall("restartApp", null), result);
      fail("the process did not exit");
    } catch (SecurityException expected) {
      assertEquals("exit 0", expected.getMessage());
    } finally {
      // Restores the previous manager even if the assertion fails, so later tests can exit
      // normally.
      System.setSecurityManager(before);
    }
    // The answer must already have been sent before exit was attempted.
    assertTrue(result.answered);
    Intent restarted = shadowOf(host).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), restarted.getComponent().getClassName());
    // The restart uses a MainActivity intent with CLEAR_TASK, so the old task is replaced.
    assertTrue((restarted.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
  }
}
