/*
 * Declares one bulk read into a range of a target array.
 */
package unnamed;

/** A source of bytes. */
public interface ByteInput {
    boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput);
}
