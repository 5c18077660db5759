/*
 * Plugin registration without the lock page, stream copying, and closing a resource during a
 * failure.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Utils {
    public static void registerPlugins(PluginBinding binding) {
        // Passes false, so the lock page is left out.
        ChannelRegistry.register(binding, false);
    }

    public static long copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        // read returns -1 only at end of stream; every chunk is written and counted, so total is
        // the number of bytes copied.
        for (int n; (n = input.read(buffer)) >= 0; total += n) output.write(buffer, 0, n);
        return total;
    }

    /** Closes the resource; a failure to close is added to the cause as suppressed. */
    public static void closeSuppressed(Closeable resource, Throwable cause) {
        try {
            resource.close();
        } catch (Throwable e) {
            cause.addSuppressed(e);
        }
    }
}
