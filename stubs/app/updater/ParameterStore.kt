package app.updater

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/**
 * Stand-in for the AIDL interface of the updater app's request parameter service
 * (RequestParameterServiceV1), which no registry serves: the app hands it the parameters the
 * updater sends with its update requests. Laid out as the AIDL compiler lays out an interface: the
 * service side (Stub) and the client side across processes (Proxy).
 */
interface ParameterStore : IInterface {
    fun setParameters(parameters: Map<String, String>): Boolean

    abstract class Stub : Binder(), ParameterStore {
        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            if (code != TRANSACTION_setParameters) return super.onTransact(code, data, reply, flags)
            data.enforceInterface(DESCRIPTOR)
            val parameters = HashMap<String, String>().also { data.readMap(it, ParameterStore::class.java.classLoader) }
            val result = setParameters(parameters)
            reply?.writeNoException()
            reply?.writeInt(if (result) 1 else 0)
            return true
        }

        companion object {
            /** The service itself when it runs in this process, else a proxy to it. */
            fun asInterface(binder: IBinder): ParameterStore =
                binder.queryLocalInterface(DESCRIPTOR) as? ParameterStore ?: Proxy(binder)
        }
    }

    class Proxy(private val remote: IBinder) : ParameterStore {
        override fun asBinder(): IBinder = remote

        override fun setParameters(parameters: Map<String, String>): Boolean {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken(DESCRIPTOR)
                data.writeMap(parameters)
                remote.transact(TRANSACTION_setParameters, data, reply, 0)
                reply.readException()
                return reply.readInt() != 0
            } finally {
                reply.recycle()
                data.recycle()
            }
        }
    }

    companion object {
        const val DESCRIPTOR = "app.updater.ParameterStore"
        const val TRANSACTION_setParameters = IBinder.FIRST_CALL_TRANSACTION
    }
}
