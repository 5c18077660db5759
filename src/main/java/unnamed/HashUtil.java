/*
 * Folds a string's hash into a running hash: add, then multiply.
 */
package unnamed;

public final class HashUtil {
    public static int combine(int hash, int factor, String text) {
        // Hash 1, factor 31 and "a" (97) give (1 + 97) * 31 = 3038.
        return (hash + text.hashCode()) * factor;
    }
}
