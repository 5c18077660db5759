// Stand-in for ML Kit's bundled lite-message runtime (served, but javac cannot compile against its
// synthetic methods): a message. zbb answers by number: 4 a new
// instance, 5 a new builder.
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class zbuf {
    private static final Map<Class<?>, zbuf> DEFAULTS = new ConcurrentHashMap<>();

    /** Registers a message type's default instance. */
    protected static void zbD(Class<?> type, zbuf defaultInstance) {
        DEFAULTS.put(type, defaultInstance);
    }

    /** The message info: the default instance, its layout text and its objects. */
    protected static Object zbA(zbuf defaultInstance, String info, Object[] objects) {
        return new Object[] { defaultInstance, info, objects };
    }

    /** A new builder. */
    public final zbtz zbq() {
        return (zbtz) zbb(5, null, null);
    }

    public abstract Object zbb(int method, Object arg0, Object arg1);
}
