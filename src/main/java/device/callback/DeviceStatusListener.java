/*
 * Defines an IPC callback interface with eight events and a Binder Stub that decodes incoming
 * transactions into calls on them. A remote caller sends a code and a Parcel. onTransact checks
 * the interface token, reads the arguments in the order the sender wrote them, invokes the
 * matching method on this object and writes an empty success reply. Subclasses supply the event
 * methods, and the Stub handles only dispatch.
 */
package device.callback;

public interface DeviceStatusListener extends android.os.IInterface {

    public void onConnected();
    public void onDisconnected();
    public void onReady();
    public void onDataReceived(String ch, byte[] data);
    public void onError();
    public void onStopped();
    public void onClosed();
    public void onCodeReceived(int code);

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements DeviceStatusListener {
        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION in declaration order; for
         * example, onDataReceived is FIRST_CALL_TRANSACTION + 3. The sending side must use the
         * same numbering, so inserting a method shifts every later code.
         */
        static final int TRANSACTION_onConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onDisconnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onReady = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onDataReceived = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onStopped = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onClosed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_onCodeReceived = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);

        public Stub() {
            // Registers this object under the descriptor string, so local lookups by that
            // descriptor return it. The same string is checked in onTransact and returned for
            // interface queries, so all three must match exactly.
            this.attachInterface(this, "pt.multiverso.tech4homesoftwaredemo.IT4HDeviceStatusListener");
        }

        @Override
        public android.os.IBinder asBinder() {
            return (android.os.IBinder) this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Only codes in the user range carry the interface token at the head of the Parcel;
            // enforceInterface reads it and throws SecurityException on a mismatch. System codes
            // such as INTERFACE_TRANSACTION skip this check.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface("pt.multiverso.tech4homesoftwaredemo.IT4HDeviceStatusListener");
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("pt.multiverso.tech4homesoftwaredemo.IT4HDeviceStatusListener");
                    return true;
                }
                case TRANSACTION_onConnected: {
                    this.onConnected();
                    // The success header is what the caller reads first; the events return
                    // nothing, so the reply holds only this header.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDisconnected: {
                    this.onDisconnected();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReady: {
                    this.onReady();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDataReceived: {
                    // The string must be read before the byte array to match the write order;
                    // createByteArray returns null if the sender wrote a null array.
                    String ch = data.readString();
                    byte[] bytes = data.createByteArray();
                    this.onDataReceived(ch, bytes);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    this.onError();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStopped: {
                    this.onStopped();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onClosed: {
                    this.onClosed();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCodeReceived: {
                    // The single int argument is read straight from the Parcel with no other
                    // fields before it.
                    this.onCodeReceived(data.readInt());
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code goes to Binder's default handling, which covers system transactions
            // and returns false for codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
