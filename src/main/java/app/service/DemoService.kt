/*
 * A bound service that gives clients a binder holding a reference to the service itself, so they
 * can call nextGreeting on it. Each lifecycle callback logs its own name at debug level when a log
 * function is set.
 */
package app.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import de.meldalio.util.log.Logger

class DemoService : Service() {
    /**
     * Carries the service instance to clients that receive this binder.
     */
    class ServiceBinder(val service: DemoService) : Binder()
    companion object {}
    private var counter = 0
    /**
     * One binder is made per service instance and returned from every onBind call.
     */
    private val binder = ServiceBinder(this)

    /**
     * counter is read before it is incremented, so the first call returns "Hello World! 0", the
     * next "Hello World! 1", and so on.
     */
    fun nextGreeting() = "Hello World! ${counter++}"
    override fun onBind(intent: Intent?): ServiceBinder {
        val tag = Companion.TAG
        val log = Logger.logFunction
        // Logging is skipped when no log function is installed or the minimum level is above
        // DEBUG.
        if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
            log(tag, "onBind", null, null, null)
        }
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        val tag = Companion.TAG
        val log = Logger.logFunction
        if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
            log(tag, "onCreate", null, null, null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val tag = Companion.TAG
        val log = Logger.logFunction
        if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
            log(tag, "onDestroy", null, null, null)
        }
    }

    override fun onUnbind(intent: Intent?): Boolean {
        val tag = Companion.TAG
        val log = Logger.logFunction
        if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
            log(tag, "onUnbind", null, null, null)
        }
        return super.onUnbind(intent)
    }
}
