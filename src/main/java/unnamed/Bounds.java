/*
 * Checks a half-open index range against a size and names the first bound it breaks.
 */
package unnamed;

public final class Bounds {
    /** The length of the range [start, end) within size items; an IndexOutOfBoundsException if it is not within. */
    public static int checkRange(int start, int end, int size) {
        int length = end - start;
        // The OR is non-negative only when all four are, so one test covers start >= 0, end >=
        // start and end <= size; start 2, end 5, size 5 returns 3.
        if ((start | end | length | (size - end)) >= 0) return length;
        if (start < 0) throw new IndexOutOfBoundsException("Beginning index: " + start + " < 0");
        if (end < start)
            throw new IndexOutOfBoundsException("Beginning index larger than ending index: " + start + ", " + end);
        throw new IndexOutOfBoundsException("End index: " + end + " >= " + size);
    }
}
