/*
 * Property reference that routes resolve through get and forwards invokeDelegate to the
 * PropertyAccessor returned by getDelegate.
 */
package unnamed;

public class DelegatingLookup extends PropertyRefBase implements PropertyAccessor {
    public DelegatingLookup(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }

    @Override
    public final Object resolve(Object obj) {
        return get(obj);
    }

    @Override
    public final CallableRef getFactory() {
        // Dereferences RefFactory.instance only to fail fast if it is null; the reference itself
        // is returned as the factory.
        RefFactory.instance.getClass();
        return this;
    }

    @Override // unnamed.PropertyAccessor
    public Object get(Object obj) {
        invokeDelegate();
        throw null;
    }

    @Override // unnamed.PropertyAccessor
    public final void invokeDelegate() {
        ((PropertyAccessor) getDelegate()).invokeDelegate();
    }
}
