/*
 * Reads a property from an object and invokes its delegate.
 */
package unnamed;

public interface PropertyAccessor {
    Object get(Object obj);

    void invokeDelegate();
}
