/*
 * Defines a Binder interface with one call, onInvalidated, which carries an array of table-name
 * strings and returns nothing. The Stub receives incoming transactions and dispatches code 1 to
 * onInvalidated. asInterface hands back the local object when the binder belongs to this process,
 * and otherwise wraps it in a Proxy. The Proxy writes the interface token and the array, then
 * sends code 1 without waiting for a reply.
 */
package app.room.invalidation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MultiInstanceInvalidationCallback extends IInterface {
    void onInvalidated(String[] strArr) throws RemoteException;

    public static abstract class Stub extends Binder implements MultiInstanceInvalidationCallback {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, "androidx.room.IMultiInstanceInvalidationCallback");
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Only codes from 1 to 16777215 must start with this interface's token, and
            // enforceInterface rejects a parcel whose token differs. Codes outside that range skip
            // the check.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
            }
            // This code is answered with the descriptor string alone and never reaches
            // onInvalidated.
            if (i == 1598968902) {
                parcel2.writeString("androidx.room.IMultiInstanceInvalidationCallback");
                return true;
            } else if (i != 1) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                // One-way call: the array the Proxy wrote, and no reply.
                onInvalidated(parcel.createStringArray());
                return true;
            }
        }

        public static MultiInstanceInvalidationCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
            // A local object of another interface type under this descriptor falls through to a
            // Proxy, so the cast below runs only on a matching local object.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof MultiInstanceInvalidationCallback)) {
                return new Proxy(iBinder);
            }
            return (MultiInstanceInvalidationCallback) queryLocalInterface;
        }

        private static class Proxy implements MultiInstanceInvalidationCallback {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onInvalidated(String[] strArr) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    obtain.writeStringArray(strArr);
                    // The null reply parcel and flag 1 match the Stub side, which writes nothing
                    // back for code 1.
                    mRemote.transact(1, obtain, null, 1);
                } finally {
                    // Recycling in finally returns the pooled parcel even when transact throws
                    // RemoteException.
                    obtain.recycle();
                }
            }
        }
    }
}
