/*
 * Shows a page over the lock screen and reports its visibility to the platform layer. onCreate
 * sets show-when-locked, registers screenReceiver for user-present and screen on/off broadcasts,
 * and publishes the instance in EchoPlatform.lockActivity. onPause and onResume report visibility
 * on EchoPlatform.lockChannel. onDestroy unregisters the receiver and clears the static reference.
 */
package dev.xwp.echo;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

import unnamed.DismissAction;
import unnamed.DismissCallback;
import unnamed.EchoChannel;
import unnamed.EchoPlatform;
import unnamed.PlatformActivity;
import unnamed.PluginBinding;
import unnamed.ScreenStateReceiver;

public final class LockWordsActivity extends PlatformActivity {
    public static final int DEFAULT_FLAGS = 0;

    /**
     * True only between onResume and onPause.
     */
    public boolean visible;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    public final ScreenStateReceiver
        screenReceiver = new ScreenStateReceiver(this, 3);

    @Override
    public final boolean isRecreatable() {
        return false;
    }

    @Override
    public final String getChannelName() {
        return "echo_lock";
    }

    @Override
    public final void configureEngine(PluginBinding binding) {
        // Nothing to configure.
    }

    /**
     * On API 26+ with the keyguard locked, the system is asked to dismiss it and DismissCallback
     * wraps the action. Otherwise the action runs at once.
     */
    public final void dismissKeyguard() {
        DismissAction dismiss = new DismissAction(this, 5);
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && km.isKeyguardLocked())
            km.requestDismissKeyguard(
                this,
                new DismissCallback(dismiss)
            );
        else
            dismiss.execute();
    }

    @Override
    public final void onCreate(Bundle savedState) {
        EchoPlatform.showLockPage(this);
        super.onCreate(savedState);
        int api = Build.VERSION.SDK_INT;
        // API 27+ has setShowWhenLocked; older releases need the window flag instead.
        if (api >= Build.VERSION_CODES.O_MR1)
            setShowWhenLocked(true);
        else
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        IntentFilter f = new IntentFilter(Intent.ACTION_USER_PRESENT);
        f.addAction(Intent.ACTION_SCREEN_OFF);
        f.addAction(Intent.ACTION_SCREEN_ON);
        // API 33 added the exported/not-exported argument for runtime receivers; older releases
        // use the two-argument form.
        if (api >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(screenReceiver, f, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(screenReceiver, f);
        EchoPlatform.lockActivity = this;
    }

    @Override
    public final void onDestroy() {
        try {
            // Swallows the exception thrown when the receiver is not registered, so teardown
            // always reaches super.onDestroy.
            unregisterReceiver(screenReceiver);
        } catch (Exception ignored) {}

        // Identity check, so a newer instance that already replaced the reference is not cleared.
        if (EchoPlatform.lockActivity == this)
            EchoPlatform.lockActivity = null;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        visible = false;
        EchoChannel c = EchoPlatform.lockChannel;
        if (c != null) c.invokeMethod("visible", false, null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        visible = true;
        EchoPlatform.lockActivity = this;
        EchoChannel page = EchoPlatform.lockPageChannel;
        if (page != null) page.invokeMethod("shown", null, null);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Reports whether the screen is interactive rather than a plain true, so a resume with the
        // screen off still reports false.
        boolean interactive = pm.isInteractive();
        EchoChannel c = EchoPlatform.lockChannel;
        if (c != null) c.invokeMethod("visible", interactive, null);
    }
}
