package unnamed;

/** A type held by the library classes; they call nothing on it. */
public class KeyConfig {
}
