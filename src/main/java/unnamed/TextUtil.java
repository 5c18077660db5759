/*
 * Helpers for prefix checks and for building messages.
 */
package unnamed;

public final class TextUtil {
    public static boolean startsWithIgnoreCase(String text, String prefix, boolean ignoreCase) {
        // A prefix longer than the text gives false rather than throwing.
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static StringBuilder builderOf(String before, int value, String after) {
        return new StringBuilder(before).append(value).append(after);
    }
}
