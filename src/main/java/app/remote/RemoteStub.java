package app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

@SuppressWarnings({"unused", "BooleanMethodIsAlwaysInverted"})
public class RemoteStub extends Binder implements IInterface {

    protected RemoteStub(String descriptor) {
        // Lets queryLocalInterface return this object, so callers in the same process skip
        // parceling.
        this.attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Default implementation for service calls.
     *
     * Use this method instead of {@link RemoteStub#onTransact(int, Parcel, Parcel, int)} to ensure
     * {@link Binder#INTERFACE_TRANSACTION} messages are handled.
     *
     * @param code Transaction id.
     * @param data A Parcel describing each parameter.
     * @param reply A Parcel that may describe return values for the (code / data) request.
     * @param flags Flags describing additional event properties (such as ONEWAY).
     * @return Indicate whether the transaction was handled.
     */
    protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        return false;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean isHandled = false;
        // Codes up to 0xFFFFFF are the user range (FIRST_CALL_TRANSACTION to
        // LAST_CALL_TRANSACTION) and must carry this descriptor's token, or enforceInterface
        // throws SecurityException. Higher system codes go to Binder first and reach
        // handleTransaction only if Binder leaves them unhandled.
        if (code <= 0xFFFFFF) {
            data.enforceInterface(getInterfaceDescriptor());
        } else {
            isHandled = super.onTransact(code, data, reply, flags);
        }
        if (isHandled || handleTransaction(code, data, reply, flags)) {
            return true;
        }
        return false;
    }
}
