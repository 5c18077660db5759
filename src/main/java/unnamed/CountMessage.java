/*
 * A message holding one int count, created and built through the zbb dispatch.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;

/** A message with one count; CountMessageBuilder builds it. */
public final class CountMessage extends zbuf {
    public int count;

    /**
     * Static setter that CountMessageBuilder uses to write the count.
     */
    public static void setCount(CountMessage message, int count) {
        message.count = count;
    }

    @Override
    public Object zbb(int method, Object arg0, Object arg1) {
        // Method 4 answers with a fresh empty message, method 5 with a builder over this one; any
        // other method gives null.
        switch (method) {
            case 4:
                return new CountMessage();
            case 5:
                return new CountMessageBuilder(this);
        }
        return null;
    }
}
