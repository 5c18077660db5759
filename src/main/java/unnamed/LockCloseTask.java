/*
 * Tidies lock-page state once the page is gone.
 */
package unnamed;

/**
 * When no lock page is up, drops the cached lock engine and its channel, so the next arm or show
 * starts a fresh one.
 */
public final class LockCloseTask implements Runnable {
    @Override
    public void run() {
        // A lock page still showing keeps its engine and channel.
        if (EchoPlatform.lockActivity != null) return;
        EngineCache.shared().engines.remove("echo_lock");
        EchoPlatform.lockPageChannel = null;
    }
}
