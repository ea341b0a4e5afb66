/*
 * Holds a Bundle and an array of Feature and writes them into a parcel as safe-parcel fields 1 and
 * 2, which FeatureBundleCreator reads back under the same ids. The no-argument constructor leaves
 * both fields null.
 */
package app.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class FeatureBundle extends AbstractSafeParcelable {
    /**
     * Parcelable requires this static CREATOR for reading instances back.
     */
    public static final Parcelable.Creator<FeatureBundle> CREATOR = new FeatureBundleCreator();
    Bundle bundle;
    Feature[] featureInfos;

    public FeatureBundle() {}
    FeatureBundle(Bundle bundle, Feature[] featureInfos) {
        this.bundle = bundle;
        this.featureInfos = featureInfos;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader returns the position that finishObjectHeader later uses to write the
        // object's length; every field write must sit between the two calls.
        int ParcelStart = SafeParcelWriter.beginObjectHeader(parcel);
        // With false, a null bundle is left out of the parcel rather than written as an explicit
        // null.
        SafeParcelWriter.writeBundle(parcel, 1, bundle, false);
        SafeParcelWriter.writeTypedArray(parcel, 2, featureInfos, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, ParcelStart);
    }
}
