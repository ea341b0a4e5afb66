/*
 * Rebuilds a SignInRequest from tagged parcel fields, read until the end position given by the
 * object header. Ids 1 to 3 are ints, 4 a string, 5 a binder, 6 a Scope array, 7 a Bundle, 8 an
 * Account, 10 and 11 two arrays of app.info.Feature, and 12 a boolean. Id 9 has no case and is
 * skipped like any other unknown id. Each field missing from the parcel keeps 0, null or false,
 * and the values go to the constructor in id order.
 */
package app.parcel;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import app.info.Feature;
import app.parcelable.ParcelReader;

public final class SignInRequestCreator implements Parcelable.Creator<SignInRequest> {
    @Override
    public final SignInRequest createFromParcel(Parcel parcel) {
        // The returned value marks where this object's data ends, which stops the loop.
        int ParcelStart = ParcelReader.validateObjectHeader(parcel);
        String ClientID = null;
        IBinder Callback = null;
        Scope[] Scopes = null;
        Bundle Bundle = null;
        Account Account = null;
        Feature[] Features = null;
        Feature[] GApiFeatures = null;
        int Version = 0;
        int pageSize = 0;
        int maxAge = 0;
        boolean idTokenRequested = false;
        // Fields may come in any order; each header names the id and how much data follows it.
        while (parcel.dataPosition() < ParcelStart) {
            int ParcelField = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(ParcelField)) {
                case 1:
                    Version = ParcelReader.readInt(parcel, ParcelField);
                    break;
                case 2:
                    pageSize = ParcelReader.readInt(parcel, ParcelField);
                    break;
                case 3:
                    maxAge = ParcelReader.readInt(parcel, ParcelField);
                    break;
                case 4:
                    ClientID = ParcelReader.createString(parcel, ParcelField);
                    break;
                case 5:
                    Callback = ParcelReader.readIBinder(parcel, ParcelField);
                    break;
                case 6:
                    Scopes = ParcelReader.createTypedArray(parcel, ParcelField, Scope.CREATOR);
                    break;
                case 7:
                    Bundle = ParcelReader.createBundle(parcel, ParcelField);
                    break;
                case 8:
                    // The local Account hides the class name, so CREATOR is read as a static field
                    // through the null variable, which does not throw.
                    Account = ParcelReader.createParcelable(parcel, ParcelField, Account.CREATOR);
                    break;
                case 10:
                    Features = ParcelReader.createTypedArray(parcel, ParcelField, Feature.CREATOR);
                    break;
                case 11:
                    // Same element type and creator as field 10, but kept in its own variable and
                    // constructor argument.
                    GApiFeatures = ParcelReader.createTypedArray(parcel, ParcelField, Feature.CREATOR);
                    break;
                case 12:
                    idTokenRequested = ParcelReader.readBoolean(parcel, ParcelField);
                    break;
                default:
                    // Unknown ids, including 9, are stepped over so the remaining fields still
                    // parse.
                    ParcelReader.skipUnknownField(parcel, ParcelField);
                    break;
            }
        }
        // Runs after the loop has reached the end position.
        ParcelReader.ensureAtEnd(parcel, ParcelStart);
        return new SignInRequest(Version, pageSize, maxAge, ClientID, Callback, Scopes, Bundle, Account, Features, GApiFeatures, idTokenRequested);
    }

    @Override
    public final SignInRequest[] newArray(int n) {
        return new SignInRequest[n];
    }
}
