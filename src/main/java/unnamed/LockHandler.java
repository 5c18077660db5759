/*
 * Forwards lock channel calls with the context it was built with.
 */
package unnamed;

import android.content.Context;

/** Serves the "echo/lock" channel through EchoPlatform.handleCommand. */
public final class LockHandler implements CallHandler {
    public final Context context;

    public LockHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onMethodCall(ChannelCall call, ChannelResult result) {
        // Every call goes to the static handler with the stored context.
        EchoPlatform.handleCommand(context, call, result);
    }
}
