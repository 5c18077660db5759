/*
 * An IOException subtype, so parse errors share the throws paths of read errors.
 */
package unnamed;

import java.io.IOException;

/** Malformed media data. */
public final class ParseFailure extends IOException {
    public ParseFailure(String message) {
        super(message);
    }
}
