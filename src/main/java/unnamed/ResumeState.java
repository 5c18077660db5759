/*
 * Continuation that stores the resume value and re-enters Suspending.call with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeState extends ContinuationImpl {
    public Object result;
    public ContinuationFrame frame;
    public Object context;
    public Object input;
    public int label;

    public ResumeState(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Sets the sign bit of label and keeps its lower bits; this is then the only non-null
        // argument passed.
        this.label |= Integer.MIN_VALUE;
        return Suspending.call(null, null, null, null, this);
    }
}
