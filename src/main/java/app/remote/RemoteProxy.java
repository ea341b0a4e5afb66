package app.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

@SuppressWarnings("unused")
public class RemoteProxy implements IInterface {

    private final IBinder remote;
    private final String descriptor;

    /**
     * The descriptor must match the one the remote stub attached, or the stub rejects user-range
     * calls at its interface check.
     */
    protected RemoteProxy(IBinder binder, String str) {
        this.remote = binder;
        this.descriptor = str;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Obtain a request Parcel headed by the interface token
     * @return An initialized Parcel object
     */
    protected final Parcel obtainRequestParcel() {
        Parcel _data = Parcel.obtain();
        // The token goes first so the receiving stub can verify it before any arguments are read.
        _data.writeInterfaceToken(this.descriptor);
        return _data;
    }

    /**
     * Send a parcel to the remote binder and read its reply
     *
     * @param code         Transaction id
     * @param _data        Parcel data to be sent, recycled afterwards
     * @return The reply Parcel
     * @throws RemoteException The transaction failed or the service threw an exception
     */
    protected final Parcel transactAndReadReply(int code, Parcel _data)
            throws RemoteException {
        // The caller owns the returned reply and must recycle it.
        Parcel _reply = Parcel.obtain();
        try {
            this.remote.transact(code, _data, _reply, 0);
            _reply.readException();
        } catch (RuntimeException e) {
            _reply.recycle();
            throw e;
        } finally {
            // Runs on every outcome, so the request Parcel must not be used after this call.
            _data.recycle();
        }
        return _reply;
    }
}
