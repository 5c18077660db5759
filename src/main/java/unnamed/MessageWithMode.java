/*
 * Defines a message type with one mode field, a shared default instance and a builder. The static
 * block creates the default instance and passes it to zbuf.zbD with this class. newBuilder and zbb
 * then build everything else from that instance.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class MessageWithMode extends zbuf implements zbvn {
    private static final MessageWithMode DEFAULT_INSTANCE;
    private int zbd;
    private boolean zbf;
    private int zbe = 1;

    static {
        MessageWithMode messageWithMode = new MessageWithMode();
        DEFAULT_INSTANCE = messageWithMode;
        zbuf.zbD(MessageWithMode.class, messageWithMode);
    }

    public static MessageWithModeBuilder newBuilder() {
        return (MessageWithModeBuilder) DEFAULT_INSTANCE.zbq();
    }

    public static void resetMode(MessageWithMode messageWithMode) {
        // Restores the initial mode value of 1 and sets bit 0 of zbd alongside it.
        messageWithMode.zbe = 1;
        messageWithMode.zbd |= 1;
    }

    @Override // com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf
    public final Object zbb(int i, Object obj, Object obj2) {
        // Dispatches on i-1: 0 returns byte 1, 2 returns the zbA result built with
        // EnumVerifiers.MODE_VERIFIER, 3 a fresh instance, 4 a builder over the default, and 5 the
        // default itself; any other code returns null.
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 != 2) {
                if (i2 != 3) {
                    if (i2 != 4) {
                        if (i2 != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new MessageWithModeBuilder(DEFAULT_INSTANCE);
                }
                return new MessageWithMode();
            }
            return zbuf.zbA(DEFAULT_INSTANCE, "", new Object[]{"", "", EnumVerifiers.MODE_VERIFIER, ""});
        }
        return (byte) 1;
    }
}
