/*
 * One shared instance in a static field, with no state.
 */
package unnamed;

public final class RefFactory {
    public static final RefFactory instance = new RefFactory();
}
