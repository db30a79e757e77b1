/*
 * Binds an Android service and hands the object built from its binder to coroutines.
 * ServiceConnectionFactory keeps one shared LocalServiceConnection for getService, which binds it
 * on the first call and releases it through unbind, while use binds a fresh connection for each
 * call and unbinds it afterwards. LocalServiceConnection pushes every connect and disconnect into
 * a BehaviorSubject as a wrapper holding the created object or null. getRemoteService suspends
 * until a non-null value arrives. A failed bind errors the subject and an unbind completes it.
 */
package f7

import io.reactivex.rxjava3.core.Observable
import app.rx.extensions.awaitFirst
import io.reactivex.rxjava3.subjects.BehaviorSubject
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import de.meldalio.android.service.ServiceConnectionFactoryError
import de.meldalio.util.log.Logger
import app.tuple.Tuple1

/**
 * @param createCb
 * Gets called when the service is connected. This returns the remote service.
 */
open class ServiceConnectionFactory<T>(
    private val context: Context,
    private val intent: Intent,
    private val flags: Int = Context.BIND_AUTO_CREATE,
    private val createCb: (IBinder) -> T
) {

    /**
     * Together the two flags allow one bind and one unbind per instance; once stopped is set,
     * getService never binds again.
     */
    private var started = false
    private var stopped = false
    /**
     * Stays a no-op until getService has bound the shared connection.
     */
    private var unbindAction: () -> Unit = {}
    private val connection by lazy { LocalServiceConnection(createCb) }

    companion object

    /**
     * Acts only after getService has bound and only once; later calls do nothing.
     */
    fun unbind() {
        if (started && !stopped) {
            started = false
            stopped = true
            unbindAction()
        }
    }

    /**
     * Every call, including the first, suspends until a connected value is present; after a
     * disconnect it waits for the next reconnect.
     */
    suspend fun getService(): T {
        if (!started && !stopped) {
            started = true
            unbindAction = connection.bind(context, intent, flags)
        }

        return connection.getRemoteService()
    }

    /**
     * Uses its own connection, so it neither shares nor disturbs the one behind getService; the
     * finally block unbinds even when waiting or the callback throws.
     */
    suspend fun <R> use(callback: suspend (service: T) -> R) : R {
        val localConnection = LocalServiceConnection(createCb)
        val unbindAction = localConnection.bind(context, intent, flags)

        try {
            val service = localConnection.getRemoteService()
            return callback(service)
        } finally {
            unbindAction()
        }
    }

    private class LocalServiceConnection<T>(
        private val createCb: (IBinder) -> T
    ) : ServiceConnection {

        // Holds the current service; an empty wrapper means "not connected"
        private val subject: BehaviorSubject<Tuple1<T?>> = BehaviorSubject.create()

        /**
         * Returns a closure that undoes this binding, so callers need not keep the connection or
         * the bound result.
         */
        fun bind(context: Context, intent: Intent, flags: Int): () -> Unit {

            val debugWriter = Logger.debugWriter
            if (debugWriter != null && Logger.level <= Logger.Level.DEBUG) {
                debugWriter(TAG, "Start binding to service. $intent", null, null, null)
            }
            val bound = context.bindService(intent, this, flags)

            if (!bound) {
                val infoWriter = Logger.infoLogger
                if (infoWriter != null && Logger.level <= Logger.Level.INFO) {
                    infoWriter(TAG, "Binding to service was not successful. $intent", null, null, null)
                }
                // Erroring the subject makes pending and later getRemoteService calls fail instead
                // of waiting forever.
                subject.onError(ServiceConnectionFactoryError("Binding to service was not successful. $intent"))
            } else {
                val successWriter = Logger.debugWriter
                if (successWriter != null && Logger.level <= Logger.Level.DEBUG) {
                    successWriter(TAG, "Binding to service was successful. $intent", null, null, null)
                }
            }

            return {
                val unbindWriter = Logger.debugWriter
                if (unbindWriter != null && Logger.level <= Logger.Level.DEBUG) {
                    unbindWriter(TAG, "Start unbinding from service. $intent", null, null, null)
                }
                // Only a successful bind is unbound; completing the subject first ends the stream
                // for any callers still waiting.
                if (bound) {
                    subject.onComplete()
                    context.unbindService(this)
                }
            }
        }

        fun getConnectedEvents(): Observable<Tuple1<T?>> {
            // BehaviorSubject replays the latest value, so a subscriber arriving after connection
            // gets the service at once, while null disconnect markers are skipped.
            return subject.filter { it.value1 != null }
        }

        suspend fun getRemoteService(): T {
            // The filter already drops null values, so the elvis branch only satisfies the
            // non-null return type.
            return getConnectedEvents().awaitFirst().value1 ?: throw IllegalStateException()
        }

        override fun onBindingDied(name: ComponentName?) {
            super.onBindingDied(name)
            val debugWriter = Logger.debugWriter
            if (debugWriter != null && Logger.level <= Logger.Level.DEBUG) {
                debugWriter(TAG, "onBindingDied: $name", null, null, null)
            }
        }

        override fun onNullBinding(name: ComponentName?) {
            super.onNullBinding(name)
            val debugWriter = Logger.debugWriter
            if (debugWriter != null && Logger.level <= Logger.Level.DEBUG) {
                debugWriter(TAG, "onNullBinding: $name", null, null, null)
            }
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder) {
            val debugWriter = Logger.debugWriter
            if (debugWriter != null && Logger.level <= Logger.Level.DEBUG) {
                debugWriter(TAG, "onServiceConnected: $name", null, null, null)
            }
            // createCb runs on every connection, so a reconnect produces a new object.
            subject.onNext(Tuple1(createCb(service)))
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            val debugWriter = Logger.debugWriter
            if (debugWriter != null && Logger.level <= Logger.Level.DEBUG) {
                debugWriter(TAG, "onServiceDisconnected: $name", null, null, null)
            }
            // The null wrapper marks the service as gone, so new waiters block until the next
            // connection.
            subject.onNext(Tuple1(null))
        }

    }

}
