/*
 * Drives EchoPlatform's lock-page feature as Dart would, over the echo/lock channel, then checks
 * the Android side effects: started activities, registered screen-on receivers, tones, vibration,
 * wake locks and the cached echo_lock engine. Each test instance launches its own MainActivity and
 * reaches Dart through DartSide helpers. EchoPlatform keeps its lock state in static fields and
 * the engine cache is shared, so resetStatics must run after every test; otherwise an armed
 * receiver or a live engine from one test would change the next.
 */
package dev.xwp.echo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;

import com.ryanheise.audioservice.AudioService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.EchoPlatform;
import unnamed.EmbeddedEngine;
import unnamed.EngineCache;
import unnamed.MessageTransport;
import unnamed.ScreenOnReceiver;

@RunWith(RobolectricTestRunner.class)
public class LockPageTest {
  /**
   * Field initialisers run once per test instance, so every test gets a freshly set-up activity,
   * and the transport and application are taken from it.
   */
  private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
  private final MessageTransport dart = DartSide.transport(main);
  private final Application app = main.getApplication();

  @After
  public void resetStatics() {
    // Every static the lock code can set is cleared here, including the cached instant-app answer
    // and the shared engine map.
    EchoPlatform.lockState = null;
    EchoPlatform.screenReceiver = null;
    EchoPlatform.lockArmed = false;
    EchoPlatform.lockChannel = null;
    EchoPlatform.lockPageChannel = null;
    EchoPlatform.lockActivity = null;
    EchoPlatform.appContext = null;
    EchoPlatform.instantAppCache = null;
    EngineCache.shared().engines.clear();
  }

  /**
   * Calls a method on echo/lock and fails, labelled with the method name, unless the platform side
   * answered and the method was implemented; only then is the answered value returned.
   */
  private Object lock(String method, Object arguments) {
    DartSide result = DartSide.call(dart, "echo/lock", method, arguments);
    assertTrue(method, result.answered && !result.notImplemented);
    return result.value;
  }

  private static MessageTransport lockEngine() {
    // The echo_lock entry exposes its transport through connections.value; this fails with a
    // NullPointerException when no lock engine has been started.
    return (MessageTransport) EngineCache.shared().engines.get("echo_lock").connections.value;
  }

