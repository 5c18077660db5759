package unnamed;

/** A byte array read big-endian from a position. */
public final class r41 {
    public final byte[] a;
    private int position;

    public r41(int size) {
        a = new byte[size];
    }

    /** Moves to a position. */
    public void M(int position) {
        this.position = position;
    }

    /** Skips bytes. */
    public void N(int count) {
        position += count;
    }

    /** The next four bytes as an int. */
    public int m() {
        int value = 0;
        for (int i = 0; i < 4; i++) value = (value << 8) | (a[position++] & 0xFF);
        return value;
    }

    /** The next unsigned 32-bit value, as an int. */
    public int D() {
        return m();
    }

    /** The next unsigned 32-bit value, as a long. */
    public long B() {
        return m() & 0xFFFFFFFFL;
    }

    /** The next unsigned 64-bit value, as a long. */
    public long F() {
        return (B() << 32) | B();
    }
}
