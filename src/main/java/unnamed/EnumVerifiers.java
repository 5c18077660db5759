/*
 * Holds a check for mode numbers.
 */
package unnamed;

import java.util.function.IntPredicate;

public final class EnumVerifiers {
    /** Accepts the mode numbers a message may carry. */
    public static final IntPredicate MODE_VERIFIER = mode -> mode > 0;
}
