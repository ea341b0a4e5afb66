/*
 * Rebuilds a ResolveAccountRequest from tagged parcel fields, read until the end position given by
 * the object header. Ids 1 and 3 are ints stored in ln and in, 2 is an Account and 4 is a
 * GoogleSignInAccount. Other ids are skipped, and missing fields keep 0 or null before being
 * passed to the constructor in id order.
 */
package app.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.parcelable.ParcelReader;

public final class ResolveAccountRequestCreator implements Parcelable.Creator<ResolveAccountRequest> {
    @Override
    public final ResolveAccountRequest createFromParcel(Parcel parcel) {
        // The returned value is the end position of this object and bounds the loop.
        int ParcelStart = ParcelReader.validateObjectHeader(parcel);
        int ln = 0;
        Account Account = null;
        GoogleSignInAccount signInAccount = null;
        int in = 0;
        while (parcel.dataPosition() < ParcelStart) {
            int ParcelField = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(ParcelField)) {
                case 1:
                    ln = ParcelReader.readInt(parcel, ParcelField);
                    break;
                case 2:
                    // The local variable Account hides the class name, so this reads the static
                    // CREATOR through that variable; a static field access does not dereference
                    // it, so its null value causes no exception.
                    Account = ParcelReader.createParcelable(parcel, ParcelField, Account.CREATOR);
                    break;
                case 3:
                    in = ParcelReader.readInt(parcel, ParcelField);
                    break;
                case 4:
                    signInAccount = ParcelReader.createParcelable(parcel, ParcelField, GoogleSignInAccount.CREATOR);
                    break;
                default:
                    // Unknown ids are stepped over so that later fields still parse.
                    ParcelReader.skipUnknownField(parcel, ParcelField);
                    break;
            }
        }
        // Run once the loop has reached the end position.
        ParcelReader.ensureAtEnd(parcel, ParcelStart);
        return new ResolveAccountRequest(ln, Account, in, signInAccount);
    }

    @Override
    public final ResolveAccountRequest[] newArray(int n) {
        return new ResolveAccountRequest[n];
    }
}
