/*
 * A read-only map entry whose key and value are fixed at construction and returned as given.
 */
package unnamed;

import java.io.Serializable;

public final class ImmutableMapEntry extends MapEntryBase implements Serializable {
    public final Object key;
    public final Object value;

    public ImmutableMapEntry(Object key, Object value) {
        super(0);
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Object setValue(Object obj) {
        // Entries cannot change, so setValue always throws instead of returning an old value.
        throw new UnsupportedOperationException();
    }
}
