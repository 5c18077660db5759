/*
 * A parcelable with no fields; its creator is ParcelCreatorImpl kind 1, which returns a fresh
 * empty instance.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A safe parcelable with no fields. */
public final class ParcelItem extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelItem> CREATOR = new ParcelCreatorImpl(1);

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes only an object header of size 0, and the reader expects nothing more.
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
    }
}
