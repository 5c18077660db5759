/*
 * Deferred cleanup for a tone generator.
 */
package unnamed;

import android.media.ToneGenerator;

/** Releases the ToneGenerator that "ding" played. */
public final class IndexedRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public IndexedRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * The cast means target must be a ToneGenerator; anything else throws ClassCastException when
     * run.
     */
    @Override
    public void run() {
        ((ToneGenerator) target).release();
    }
}
