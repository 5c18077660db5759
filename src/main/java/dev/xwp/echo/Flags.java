package dev.xwp.echo;

/** Process-wide switches. */
public final class Flags {
    /** Set once the app's plugins are registered, so configureEngine registers them only once. */
    public static boolean registered;
}
