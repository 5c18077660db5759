/*
 * Immutable four-part key built from a ValueHolder, with equality and hashing over all four parts.
 */
package unnamed;

import java.util.Objects;

public final class CompositeKey {
    public final KeyConfig config;
    public final IntArrayView params;
    public final KeyState state;
    public final KeyExtras extras;

    /**
     * Casts the holder's four slots in order, so a slot of the wrong type fails here with
     * ClassCastException.
     */
    public CompositeKey(ValueHolder holder) {
        this.config = (KeyConfig) holder.first;
        this.params = (IntArrayView) holder.second;
        this.state = (KeyState) holder.third;
        this.extras = (KeyExtras) holder.fourth;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompositeKey)) {
            return false;
        }
        CompositeKey other = (CompositeKey) obj;
        // config and state are dereferenced and must be non-null, while params and extras may be
        // null.
        return this.config.equals(other.config) && Objects.equals(this.params, other.params) && this.state.equals(other.state) && Objects.equals(this.extras, other.extras);
    }

    @Override
    public final int hashCode() {
        // Example: config hash 1, null params, state hash 2 and null extras give (961+0)*31=29791,
        // then (2+29791)*31=923583.
        int hashCode = ((this.config.hashCode() * 31 * 31) + (this.params == null ? 0 : this.params.hashCode())) * 31;
        int hashCode2 = (this.state.hashCode() + hashCode) * 31;
        return hashCode2 + (this.extras != null ? this.extras.hashCode() : 0);
    }
}
