/*
 * Builds messages from a prefix and numbers.
 */
package unnamed;

public final class StringConcat {
    public static String appendInt(int value, String prefix) {
        return prefix + value;
    }

    public static String appendTwoInts(int first, int second, String prefix, String separator) {
        // (3, 4, "size ", "x") gives "size 3x4".
        return prefix + first + separator + second;
    }
}
