/*
 * Serializes a result's extras, items, flags and details into a Parcel as numbered fields inside
 * one enclosing header.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class SafeParcelResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SafeParcelResult> CREATOR = new ParcelCreatorImpl(0);
    public Bundle extras;
    public ParcelItem[] items;
    public int flags;
    public ParcelDetails details;

    public final void writeToParcel(Parcel parcel, int i) {
        int headerStart = ParcelWriter.beginHeader(20293, parcel);
        // Field 1 is written only when extras is non-null, so readers must tolerate its absence.
        if (this.extras != null) {
            int bundleStart = ParcelWriter.beginHeader(1, parcel);
            parcel.writeBundle(this.extras);
            ParcelWriter.finishHeader(bundleStart, parcel);
        }
        ParcelWriter.writeArray(parcel, 2, this.items, i);
        // Writes a field-3 header declaring 4 bytes before the int payload.
        ParcelWriter.writeSizedHeader(parcel, 3, 4);
        parcel.writeInt(this.flags);
        ParcelWriter.writeParcelable(parcel, 4, this.details, i);
        // Closes the outer header after every field, using the start position returned when it was
        // opened.
        ParcelWriter.finishHeader(headerStart, parcel);
    }
}
