/*
 * Holds one attachment's MIME type, file name, description and raw bytes as an immutable value on
 * FrameBase. Equality and hashing cover all four fields, and toString prints everything except the
 * bytes.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class AttachmentData extends FrameBase {
    public final byte[] bytes;
    public final String description;
    public final String fileName;
    public final String mimeType;

    public AttachmentData(String mimeType, String fileName, String description, byte[] bytes) {
        super("");
        this.mimeType = mimeType;
        this.fileName = fileName;
        this.description = description;
        this.bytes = bytes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null) {
                if (AttachmentData.class == obj.getClass()) {
                    AttachmentData attachmentData = (AttachmentData) obj;
                    // mimeType is compared null-safely, but fileName and description are
                    // dereferenced on this side, so they must be non-null; bytes are compared
                    // element by element, not by reference.
                    if (Objects.equals(this.mimeType, attachmentData.mimeType) && this.fileName.equals(attachmentData.fileName) && this.description.equals(attachmentData.description) && Arrays.equals(this.bytes, attachmentData.bytes)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.mimeType;
        // Seeds with 527 plus the mimeType hash (0 when null), then folds in fileName and
        // description through HashUtil.combine with multiplier 31, and adds the content hash of
        // bytes, matching the fields equals compares.
        return Arrays.hashCode(this.bytes) + HashUtil.combine(HashUtil.combine((527 + (str != null ? str.hashCode() : 0)) * 31, 31, this.fileName), 31, this.description);
    }

    @Override
    public final String toString() {
        return id + ": mimeType=" + this.mimeType + ", filename=" + this.fileName + ", description=" + this.description;
    }
}
