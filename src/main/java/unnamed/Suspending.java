/*
 * Continues a suspended call after its state was resumed.
 */
package unnamed;

import kotlin.ResultKt;

public final class Suspending {
    /**
     * Re-entered by a resumed ResumeState: clears its resumed mark and completes with the value it
     * was resumed with, or throws the failure it was resumed with.
     */
    public static Object call(Object a, Object b, Object c, Object d, ResumeState state) {
        // Clearing the top bit drops the resumed mark and keeps the label, so 0x80000002 becomes
        // 2.
        state.label &= Integer.MAX_VALUE;
        // Throws when input holds a failure.
        ResultKt.throwOnFailure(state.input);
        return state.input;
    }
}
