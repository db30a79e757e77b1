/*
 * Declares a one-method IPC callback that reports a success flag and an int error code. Its Binder
 * Stub decodes the incoming transaction, calls onResult on this object and writes an empty success
 * reply.
 */
package device.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SetBacklightBrightnessCallback extends IInterface {
    void onResult(boolean success, int error);

    // -------------------------------------------------
    // Stub implementation for the Binder
    // -------------------------------------------------
    public abstract static class Stub extends Binder implements SetBacklightBrightnessCallback {
        /**
         * With one method, the code is FIRST_CALL_TRANSACTION itself, and the sending side must
         * use the same value.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, "pt.multiverso.tech4homesoftwaredemo.IT4HDeviceSetBacklightBrightnessRequestCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // enforceInterface reads the token the caller wrote first and throws SecurityException
            // if it differs from this descriptor; the interface query lies outside this range and
            // skips the check.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface("pt.multiverso.tech4homesoftwaredemo.IT4HDeviceSetBacklightBrightnessRequestCallback");
            }

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("pt.multiverso.tech4homesoftwaredemo.IT4HDeviceSetBacklightBrightnessRequestCallback");
                    return true;
                }
                case TRANSACTION_onResult: {
                    // The flag arrives as an int, with 1 giving true and 0 giving false; the error
                    // is read after it to match the write order.
                    boolean success = data.readInt() != 0;
                    int error = data.readInt();
                    onResult(success, error);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
