package de.meldalio.garbelor.androidtv.services

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import app.model.TokenRequest
import app.model.TokenResponse
import app.model.VoiceContextRequest
import app.model.VoiceContextResponse
import remote.FeedbackCallback

/**
 * The binder contract of RemoteTvServiceV1: the allowlisted apps register a feedback callback and
 * ask for the voice context and for access tokens.
 */
interface RemoteTvServiceContract : IInterface {
    fun registerFeedbackCallback(result: FeedbackCallback?)
    fun getVoiceContext(request: VoiceContextRequest?): VoiceContextResponse
    fun getToken(request: TokenRequest?): TokenResponse

    /** The service's side: answers the calls that arrive across the binder. */
    abstract class Stub : Binder(), RemoteTvServiceContract {
        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            when (code) {
                TRANSACTION_registerFeedbackCallback -> {
                    data.enforceInterface(DESCRIPTOR)
                    registerFeedbackCallback(FeedbackCallback.Stub.asInterface(data.readStrongBinder()))
                    reply?.writeNoException()
                }
                TRANSACTION_getVoiceContext -> {
                    data.enforceInterface(DESCRIPTOR)
                    val result = getVoiceContext(data.readTypedObject(VoiceContextRequest.CREATOR))
                    reply?.writeNoException()
                    reply?.writeTypedObject(result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE)
                }
                TRANSACTION_getToken -> {
                    data.enforceInterface(DESCRIPTOR)
                    val result = getToken(data.readTypedObject(TokenRequest.CREATOR))
                    reply?.writeNoException()
                    reply?.writeTypedObject(result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE)
                }
                else -> return super.onTransact(code, data, reply, flags)
            }
            return true
        }
    }

    companion object {
        const val DESCRIPTOR = "de.meldalio.garbelor.androidtv.services.RemoteTvServiceContract"
        const val TRANSACTION_registerFeedbackCallback = IBinder.FIRST_CALL_TRANSACTION
        const val TRANSACTION_getVoiceContext = IBinder.FIRST_CALL_TRANSACTION + 1
        const val TRANSACTION_getToken = IBinder.FIRST_CALL_TRANSACTION + 2
    }
}
