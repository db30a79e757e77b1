/*
 * Manages a single Tealium instance, named by getTag(). initialize must run first: it rejects a
 * live duplicate, stores the TealiumConfig, sets Tealium's log level and returns a teardown
 * lambda. manageSession then destroys or creates the instance from screen state, enablement, login
 * and a change of user, and keeps the stored user name and EnabledState in step. track forwards
 * events to the live instance, or only logs them when there is none.
 */
package tealium

import android.app.Application
import com.tealium.core.Environment
import de.meldalio.errorhandling.InitializationException
import de.meldalio.util.log.Logger
import com.tealium.core.Dispatchers
import com.tealium.core.Tealium
import com.tealium.core.TealiumConfig
import java.io.IOException
import com.tealium.dispatcher.TealiumEvent
import app.monitoring.context.SessionData

object TealiumService {

    fun initialize(
        application: Application,
        isEnabled: Boolean,
        accountName: String,
        dataSourceId: String,
        environment: String,
        profileName: String,
        logLevel: Logger.Level?
    ): () -> Unit {
        enabled = isEnabled
        // Instances are keyed by getTag(), so calling this while one is still alive logs an error,
        // if the logger and level allow it, and then throws.
        if (Tealium.names().contains(getTag())) {
            Logger.errorLogger?.let { log ->
                if (Logger.logLevel <= Logger.Level.ERROR) {
                    log(
                        getTag(),
                        "There is already an instance of the service (${this.hashCode()}) with name '${getTag()}'!",
                        null,
                        null,
                        null
                    )
                }
            }
            throw InitializationException("There is already an instance of the service (${this.hashCode()}) with name '${getTag()}'!")
        }
        Logger.debugLogger?.let { log ->
            if (Logger.logLevel <= Logger.Level.DEBUG) {
                log(getTag(), "created instance with accountName '$accountName'", null, null, null)
            }
        }
        // Only the exact string "prod" selects PROD; any other value, such as "PROD", falls back
        // to DEV.
        val currentEnvironment = when (environment) {
            "prod" -> Environment.PROD
            else -> Environment.DEV
        }
        val modules = mutableSetOf<Any>(Dispatchers.Collect)
        config = TealiumConfig(
            application,
            accountName,
            profileName,
            currentEnvironment,
            dataSourceId,
            dispatchers = modules,
        )
        com.tealium.core.Logger.logLevel = logLevel.toLogLevel()
        // The teardown destroys the instance only if one is alive and clears the stored user, so a
        // second call does nothing; config stays set.
        return {
            if (Tealium.names().contains(getTag())) {
                Logger.debugLogger?.let { log ->
                    if (Logger.logLevel <= Logger.Level.DEBUG) {
                        log(getTag(), "destroy instance (${this.hashCode()}) with name '${getTag()}'", null, null, null)
                    }
                }
                Tealium.destroy(getTag())
                userName = ""
            }
        }
    }

    private var enabled: Boolean = false
    private var config: TealiumConfig? = null
    /**
     * The user of the running session; empty means there is none, so a differing user name can
     * start a session.
     */
    private var userName: String = ""

    fun track(event: Event) {
        // If no instance exists under the tag, no session is running, so the event is dropped with
        // a verbose log.
        when (val instance = Tealium[getTag()]) {
            null -> {
                Logger.verboseLogger?.let { log ->
                    if (Logger.logLevel <= Logger.Level.VERBOSE) {
                        log(getTag(), "Lost Tealium event: '${event}'", null, null, null)
                    }
                }
            }

            else -> {
                if (event is TrackingEvent.TealiumEvent) {
                    val eventData = TealiumEvent(event.eventName, event.data)
                    // Passes the event's own time as epoch milliseconds; for example,
                    // Instant.ofEpochSecond(1) becomes 1000.
                    eventData.timestamp = event.timestamp.toEpochMilli()
                    instance.track(eventData)
                    Logger.verboseLogger?.let { log ->
                        if (Logger.logLevel <= Logger.Level.VERBOSE) {
                            log(getTag(), "TealiumEvent: '${event}'", null, null, null)
                        }
                    }
                } else {
                    Logger.verboseLogger?.let { log ->
                        if (Logger.logLevel <= Logger.Level.VERBOSE) {
                            log(getTag(), "Unhandled Tealium event: '${event}'", null, null, null)
                        }
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    fun manageSession(isEnabled: Boolean, userName: String?, isLoggedIn: Boolean, sessionData: SessionData) {
        Logger.verboseLogger?.let { log ->
            if (Logger.logLevel <= Logger.Level.VERBOSE) {
                log(
                    getTag(),
                    "manageSession - isEnabled: $isEnabled, isLoggedIn: $isLoggedIn, sessionData: $sessionData",
                    null,
                    null,
                    null
                )
            }
        }

        val instance = Tealium[getTag()]
        // Example: with stored user "a", a call with the screen on, enabled, logged in and "b"
        // starts a session; the same call with "a" changes nothing.
        val startSession = sessionData.isScreenOn && isEnabled && isLoggedIn && this.userName != userName
        // a running instance is also stopped before a new session starts
        val stopSession = (!sessionData.isScreenOn || !isEnabled || startSession) && instance != null
        Logger.verboseLogger?.let { log ->
            if (Logger.logLevel <= Logger.Level.VERBOSE) {
                log(getTag(), "manageSession - startSession: $startSession, stopSession: $stopSession", null, null, null)
            }
        }

        // Stopping runs before starting, so a user switch destroys the old instance before a new
        // one is created under the same name.
        if (stopSession) {
            EnabledState.disable()
            Tealium.destroy(getTag())
            this.userName = ""
        }

        if (startSession) {
            // If initialize has not run, config is null and no instance is created, yet the user
            // name is still stored and EnabledState becomes true.
            config?.let {
                Tealium.create(getTag(), it)
            }
            this.userName = userName ?: ""
            EnabledState.enable()
        }

        enabled = isEnabled
    }

}
