/*
 * Connects KeyguardManager's dismiss result to a DismissAction.
 */
package unnamed;

import android.app.KeyguardManager;

/** Runs the dismiss action when the system has dismissed the keyguard. */
public final class DismissCallback extends KeyguardManager.KeyguardDismissCallback {
    public final DismissAction action;

    public DismissCallback(DismissAction action) {
        this.action = action;
    }

    @Override
    public void onDismissSucceeded() {
        action.execute();
    }
}
