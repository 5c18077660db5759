/*
 * A single mutable slot holding any object, filled by its opener.
 */
package unnamed;

/** A holder for a connection, set by whoever opens one. */
public final class ConnectionHolder {
    public Object value;
}
