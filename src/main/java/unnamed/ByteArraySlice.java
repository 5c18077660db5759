/*
 * A byte-string view over one window of a larger array: every read adds offset to the index, and
 * size reports only the window length, not the whole array.
 */
package unnamed;

public final class ByteArraySlice extends LiteralByteString {
    public final int offset;
    public final int length;

    public ByteArraySlice(byte[] bytes, int offset, int length) {
        super(bytes);
        // Rejects a window that does not fit, given start offset, end offset + length and the
        // array length.
        Bounds.checkRange(offset, offset + length, bytes.length);
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final byte byteAt(int i) {
        int length = this.length;
        // Negative when i < 0 or i >= length.
        if ((length - (i + 1) | i) < 0) {
            // For length 5, i = 5 gives (5 - 6) | 5 = -1 and reaches the upper-bound message; i =
            // 4 gives 0 | 4 = 4 and reads bytes[offset + 4].
            if (i < 0) {
                throw new ArrayIndexOutOfBoundsException(StringConcat.appendInt(i, "Index < 0: "));
            }
            throw new ArrayIndexOutOfBoundsException(StringConcat.appendTwoInts(i, length, "Index > length: ", ", "));
        }
        return this.bytes[this.offset + i];
    }

    @Override
    public final void copyTo(byte[] bArr, int i) {
        // Copies i bytes starting at the window's offset into bArr from index 0.
        System.arraycopy(this.bytes, this.offset, bArr, 0, i);
    }

    @Override
    public final int getOffset() {
        return this.offset;
    }

    @Override
    public final byte byteAtUnchecked(int i) {
        // Skips the bounds check, so callers must keep i within 0..length-1.
        return this.bytes[this.offset + i];
    }

    @Override
    public final int size() {
        return this.length;
    }
}
