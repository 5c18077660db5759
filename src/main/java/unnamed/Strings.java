/*
 * Whitespace-aware trimming and blank checks, splitting on several delimiters, and null-tolerant
 * comparison.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Text helpers; whitespace is what Character.isWhitespace says. */
public final class Strings {
    /** The text without leading and trailing whitespace. */
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) start++;
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
        // Whitespace-only text leaves start equal to end and gives an empty sequence; "  ab "
        // gives start 2, end 4 and "ab".
        return text.subSequence(start, end);
    }

    /**
     * Splits at each occurrence of any of the delimiters, into at most limit parts (0: no limit);
     * the last part keeps the rest of the text.
     */
    public static List<String> split(CharSequence text, String[] delimiters, int limit) {
        String s = text.toString();
        List<String> parts = new ArrayList<>();
        int from = 0;
        // Stops after limit - 1 cuts, so the final part keeps the rest.
        while (limit == 0 || parts.size() < limit - 1) {
            int at = -1;
            String found = null;
            for (String d : delimiters) {
                int i = s.indexOf(d, from);
                // The earliest match wins; at the same index the delimiter listed first wins,
                // since only a strictly smaller index replaces it.
                if (i >= 0 && (at < 0 || i < at)) {
                    at = i;
                    found = d;
                }
            }
            if (found == null) break;
            parts.add(s.substring(from, at));
            from = at + found.length();
        }
        // The text after the last cut is always added, so "a,b;c" split on "," and ";" with limit
        // 2 gives "a" and "b;c".
        parts.add(s.substring(from));
        return parts;
    }

    public static boolean equalsIgnoreCase(String a, String b, boolean ignoreCase) {
        // Two nulls are equal; one null never equals a string.
        if (a == null || b == null) return a == b;
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    public static boolean isBlank(CharSequence text) {
        return trim(text).length() == 0;
    }
}
