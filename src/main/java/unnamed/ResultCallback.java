/*
 * Callback for received bytes, a Result, and completion; onBytes may throw.
 */
package unnamed;

public interface ResultCallback {
    void onBytes(byte[] bytes) throws Exception;

    void onComplete();

    void onResult(Result result);
}
