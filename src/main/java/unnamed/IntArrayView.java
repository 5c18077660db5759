/*
 * A read-only window over a possibly longer int array, with equality and hashing on the window
 * alone.
 */
package unnamed;

import java.util.Arrays;

/** The first length values of an int array, compared by content. */
public final class IntArrayView {
    public static final IntArrayView EMPTY = new IntArrayView(0, new int[0]);

    public final int length;
    private final int[] values;

    /**
     * The array is kept as given, not copied.
     */
    public IntArrayView(int length, int[] values) {
        this.length = length;
        this.values = values;
    }

    public int get(int index) {
        // Checking against length, not the array's size, rejects indexes past the view; index 3 of
        // a length-3 view throws.
        Bounds.checkRange(index, index + 1, length);
        return values[index];
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IntArrayView)) return false;
        IntArrayView other = (IntArrayView) obj;
        // Only the first length elements compare, so {1,2,9} and {1,2}, both with length 2, are
        // equal.
        return Arrays.equals(values, 0, length, other.values, 0, other.length);
    }

    @Override
    public int hashCode() {
        // Hashing a copy of just those elements keeps hashCode in line with equals.
        return Arrays.hashCode(Arrays.copyOf(values, length));
    }
}
