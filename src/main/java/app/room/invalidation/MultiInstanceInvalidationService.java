/*
 * Declares a Binder service with three calls and a Stub that decodes incoming transactions for
 * them. Code 1 registers a callback binder together with a string and writes the returned int into
 * the reply. Code 2 unregisters a callback by that int, and code 3 broadcasts an int plus a string
 * array. Incoming callback binders are turned into callback objects through
 * MultiInstanceInvalidationCallback.Stub.asInterface.
 */
package app.room.invalidation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MultiInstanceInvalidationService extends IInterface {
    void broadcastInvalidation(int i, String[] strArr);

    int register(MultiInstanceInvalidationCallback multiInstanceInvalidationCallback, String str);

    void unregister(MultiInstanceInvalidationCallback multiInstanceInvalidationCallback, int i);

    public static abstract class Stub extends Binder implements MultiInstanceInvalidationService {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
            }
            if (i == 1598968902) {
                parcel2.writeString("androidx.room.IMultiInstanceInvalidationService");
                return true;
            } else if (i == 1) {
                // The reads follow the order the caller wrote the fields, binder first and string
                // second; swapping them would misread the parcel.
                int register = register(MultiInstanceInvalidationCallback.Stub.asInterface(parcel.readStrongBinder()), parcel.readString());
                parcel2.writeNoException();
                parcel2.writeInt(register);
                return true;
            } else if (i == 2) {
                unregister(MultiInstanceInvalidationCallback.Stub.asInterface(parcel.readStrongBinder()), parcel.readInt());
                parcel2.writeNoException();
                return true;
            } else if (i != 3) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                // Unlike codes 1 and 2, no writeNoException is written, so the caller gets no
                // reply data for a broadcast.
                broadcastInvalidation(parcel.readInt(), parcel.createStringArray());
                return true;
            }
        }
    }
}
