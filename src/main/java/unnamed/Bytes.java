/*
 * Joins the hex text of each byte with a separator.
 */
package unnamed;

public final class Bytes {
    /** The formatted bytes joined by the separator; defaults is the caller's default-arguments mask. */
    public static String hexString(byte[] bytes, String separator, ByteFormatter formatter, int defaults) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // The separator goes only between items, so bytes 1 and -85 with ":" give "01:ab".
            if (i > 0) text.append(separator);
            text.append(formatter.format(bytes[i]));
        }
        return text.toString();
    }
}
