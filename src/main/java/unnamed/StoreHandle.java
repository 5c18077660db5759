package unnamed;

/** A type the library classes name; it declares nothing they call. */
public interface StoreHandle {
}
