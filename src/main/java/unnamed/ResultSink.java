/*
 * Callback for an operation's outcome: a success value, or an error code, message and detail.
 */
package unnamed;

/** Receives an operation's result or error. */
public interface ResultSink {
    void success(Object result);

    void error(String code, String message, Object data);
}
