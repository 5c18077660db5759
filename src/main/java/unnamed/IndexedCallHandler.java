/*
 * Answers the lock page engine's calls from EchoPlatform's shared lock state.
 */
package unnamed;

/** The lock page engine's "echo/lockpage" handler. */
public final class IndexedCallHandler implements CallHandler {
    public final int kind;

    public IndexedCallHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onMethodCall(ChannelCall call, ChannelResult result) {
        switch (call.method) {
            case "state":
                // Replies with whatever lockState holds, null included.
                result.success(EchoPlatform.lockState);
                return;
            case "dismiss":
                // With no lock activity open, dismiss does nothing but still replies success with
                // null.
                if (EchoPlatform.lockActivity != null) EchoPlatform.lockActivity.dismissKeyguard();
                result.success(null);
                return;
        }
        // Any other method name replies not-implemented.
        result.notImplemented();
    }
}
