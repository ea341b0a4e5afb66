/*
 * Rebuilds a ConnectionRequest from a parcel by reading tagged fields until the end position given
 * by the object header. Field ids 1 to 5 fill the protocol version, session binder, client info
 * and two flags, and any other id is skipped. A field missing from the parcel keeps its default of
 * 0, null or false.
 */
package app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.info.ClientInfo;
import app.parcelable.ParcelReader;

public final class ConnectionRequestCreator implements Parcelable.Creator<ConnectionRequest> {
    @Override
    public final ConnectionRequest createFromParcel(Parcel parcel) {
        // The returned value is the end position of this object's data and bounds the field loop
        // below.
        int ParcelStart = ParcelReader.validateObjectHeader(parcel);
        IBinder callingSession = null;
        ClientInfo clientInfo = null;
        int protocolVersion = 0;
        boolean includeDeviceInfo = false;
        boolean trackInactivity = false;

        while (parcel.dataPosition() < ParcelStart) {
            int ParcelField = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(ParcelField)) {
                case 1:
                    protocolVersion = ParcelReader.readInt(parcel, ParcelField);
                    break;
                case 2:
                    callingSession = ParcelReader.readIBinder(parcel, ParcelField);
                    break;
                case 3:
                    clientInfo = ParcelReader.createParcelable(parcel, ParcelField, ClientInfo.CREATOR);
                    break;
                case 4:
                    includeDeviceInfo = ParcelReader.readBoolean(parcel, ParcelField);
                    break;
                case 5:
                    trackInactivity = ParcelReader.readBoolean(parcel, ParcelField);
                    break;
                default:
                    // Unknown ids are stepped over rather than rejected, so the fields that follow
                    // are still read.
                    ParcelReader.skipUnknownField(parcel, ParcelField);
                    break;
            }
        }

        ParcelReader.ensureAtEnd(parcel, ParcelStart);
        return new ConnectionRequest(protocolVersion, callingSession, clientInfo, includeDeviceInfo, trackInactivity);
    }

    /**
     * Part of the Parcelable.Creator contract; returns an array of n null slots.
     */
    @Override
    public final ConnectionRequest[] newArray(int n) {
        return new ConnectionRequest[n];
    }
}
