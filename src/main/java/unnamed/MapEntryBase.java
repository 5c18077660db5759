/*
 * Gives subclasses Map.Entry equality, hashing and text from getKey and getValue alone.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

/** A Map.Entry with the equality, hash and text that Map.Entry specifies. */
public abstract class MapEntryBase implements Map.Entry {
    public final int kind;

    public MapEntryBase(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean equals(Object obj) {
        // Any Map.Entry compares, not only subclasses, so this equals a HashMap entry with the
        // same key and value.
        if (!(obj instanceof Map.Entry)) return false;
        Map.Entry other = (Map.Entry) obj;
        return Objects.equals(getKey(), other.getKey()) && Objects.equals(getValue(), other.getValue());
    }

    @Override
    public int hashCode() {
        // XOR of the two hashes with null as 0, so key "a" with a null value hashes to 97.
        return Objects.hashCode(getKey()) ^ Objects.hashCode(getValue());
    }

    @Override
    public String toString() {
        return getKey() + "=" + getValue();
    }
}
