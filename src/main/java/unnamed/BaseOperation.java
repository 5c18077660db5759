/*
 * An abstract operation in a batch; subclasses supply its method name, named arguments, result
 * sink and success state, and kind is fixed at construction.
 */
package unnamed;

/** One operation of a batch of method calls. */
public abstract class BaseOperation {
    public final int kind;

    public BaseOperation(int kind) {
        this.kind = kind;
    }

    public abstract Object getArgument(String key);

    public abstract String getMethod();

    public abstract boolean isSuccess();

    public abstract ResultSink getResult();

    public abstract boolean hasTransactionId();
}
