package dev.xwp.echo;

/** Process-wide switches. */
public final class Flags {
    /** While false, MainActivity.configureEngine registers the app's plugins. */
    public static boolean registered;
}
