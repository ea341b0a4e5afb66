/*
 * Reads a FeatureBundle back from a parcel written by FeatureBundle.writeToParcel. It loops over
 * tagged fields up to the end position from the header, keeping field 1 as the bundle and field 2
 * as the Feature array. Other ids are skipped, and a missing field stays null.
 */
package app.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FeatureBundleCreator implements Parcelable.Creator<FeatureBundle> {
    @Override
    public final FeatureBundle createFromParcel(Parcel parcel) {
        // The header gives the end position of this object, which stops the loop below.
        int ParcelStart = SafeParcelReader.validateObjectHeader(parcel);
        Bundle bundle = null;
        Feature[] Features = null;
        while (parcel.dataPosition() < ParcelStart) {
            int ParcelField = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(ParcelField)) {
                case 1:
                    bundle = SafeParcelReader.createBundle(parcel, ParcelField);
                    break;
                case 2:
                    Features = SafeParcelReader.createTypedArray(parcel, ParcelField, Feature.CREATOR);
                    break;
                default:
                    // Skipping unknown ids lets the loop carry on with the fields that follow.
                    SafeParcelReader.skipUnknownField(parcel, ParcelField);
                    break;
            }
        }
        // SafeParcelReader throws a ParseException if reading did not stop exactly at that end
        // position.
        SafeParcelReader.ensureAtEnd(parcel, ParcelStart);
        return new FeatureBundle(bundle, Features);
    }

    @Override
    public final FeatureBundle[] newArray(int n) {
        return new FeatureBundle[n];
    }
}
