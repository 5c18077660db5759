/*
 * Holds a property reference's receiver, owner class, name, signature and flags; subclasses
 * resolve it and supply a factory.
 */
package unnamed;

/** A reference to a property; a reference that is its own factory has no delegate. */
public abstract class PropertyRefBase implements CallableRef {
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;

    public PropertyRefBase(Object receiver, Class owner, String name, String signature, int flags) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }

    public abstract Object resolve(Object obj);

    public abstract CallableRef getFactory();

    /**
     * A factory that is this reference means there is no separate delegate, so it throws
     * UnsupportedOperationException naming the property; any other factory is returned.
     */
    public Object getDelegate() {
        CallableRef factory = getFactory();
        if (factory == this) throw new UnsupportedOperationException("No delegate for property " + name);
        return factory;
    }
}
