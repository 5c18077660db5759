package unnamed;

public final class OpenHelper {
    public static int mode;
}
