/*
 * Turns a false condition into a ParseFailure with the given message.
 */
package unnamed;

public final class ParserChecks {
    public static void check(String message, boolean condition) throws ParseFailure {
        if (!condition) throw new ParseFailure(message);
    }
}
