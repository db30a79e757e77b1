package sei800

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/**
 * Stand-in for the AIDL interface of the set-top box's TV settings service (Sei800DTAidlService in
 * com.android.tv.settings), a device service no registry serves: reads and switches the HDMI-CEC
 * features the device control wizard tests. Laid out as the AIDL compiler lays out an interface:
 * the service side (Stub) and the client side across processes (Proxy).
 */
interface Sei800Aidl : IInterface {
    fun isCecSwitchEnabled(): Boolean
    fun isCecVolumeControlEnabled(): Boolean
    fun setCecSwitchEnabled(enabled: Boolean)
    fun setCecPowerOnEnabled(enabled: Boolean)
    fun setCecStandbyEnabled(enabled: Boolean)
    fun setCecVolumeControlEnabled(enabled: Boolean)

    /** The connected TV as the system-properties demo prints it (name, value, status): none is read here. */
    fun getName(): String? = null
    fun getValue(): String? = null
    fun getStatus(): String? = null

    abstract class Stub : Binder(), Sei800Aidl {
        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            if (code !in IBinder.FIRST_CALL_TRANSACTION..IBinder.FIRST_CALL_TRANSACTION + 5) return super.onTransact(code, data, reply, flags)
            data.enforceInterface(DESCRIPTOR)
            val result = when (code - IBinder.FIRST_CALL_TRANSACTION) {
                0 -> isCecSwitchEnabled()
                1 -> isCecVolumeControlEnabled()
                2 -> setCecSwitchEnabled(data.readInt() != 0)
                3 -> setCecPowerOnEnabled(data.readInt() != 0)
                4 -> setCecStandbyEnabled(data.readInt() != 0)
                else -> setCecVolumeControlEnabled(data.readInt() != 0)
            }
            reply?.writeNoException()
            if (result is Boolean) reply?.writeInt(if (result) 1 else 0)
            return true
        }

        companion object {
            /** The service itself when it runs in this process, else a proxy to it. */
            fun asInterface(binder: IBinder): Sei800Aidl =
                binder.queryLocalInterface(DESCRIPTOR) as? Sei800Aidl ?: Proxy(binder)
        }
    }

    class Proxy(private val remote: IBinder) : Sei800Aidl {
        override fun asBinder(): IBinder = remote

        private fun call(index: Int, argument: Boolean?, readsResult: Boolean): Boolean {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken(DESCRIPTOR)
                argument?.let { data.writeInt(if (it) 1 else 0) }
                remote.transact(IBinder.FIRST_CALL_TRANSACTION + index, data, reply, 0)
                reply.readException()
                return readsResult && reply.readInt() != 0
            } finally {
                reply.recycle()
                data.recycle()
            }
        }

        override fun isCecSwitchEnabled() = call(0, null, true)
        override fun isCecVolumeControlEnabled() = call(1, null, true)
        override fun setCecSwitchEnabled(enabled: Boolean) { call(2, enabled, false) }
        override fun setCecPowerOnEnabled(enabled: Boolean) { call(3, enabled, false) }
        override fun setCecStandbyEnabled(enabled: Boolean) { call(4, enabled, false) }
        override fun setCecVolumeControlEnabled(enabled: Boolean) { call(5, enabled, false) }
    }

    companion object {
        const val DESCRIPTOR = "sei800.Sei800Aidl"
    }
}
