/*
 * Routes calls from MainActivity's two channels to its static handler.
 */
package unnamed;

import dev.xwp.echo.MainActivity;

/** Serves MainActivity's "echo/clips" (kind 0) and "echo/files" (kind 1) channels. */
public final class ChannelHandler implements CallHandler {
    public final MainActivity host;
    public final int kind;

    public ChannelHandler(MainActivity host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(ChannelCall call, ChannelResult result) {
        // Both kinds go to the same static MainActivity.handleMethodCall, with the host instance
        // passed along.
        MainActivity.handleMethodCall(host, call, result);
    }
}
