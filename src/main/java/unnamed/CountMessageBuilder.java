/*
 * A builder that sets the count of a CountMessage.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbtz;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class CountMessageBuilder extends zbtz implements zbvn {
    public final void setCount(int i) {
        // zbn runs before every write; zba, inherited from zbtz, holds the message being set and
        // is cast to CountMessage.
        zbn();
        CountMessage.setCount((CountMessage) this.zba, i);
    }

    public CountMessageBuilder(zbuf message) {
        super(message);
    }
}
