/*
 * Builds and throws an index error.
 */
package unnamed;

public final class ErrorUtil {
    /** Throws an IndexOutOfBoundsException whose message ends with the size. */
    public static void failIndex(int size, StringBuilder message) {
        // Appends to the caller's builder in place.
        throw new IndexOutOfBoundsException(message.append(size).toString());
    }
}
