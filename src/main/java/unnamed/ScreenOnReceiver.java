/*
 * Opens the lock page when the screen turns on.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dev.xwp.echo.LockWordsActivity;

/** While the lock page is armed and has a state, the screen turning on opens it. */
public final class ScreenOnReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_SCREEN_ON.equals(intent.getAction())) return;
        // Both the armed flag and a state are needed; without either, nothing happens.
        if (!EchoPlatform.lockArmed || EchoPlatform.lockState == null) return;
        EchoPlatform.showLockPage(context);
        Intent page = new Intent(context, LockWordsActivity.class);
        // Starting from a non-activity context needs NEW_TASK; NO_ANIMATION shows the page without
        // a transition.
        page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // A failed start is swallowed so the broadcast finishes normally.
        try { context.startActivity(page); } catch (Exception e) {}
    }
}