  private static void idle(long millis) {
    // Advances the main looper's clock and runs the tasks that fall due within millis; idle(0)
    // runs only work that is already due, such as queued broadcasts.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  private int screenOnReceivers() {
    int count = 0;
    // Only ScreenOnReceiver instances are counted, so other receivers that match ACTION_SCREEN_ON
    // don't affect the arming checks.
    for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)))
      if (r instanceof ScreenOnReceiver) count++;
    return count;
  }

  private String nextStarted() {
    Intent intent = shadowOf(app).getNextStartedActivity();
    // Gives the short class name for explicit intents, the action for implicit ones such as
    // settings screens, and null when nothing was started; each call consumes one started intent.
    return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction();
  }

  @Test
  public void headphonesAreWiredBluetoothUsbOrBleOutputs() {
    AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
    // Each row lists output device types. The expected answer is true exactly when the row is
    // non-empty and its last type isn't the raw value 2, so the row that starts with 2 and ends
    // with a wired headset expects true.
    int[][] cases = { {}, { AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }, { 2, AudioDeviceInfo.TYPE_WIRED_HEADSET },
      { AudioDeviceInfo.TYPE_BLUETOOTH_A2DP }, { AudioDeviceInfo.TYPE_USB_HEADSET }, { AudioDeviceInfo.TYPE_BLE_HEADSET } };
    for (int[] types : cases) {
      List<AudioDeviceInfo> devices = new ArrayList<>();
      for (int type : types) devices.add(AudioDeviceInfoBuilder.newBuilder().setType(type).build());
      shadowOf(audio).setOutputDevices(devices);
      assertEquals(Arrays.toString(types), types.length > 0 && types[types.length - 1] != 2, lock("headphones", null));
    }
  }

  @Test
  public void armedLockPageOpensOnScreenOnAndClosesWithANullState() {
    Map<String, Object> state = Collections.singletonMap("word", "apple");
    lock("show", null);
    // Asking to show the page before any state is set starts nothing.
    assertNull(nextStarted());
    lock("state", state);
    lock("arm", true);
    EmbeddedEngine engine = (EmbeddedEngine) EngineCache.shared().engines.get("echo_lock");
    // Arming creates the echo_lock engine with lockMain as its Dart entrypoint.
    assertEquals("lockMain", engine.executor.entrypoint.function);
    List<String> page = DartSide.listen(lockEngine(), "echo/lockpage");
    // Arming a second time keeps the same engine and still leaves exactly one screen-on receiver,
    // so repeated arm calls don't pile up receivers.
    lock("arm", true);
    assertSame(engine, EngineCache.shared().engines.get("echo_lock"));
    assertEquals(1, screenOnReceivers());
    lock("state", state);
    // The page listener was attached after the first state call, so it holds only the second
    // state, forwarded as state={word=apple}.
    assertEquals("[state={word=apple}]", page.toString());
    // A screen-on while armed with state opens LockWordsActivity, and an explicit show opens it
    // again.
    broadcast(Intent.ACTION_SCREEN_ON);
    assertEquals(".LockWordsActivity", nextStarted());
    lock("show", null);
    assertEquals(".LockWordsActivity", nextStarted());
    ActivityController<LockWordsActivity> shown = Robolectric.buildActivity(LockWordsActivity.class).setup();
    lock("state", "not a map");
    // A state that isn't a map is forwarded as state=null; index 2 is used because index 1 holds
    // the notice sent when the activity was set up.
    assertEquals("state=null", page.get(2));
    // A null state also finishes the activity that is showing.
    assertTrue(shown.get().isFinishing());
    shown.pause().stop().destroy();
    assertNull(EchoPlatform.lockState);
    // The engine and the page channel are released only after a delay, which idle(800) gives time
    // to run; the state is already null at destroy.
    idle(800);
    assertNull(EngineCache.shared().engines.get("echo_lock"));
    assertNull(EchoPlatform.lockPageChannel);
    shown = Robolectric.buildActivity(LockWordsActivity.class).setup();
    // Disarming finishes a showing activity and unregisters the screen-on receiver, so a later
    // screen-on starts nothing.
    lock("arm", false);
    assertTrue(shown.get().isFinishing());
    assertEquals(0, screenOnReceivers());
    broadcast(Intent.ACTION_SCREEN_ON);
    assertNull(nextStarted());
  }

  @Test
  public void overlayDingBatteryAndPowerSaverCommands() {
    ShadowSettings.setCanDrawOverlays(true);
    // canOverlay mirrors the overlay permission, and requestOverlay opens the overlay-permission
    // settings screen.
    assertEquals(true, lock("canOverlay", null));
    lock("requestOverlay", null);
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted());
    ShadowToneGenerator.reset();
    // ding plays one tone of type 28 for 400 ms and vibrates for 300 ms.
    lock("ding", null);
    assertEquals(28, ShadowToneGenerator.getPlayedTones().get(0).type());
    assertEquals(Duration.ofMillis(400), ShadowToneGenerator.getPlayedTones().get(0).duration());
    assertEquals(300, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    // Runs whatever ding posted for later before the battery commands are checked.
    idle(800);
    PowerManager power = (PowerManager) main.getSystemService(Context.POWER_SERVICE);
    shadowOf(power).setIgnoringBatteryOptimizations(main.getPackageName(), true);
    assertEquals(true, lock("ignoringBattery", null));
    lock("requestIgnoreBattery", null);
    assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, nextStarted());
    // Once only the app-details page resolves, both requestIgnoreBattery and openPowerSaver fall
    // back to it.
    DartSide.onlyTheDetailsPageResolves(main);
    for (String method : new String[] { "requestIgnoreBattery", "openPowerSaver" }) {
      lock(method, null);
      assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted());
    }
  }

  @Test
  public void relaxWakeReleasesTheAudioServiceWakeLock() {
    // Creating AudioService takes a wake lock, and relaxWake releases it; after the service is
    // destroyed, relaxWake must still answer without throwing.
    ServiceController<AudioService> service = Robolectric.buildService(AudioService.class).create();
    PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
    assertTrue(wakeLock.isHeld());
    lock("relaxWake", null);
    assertFalse(wakeLock.isHeld());
    service.destroy();
    lock("relaxWake", null);
  }

  @Test
  public void platformHelpers() {
    // This wrapper's application context is itself rather than the app, which shows that setting
    // instantAppCache changes the answer for main without changing it for every context.
    Context other = new ContextWrapper(app) {
      public Context getApplicationContext() { return this; }
    };
    assertFalse(EchoPlatform.isInstantApp(main));
    EchoPlatform.instantAppCache = true;
    assertTrue(EchoPlatform.isInstantApp(main));
    assertFalse(EchoPlatform.isInstantApp(other));
    // Each EchoPlatform helper is applied to one builder, and the built notification is then
    // checked field by field.
    Notification.Builder builder = EchoPlatform.createNotificationBuilder(main, "words");
    EchoPlatform.clearBadgeIcon(builder);
    EchoPlatform.setColorizedFlag(builder, true);
    EchoPlatform.setGroupAlertBehavior(builder, Notification.GROUP_ALERT_SUMMARY);
    EchoPlatform.clearSettingsText(builder);
    EchoPlatform.setShortcutIdOf(builder, "today");
    EchoPlatform.setTimeoutAfterMillis(builder, 5000);
    Notification n = builder.build();
    assertEquals("words", n.getChannelId());
    assertEquals(Notification.BADGE_ICON_NONE, n.getBadgeIconType());
    assertTrue(n.extras.getBoolean(Notification.EXTRA_COLORIZED));
    assertEquals(Notification.GROUP_ALERT_SUMMARY, n.getGroupAlertBehavior());
    assertEquals("today", n.getShortcutId());
    assertEquals(5000, n.getTimeoutAfter());
    // A 2×2 bitmap is enough to check that createAdaptiveIcon yields an adaptive-bitmap icon.
    assertEquals(Icon.TYPE_ADAPTIVE_BITMAP, EchoPlatform.createAdaptiveIcon(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)).getType());
    List<String> received = new ArrayList<>();
    BroadcastReceiver receiver = new BroadcastReceiver() {
      public void onReceive(Context c, Intent i) { received.add(i.getAction()); }
    };
    // Delivery goes through the given main-looper handler, so idle(0) is needed to run it before
    // the check.
    EchoPlatform.registerReceiverCompat(main, receiver, new IntentFilter("ping"), new Handler(Looper.getMainLooper()));
    main.sendBroadcast(new Intent("ping"));
    idle(0);
    assertEquals("[ping]", received.toString());
    // startForegroundCompat must end up as a started service for AudioService.
    EchoPlatform.startForegroundCompat(main, new Intent(main, AudioService.class));
    assertEquals(AudioService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
  }

  private void broadcast(String action) {
    // Sends on the application context and then runs the looper, so receivers have handled the
    // broadcast before the caller asserts.
    app.sendBroadcast(new Intent(action));
    idle(0);
  }

  @Test
  public void lockWordsActivityReportsVisibilityAndServesTheLockPage() {
    // showLockPage starts the lock engine; one listener on its page channel and one on the main
    // echo/lock channel record what the activity sends each way.
    EchoPlatform.showLockPage(main);
    MessageTransport pageEngine = lockEngine();
    List<String> page = DartSide.listen(pageEngine, "echo/lockpage");
    List<String> lock = DartSide.listen(dart, "echo/lock");
    PowerManager power = (PowerManager) main.getSystemService(Context.POWER_SERVICE);
    // While the screen is not interactive, creating the activity sends visible=false on echo/lock
    // and shown=null on the page channel.
    shadowOf(power).setIsInteractive(false);
    ActivityController<LockWordsActivity> controller = Robolectric.buildActivity(LockWordsActivity.class).setup();
    LockWordsActivity activity = controller.get();
    assertSame(activity, EchoPlatform.lockActivity);
    assertEquals("[shown=null]", page.toString());
    assertEquals("[visible=false]", lock.toString());
    controller.pause();
    broadcast(Intent.ACTION_SCREEN_ON);
    shadowOf(power).setIsInteractive(true);
    controller.resume();
    broadcast(Intent.ACTION_SCREEN_OFF);
    broadcast(Intent.ACTION_USER_PRESENT);
    // Each event sends a new report: pause, and a screen-on while paused, give false; resume on an
    // interactive screen gives true; screen off gives false; user present gives true.
    assertEquals("[visible=false, visible=false, visible=false, visible=true, visible=false, visible=true]", lock.toString());
    EchoPlatform.lockState = Collections.singletonMap("n", 1);
    // The page's state call answers with EchoPlatform.lockState as it stands, and unknown page
    // methods are reported not implemented.
    assertEquals(EchoPlatform.lockState, DartSide.call(pageEngine, "echo/lockpage", "state", null).value);
    assertTrue(DartSide.call(pageEngine, "echo/lockpage", "other", null).notImplemented);
    KeyguardManager keyguard = (KeyguardManager) main.getSystemService(Context.KEYGUARD_SERVICE);
    shadowOf(keyguard).setKeyguardLocked(true);
    // While the keyguard is locked, dismiss doesn't finish the activity; it finishes only when the
    // keyguard reports unlocked, so dismissal goes through the keyguard.
    DartSide.call(pageEngine, "echo/lockpage", "dismiss", null);
    assertFalse(activity.isFinishing());
    shadowOf(keyguard).setKeyguardLocked(false);
    assertTrue(activity.isFinishing());
    controller.destroy();
    // Destroying the activity clears lockActivity; a new activity with no keyguard lock then
    // finishes as soon as dismiss is called.
    assertNull(EchoPlatform.lockActivity);
    LockWordsActivity unlocked = Robolectric.buildActivity(LockWordsActivity.class).setup().get();
    DartSide.call(pageEngine, "echo/lockpage", "dismiss", null);
    assertTrue(unlocked.isFinishing());
  }
}
