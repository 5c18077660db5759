/*
 * Sizes hash tables so a known number of entries fits.
 */
package unnamed;

public final class CollectionCapacity {
    /** A hash table capacity that holds size entries at the default load factor without growing. */
    public static int forSize(int size) {
        // Sizes 0 to 2 give 1 to 3.
        if (size < 3) return size + 1;
        // For example 12 entries give 12 / 0.75 + 1 = 17.
        if (size < (1 << 30)) return (int) (size / 0.75f + 1.0f);
        return Integer.MAX_VALUE;
    }
}
