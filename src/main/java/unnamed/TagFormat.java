/*
 * Renders MP4 box type tags as text.
 */
package unnamed;

public final class TagFormat {
    /** The four-character code of a box type, such as "isom" for 0x69736f6d. */
    public static String toTagString(int tag) {
        StringBuilder text = new StringBuilder(4);
        // Takes bytes from the highest down, one char each, so the text follows the byte order.
        for (int shift = 24; shift >= 0; shift -= 8) text.append((char) ((tag >>> shift) & 0xFF));
        return text.toString();
    }
}
