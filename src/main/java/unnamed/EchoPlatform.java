/*
 * Answers platform-channel method calls with device and lock-page operations: headphone detection,
 * arming a screen-on receiver, showing or closing a lock page, overlay and battery-optimization
 * permissions, a beep with vibration, and releasing the audio service's wake lock. handleCommand
 * switches on the method name and replies once through the result for every known name. Lock
 * behavior runs through shared static fields: lockState holds the latest state map, screenReceiver
 * and lockArmed track arming, and showLockPage starts a second engine running lockMain, cached as
 * echo_lock, whose lockpage channel gets state updates. The other static helpers wrap single
 * framework calls or cache the instant-app check.
 */
package unnamed;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

import com.ryanheise.audioservice.AudioService;

import dev.xwp.echo.LockWordsActivity;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.Map;

public abstract class EchoPlatform {
    /**
     * Latest map from the state command; null means nothing to show, which makes show a no-op.
     */
    public static Map lockState;
    /**
     * Kept so the next arm call can unregister it before registering a replacement.
     */
    public static ScreenOnReceiver screenReceiver;
    public static boolean lockArmed;
    public static EchoChannel lockChannel;

    /**
     * Each case replies and returns, so notImplemented runs only when call.method matches no case.
     */
    public static void handleCommand(Context context, ChannelCall call, ChannelResult result) {
        Object argument = call.arguments;
        switch (call.method) {
            case "headphones":
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // 有线耳麦、有线耳机、蓝牙 A2DP、USB 耳机；API 31 起另含 BLE 耳机。
                Integer[] headphoneTypes = {AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, AudioDeviceInfo.TYPE_USB_HEADSET};
                LinkedHashSet set = new LinkedHashSet<>(CollectionCapacity.forSize(4));
                for (int i = 0; i < 4; i++) {
                    set.add(headphoneTypes[i]);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    set.add(AudioDeviceInfo.TYPE_BLE_HEADSET);
                }
                AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
                boolean connected = false;
                for (AudioDeviceInfo device : devices) {
                    // getType() is boxed to Integer here, so contains matches the set's entries;
                    // an empty device list leaves connected false.
                    if (set.contains(device.getType())) {
                        connected = true;
                        break;
                    }
                }
                result.success(connected);
                return;
            case "arm":
                // Any argument other than Boolean.TRUE, including null, disarms.
                final boolean arm = Boolean.TRUE.equals(argument);
                // The old receiver is dropped before anything else so repeated arm calls do not
                // stack receivers; a failed unregister is swallowed.
                if (screenReceiver != null) { try { context.unregisterReceiver(screenReceiver); } catch (Exception e) {} }
                screenReceiver = null;
                lockArmed = arm;
                if (arm) {
                    // Starts the lock engine before listening for screen-on; showLockPage returns
                    // at once if one is already cached.
                    showLockPage(context);
                    ScreenOnReceiver receiver = new ScreenOnReceiver();
                    IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
                    // From API 33 a flag is required, and RECEIVER_NOT_EXPORTED limits delivery to
                    // system and same-app broadcasts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        context.registerReceiver(receiver, filter);
                    }
                    screenReceiver = receiver;
                } else {
                    // Disarming finishes any open lock activity now and posts a LockCloseTask to
                    // the main looper 800 ms later.
                    if (lockActivity != null) lockActivity.finish();
                    new Handler(Looper.getMainLooper()).postDelayed(new LockCloseTask(), 800L);
                }
                result.success(null);
                return;
            case "show":
                // Without a stored state, show only replies.
                if (lockState != null) {
                    showLockPage(context);
                    Intent intent = new Intent(context, LockWordsActivity.class);
                    // NEW_TASK is required because context need not be an Activity; a failed start
                    // is ignored and the call still succeeds.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    try { context.startActivity(intent); } catch (Exception e) {}
                }
                result.success(null);
                return;
            case "state":
                // Anything that is not a Map, null included, is stored as null.
                final Map state = argument instanceof Map ? (Map) argument : null;
                lockState = state;
                // The new state reaches the lock page, with no reply callback, before any closing
                // below.
                if (lockPageChannel != null) lockPageChannel.invokeMethod("state", state, null);
                // A null state closes the lock page the same way disarming does.
                if (state == null) {
                    if (lockActivity != null) lockActivity.finish();
                    new Handler(Looper.getMainLooper()).postDelayed(new LockCloseTask(), 800L);
                }
                result.success(null);
                return;
            case "canOverlay":
                result.success(Settings.canDrawOverlays(context));
                return;
            case "requestOverlay":
                try {
                    // Opens the overlay permission screen for this package; the reply does not
                    // wait for the user's choice.
                    context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception e) {}
                result.success(null);
                return;
            case "ding":
                try {
                    // Tone on the music stream at volume 90 of ToneGenerator's 0 to 100 range for
                    // 400 ms; the generator goes to an IndexedRunnable posted 800 ms later, after
                    // the tone ends.
                    ToneGenerator generator = new ToneGenerator(AudioManager.STREAM_MUSIC, 90);
                    generator.startTone(ToneGenerator.TONE_PROP_BEEP2, 400);
                    new Handler(Looper.getMainLooper()).postDelayed(new IndexedRunnable(generator, 21), 800L);
                } catch (Exception e) {}
                // Vibration has its own try so a tone failure does not skip it.
                try {
                    Object systemService = context.getSystemService(Context.VIBRATOR_SERVICE);
                    Vibrator vibrator = systemService instanceof Vibrator ? (Vibrator) systemService : null;
                    // VibrationEffect exists from API 26; older versions use the duration
                    // overload, and a missing vibrator skips both.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (vibrator != null) vibrator.vibrate(VibrationEffect.createOneShot(300L, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        if (vibrator != null) vibrator.vibrate(300L);
                    }
                } catch (Exception e) {}
                result.success(null);
                return;
            case "ignoringBattery":
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                result.success(powerManager.isIgnoringBatteryOptimizations(context.getPackageName()));
                return;
            case "requestIgnoreBattery":
                try {
                    // If no activity takes the exemption request, the app details screen opens
                    // instead.
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    openAppSettings(context);
                }
                result.success(null);
                return;
            case "openPowerSaver":
                boolean opened = false;
                try {
                    // Tries a vendor power-saving screen by explicit component with this package's
                    // name and a label; any failure, such as the component not existing, falls
                    // back to app details.
                    Intent intent = new Intent().setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"))
                            .putExtra("package_name", context.getPackageName())
                            .putExtra("package_label", "Echo")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    opened = true;
                } catch (Exception ignored) {}
                if (!opened) openAppSettings(context);
                result.success(null);
                return;
            case "relaxWake":
                // 通过反射释放 AudioService 实例持有的 wakeLock。
                try {
                    // The static instance field is read with a null receiver; a missing field or
                    // access failure lands in the catch and the call still succeeds.
                    Field instanceField = AudioService.class.getDeclaredField("instance");
                    instanceField.setAccessible(true);
                    Object service = instanceField.get(null);
                    if (service != null) {
                        Field wakeField = AudioService.class.getDeclaredField("wakeLock");
                        wakeField.setAccessible(true);
                        Object wake = wakeField.get(service);
                        if (wake instanceof PowerManager.WakeLock) {
                            PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) wake;
                            // Checking isHeld first avoids releasing an unheld lock, which throws
                            // for reference-counted locks.
                            if (wakeLock.isHeld()) wakeLock.release();
                        }
                    }
                } catch (Exception e) {}
                result.success(null);
                return;
        }
        result.notImplemented();
    }

    /**
     * Failures are swallowed, so callers cannot tell whether the screen opened.
     */
    public static void openAppSettings(Context context) {
        try {
            Intent detail = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(detail);
        } catch (Exception e) {}
    }

    /**
     * Application context the cached answer belongs to, compared by identity.
     */
    public static Context appContext;
    public static Boolean instantAppCache;

    /** 是否运行于即时应用；结果按 application Context 缓存。 */
    public static synchronized boolean isInstantApp(Context c) {
        Context app = c.getApplicationContext();
        // Reuses the cache only when the same application Context asks again; any other context
        // recomputes and replaces both fields.
        if (appContext != null && appContext == app && instantAppCache != null) return instantAppCache;
        instantAppCache = null;

        // API 26 and up ask the package manager; older versions take the presence of the
        // instant-apps runtime class as the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            instantAppCache = app.getPackageManager().isInstantApp();
        } else {
            try {
                c.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                instantAppCache = true;
            } catch (ClassNotFoundException e) {
                instantAppCache = false;
            }
        }
        appContext = app;
        return instantAppCache;
    }

    /**
     * Each wrapper below calls one framework method from API 26 directly.
     */
    public static Icon createAdaptiveIcon(Bitmap b) {
        return Icon.createWithAdaptiveBitmap(b);
    }

    public static Intent registerReceiverCompat(Context c, BroadcastReceiver r, IntentFilter f, Handler h) {
        // No broadcast permission and flags 0; delivery runs on the given Handler's thread.
        return c.registerReceiver(r, f, null, h, 0);
    }

    /**
     * The started service must then call startForeground within the system's time limit.
     */
    public static void startForegroundCompat(Context c, Intent i) {
        c.startForegroundService(i);
    }

    public static Notification.Builder createNotificationBuilder(Context c, String channelId) {
        return new Notification.Builder(c, channelId);
    }

    public static void clearBadgeIcon(Notification.Builder b) {
        b.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    public static void setColorizedFlag(Notification.Builder b, boolean value) {
        b.setColorized(value);
    }

    public static void setGroupAlertBehavior(Notification.Builder b, int value) {
        b.setGroupAlertBehavior(value);
    }

    public static void clearSettingsText(Notification.Builder b) {
        b.setSettingsText(null);
    }

    public static void setShortcutIdOf(Notification.Builder b, String id) {
        b.setShortcutId(id);
    }

    public static void setTimeoutAfterMillis(Notification.Builder b, long ms) {
        b.setTimeoutAfter(ms);
    }

    public static PlatformChannel mainChannel;
    /**
     * Created by showLockPage and used by state to forward each new map; null before the first
     * lock engine starts.
     */
    public static PlatformChannel lockPageChannel;
    public static LockWordsActivity lockActivity;

    public static void showLockPage(Context context) {
        // 已缓存的锁页引擎不再重复创建。
        if (EngineCache.shared().engines.get("echo_lock") != null) return;
        Context appCtx = context.getApplicationContext();
        EngineLoader loader = EngineConfig.instance().loader;
        // Loader setup runs only when not yet done, and must come before loader.appInfo.bundlePath
        // is read below.
        if (!loader.initialized) { loader.startInitialization(appCtx); loader.ensureInitialized(appCtx, null); }
        EmbeddedEngine engine = new EmbeddedEngine(appCtx, false);
        PluginRegistrant.register(engine, true);
        // Replaces any earlier lockPageChannel with one bound to this engine's messenger.
        lockPageChannel = new PlatformChannel(engine.executor.messenger, "echo/lockpage");
        lockPageChannel.setHandler(new IndexedCallHandler(11));
        // 以 lockMain 为入口启动独立引擎，并以 echo_lock 缓存。
        engine.executor.execute(new Entrypoint(loader.appInfo.bundlePath, "lockMain"), null);
        // Stored last, so the check at the top only sees an engine that was already started.
        EngineCache.shared().store("echo_lock", engine);
    }
}
