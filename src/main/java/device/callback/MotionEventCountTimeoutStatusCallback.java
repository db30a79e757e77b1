/*
 * Defines a one-method IPC callback carrying a boolean status and two ints, with a Binder Stub
 * that turns the incoming transaction into an onTimeoutStatus call. onTransact verifies the
 * interface token, reads the three values in the order the sender wrote them, invokes the method
 * and writes an empty success reply.
 */
package device.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MotionEventCountTimeoutStatusCallback extends IInterface {
    void onTimeoutStatus(boolean status, int engineer, int customer);

    public abstract static class Stub extends Binder
            implements MotionEventCountTimeoutStatusCallback {
        /**
         * With a single method, its code is FIRST_CALL_TRANSACTION itself with no offset.
         */
        static final int TRANSACTION_onTimeoutStatus = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // This descriptor must match the enforceInterface check and the interface-query reply
            // below exactly.
            this.attachInterface(this, "pt.multiverso.tech4homesoftwaredemo.IT4HDeviceGetMotionEventCountTimeoutStatusRequestCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (i >= FIRST_CALL_TRANSACTION && i <= LAST_CALL_TRANSACTION) {
                data.enforceInterface("pt.multiverso.tech4homesoftwaredemo.IT4HDeviceGetMotionEventCountTimeoutStatusRequestCallback");
            }
            switch (i) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("pt.multiverso.tech4homesoftwaredemo.IT4HDeviceGetMotionEventCountTimeoutStatusRequestCallback");
                    return true;
                }
                case TRANSACTION_onTimeoutStatus: {
                    // The boolean travels as an int, where any nonzero value means true. The two
                    // ints follow, so swapping the reads would mix up engineer and customer.
                    boolean status = data.readInt() != 0;
                    int engineer = data.readInt();
                    int customer = data.readInt();
                    onTimeoutStatus(status, engineer, customer);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(i, data, reply, flags);
        }
    }
}
