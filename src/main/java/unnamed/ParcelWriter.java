/*
 * Writes field headers, either sized up front or patched afterwards, and hands typed arrays and
 * parcelables to SafeParcelWriter.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Writes the SafeParcel layout: a field is an int header, id in the low half and size in the high
 * half, or 0xFFFF in the high half and the size in the next int.
 */
public final class ParcelWriter {
    /** Writes a header whose size is filled in by finishHeader; returns where the body starts. */
    public static int beginHeader(int id, Parcel parcel) {
        // Always the long form, since the size is unknown until the body is written.
        parcel.writeInt(0xFFFF0000 | id);
        // Placeholder for the size; finishHeader overwrites it.
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void finishHeader(int start, Parcel parcel) {
        int end = parcel.dataPosition();
        // start - 4 is the placeholder; for start 108 and end 140 it writes 32 there, then returns
        // to 140 so writing can go on.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeSizedHeader(Parcel parcel, int id, int size) {
        // 0xFFFF itself marks the long form, so sizes from it up need the separate int.
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            // Below 0xFFFF the size fits the high half: size 8 and id 3 give 0x00080003.
            parcel.writeInt((size << 16) | id);
        }
    }

    public static void writeArray(Parcel parcel, int id, Parcelable[] items, int flags) {
        SafeParcelWriter.writeTypedArray(parcel, id, items, flags, false);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable item, int flags) {
        SafeParcelWriter.writeParcelable(parcel, id, item, flags, false);
    }
}
