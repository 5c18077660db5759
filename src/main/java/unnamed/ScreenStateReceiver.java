/*
 * Forwards screen on, off and unlock broadcasts to the Dart side as "visible" calls about the page
 * it was built for.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dev.xwp.echo.LockWordsActivity;

/**
 * Reports the lock page's visibility on the lock channel: false when the screen goes off, the
 * page's own visibility when it comes on or the user unlocks.
 */
public final class ScreenStateReceiver extends BroadcastReceiver {
    public final LockWordsActivity page;
    public final int kind;

    public ScreenStateReceiver(LockWordsActivity page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The channel is read on each broadcast; before one is set, or with no action, the
        // broadcast is dropped.
        EchoChannel channel = EchoPlatform.lockChannel;
        String action = intent.getAction();
        if (channel == null || action == null) return;
        switch (action) {
            case Intent.ACTION_SCREEN_OFF:
                // Screen off always reports false, whatever the page's own flag says.
                channel.invokeMethod("visible", false, null);
                return;
            case Intent.ACTION_SCREEN_ON:
            case Intent.ACTION_USER_PRESENT:
                // Screen on and unlock fall through to one report of the page's own flag; other
                // actions send nothing.
                channel.invokeMethod("visible", page.visible, null);
        }
    }
}
