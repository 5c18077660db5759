/*
 * A builder with no members of its own; all behaviour comes from zbtz, starting from the message
 * given to the constructor.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbtz;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class MessageWithModeBuilder extends zbtz implements zbvn {
    public MessageWithModeBuilder(zbuf message) {
        super(message);
    }
}
