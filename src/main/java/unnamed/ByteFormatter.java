/*
 * Formats single bytes as fixed-width hex.
 */
package unnamed;

/** Formats one byte; kind 5 gives two lower-case hex digits. */
public final class ByteFormatter {
    public final int kind;

    public ByteFormatter(int kind) {
        this.kind = kind;
    }

    public String format(byte value) {
        // Masking with 0xFF reads the byte as unsigned, so -1 prints "ff".
        return String.format("%02x", value & 0xFF);
    }
}
