/*
 * Wraps a byte array as a byte string starting at offset 0.
 */
package unnamed;

/** An immutable run of bytes backed by the whole array. */
public class LiteralByteString {
    protected final byte[] bytes;

    public LiteralByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte byteAt(int index) {
        // An index outside the array throws ArrayIndexOutOfBoundsException, just as
        // byteAtUnchecked does.
        return bytes[index];
    }

    public byte byteAtUnchecked(int index) {
        return bytes[index];
    }

    public int size() {
        return bytes.length;
    }

    public int getOffset() {
        return 0;
    }

    /** Copies the first count bytes to the start of target. */
    public void copyTo(byte[] target, int count) {
        // A count beyond either array makes System.arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(bytes, 0, target, 0, count);
    }
}
