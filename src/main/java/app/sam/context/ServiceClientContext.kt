package app.sam.context

import app.dialog.login.DialogNotifier
import app.dialog.login.LoginHandler
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.sam.client.SamServiceClient
import cache.ConfigHolder
import de.meldalio.rxjava.ObservableConnectionManager
import login.LoginLock
import login.LoginState

/**
 * The app's sign-in session: the tokens the sign-in service handed out, the credentials of a login
 * in progress, and the handlers that ask the user to sign in or for the parental PIN. One context
 * is registered for the process; the login calls read and update its tokens.
 */
open class ServiceClientContext(
    val loginHandler: LoginHandler,
    val deviceId: String,
    val serviceClient: SamServiceClient,
    val pconPinHandler: DialogNotifier,
    val connectionManager: ObservableConnectionManager,
    val clientSecrets: Map<String, String> = emptyMap(),
    val monitoringParams: SystemMonitoringParameter = SystemMonitoringParameter()
) {
    var refreshToken: String? = null
    var accessToken: String? = null
    var username: String? = null
    var password: String? = null
    /** Whether the user asked the login dialog to keep the login (its remember box). */
    var persistLogin: Boolean = false

    /** A signed assertion that logs in without user credentials (the line authentication's token). */
    var loginAction: String? = null

    /** The lock of the login chain: an aborted login releases it, and later attempts on it end logged out. */
    var loginLock: LoginLock = LoginLock()

    /** Makes [state] the session's login state. */
    fun emitState(state: LoginState) = ApplicationClientSam.emitState(state)

    /** Reads the stored tokens; a subclass decides where they are kept. */
    protected open fun logInternalLoad() {}

    /** Writes the tokens back; a subclass decides where they are kept. */
    protected open fun logInternalSave() {}

    fun load(): ServiceClientContext = apply { logInternalLoad() }

    fun save() = logInternalSave()

    companion object {
        private val holder = ConfigHolder<ServiceClientContext>()

        var instance: ServiceClientContext
            get() = holder.value
            set(value) {
                holder.value = value
            }

        /** Registers the process's context with its stored tokens loaded. */
        fun register(context: ServiceClientContext) {
            instance = context.load()
        }

        fun load(): ServiceClientContext = instance.load()
    }
}
