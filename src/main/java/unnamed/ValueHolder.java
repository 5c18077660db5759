/*
 * Captures a call's outcome in fields so it can be inspected afterwards.
 */
package unnamed;

/** Four loose values; as a ResultSink it keeps a result in third, an error in first, second and fourth. */
public final class ValueHolder implements ResultSink {
    public final int kind;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    public ValueHolder(int kind, boolean unused) {
        this.kind = kind;
    }

    @Override
    public void success(Object result) {
        // Leaves the error fields as they were.
        third = result;
    }

    @Override
    public void error(String code, String message, Object data) {
        // Leaves third as it was, so a holder used twice can keep both outcomes.
        first = code;
        second = message;
        fourth = data;
    }
}
