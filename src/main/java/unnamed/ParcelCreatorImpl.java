/*
 * Rebuilds safe parcelables from a Parcel, picked by kind. Kind 0 reads fields 1 to 4 into a
 * SafeParcelResult; kinds 1 and 2 consume the object and return an empty ParcelItem or
 * ParcelDetails.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads back, by kind: 0 a SafeParcelResult, 1 a ParcelItem, 2 a ParcelDetails. */
public final class ParcelCreatorImpl implements Parcelable.Creator {
    public final int kind;

    public ParcelCreatorImpl(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // The end position comes from the object header; fields are read until the parcel reaches
        // it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        SafeParcelResult result = new SafeParcelResult();
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Only kind 0 uses field ids; other kinds take field 0, which skips every field,
            // matching ParcelItem and ParcelDetails, which write none.
            int field = kind == 0 ? SafeParcelReader.getFieldId(header) : 0;
            switch (field) {
                case 1:
                    result.extras = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 2:
                    result.items = SafeParcelReader.createTypedArray(parcel, header, ParcelItem.CREATOR);
                    break;
                case 3:
                    result.flags = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    result.details = SafeParcelReader.createParcelable(parcel, header, ParcelDetails.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped by their size, so the position lands on the next
                    // header.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws if the fields did not end exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        switch (kind) {
            case 1:
                return new ParcelItem();
            case 2:
                return new ParcelDetails();
        }
        return result;
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 1:
                return new ParcelItem[size];
            case 2:
                return new ParcelDetails[size];
        }
        // Kind 0, and any kind not listed, gives SafeParcelResult arrays.
        return new SafeParcelResult[size];
    }
}
