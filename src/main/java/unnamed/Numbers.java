/*
 * Parses text as a decimal int.
 */
package unnamed;

public final class Numbers {
    /** The decimal integer the text holds, or null when it holds none. */
    public static Integer parseIntOrNull(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
