package remote

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import app.model.FeedbackResponse

/**
 * The callback a bound client hands to the remote TV service; the service pushes each feedback
 * through it (one way, the service does not wait for the client).
 */
interface FeedbackCallback : IInterface {
    fun onFeedback(response: FeedbackResponse?)

    /** The client's side: receives the feedback the service sends across the binder. */
    abstract class Stub : Binder(), FeedbackCallback {
        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            if (code != TRANSACTION_onFeedback) return super.onTransact(code, data, reply, flags)
            data.enforceInterface(DESCRIPTOR)
            onFeedback(data.readTypedObject(FeedbackResponse.CREATOR))
            return true
        }

        companion object {
            /** The local callback itself, or a proxy that sends across the binder. */
            fun asInterface(binder: IBinder?): FeedbackCallback? =
                binder?.let { it.queryLocalInterface(DESCRIPTOR) as? FeedbackCallback ?: Proxy(it) }
        }

        private class Proxy(private val remote: IBinder) : FeedbackCallback {
            override fun asBinder(): IBinder = remote

            override fun onFeedback(response: FeedbackResponse?) {
                val data = Parcel.obtain()
                try {
                    data.writeInterfaceToken(DESCRIPTOR)
                    data.writeTypedObject(response, 0)
                    remote.transact(TRANSACTION_onFeedback, data, null, IBinder.FLAG_ONEWAY)
                } finally {
                    data.recycle()
                }
            }
        }
    }

    companion object {
        const val DESCRIPTOR = "remote.FeedbackCallback"
        const val TRANSACTION_onFeedback = IBinder.FIRST_CALL_TRANSACTION
    }
}
