package app.dialog.login

import config.Configuration
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.sam3.common.Sam3LoginFailedError
import de.meldalio.tv.sam3.process.BELoginState
import de.meldalio.util.log.Logger
import java.util.concurrent.TimeUnit
import meta.MetaInfo
import monitoring.MonitoringParams
import optional.Optional
import rxutils.awaitFirst
import rxutils.logOnEvents
import samcontext.ContextSam
import token.TokenInfo
import token.TokenRequestParams

/**
 * Logs only when a printer is set and the level allows DEBUG. The last three printer arguments are
 * always null.
 */
private fun d(tag: String, message: String) {
    val printer = Logger.printer
    if (printer != null && Logger.level <= Logger.Level.DEBUG) {
        printer(tag, message, null, null, null)
    }
}

/**
 * Drives a login dialog. Each TryLoginDialogEvent sends a token request with the typed
 * credentials, and the UI reactions are passed in as lambdas.
 */
class DialogLoginHandler(
    private val openDialog: () -> Gc.g_2<LoginEvent>,
    val showLoginSuccessNotification: () -> Gc.g_2<DialogMessage>,
    val showLoginFailedNotification: () -> Gc.g_2<DialogMessage>,
    val showLoginLockedNotification: (Int) -> Gc.g_2<DialogMessage>,
    val updateDialogState: (BELoginState) -> Unit,
    val updateDialogLock: (Boolean) -> Unit,
    val tokenScope: String
) : LoginHandler {

    companion object {
        // serializes token requests across all handler instances
        private val mutex: Ye.a_2 = Ye.a(false)
    }

    override suspend fun handleLogin(
        contextSam: ContextSam,
        configuration: Configuration,
        monitoringParams: MonitoringParams
    ): MetaInfo<TokenInfo>? {
        // Resets the dialog to NORMAL before it opens, so a state left from an earlier login is
        // not shown.
        updateDialogState(BELoginState.NORMAL)
        var loginFailedDisposable: Hc.c_2? = null
        var lockedNotificationDisposable: Hc.c_2? = null
        val loginObserver = openDialog().c0 { msg ->
            d(TAG, "LoginObserver Message is: $msg")
            when (msg) {
                is TryLoginDialogEvent -> {
                    updateDialogState(BELoginState.VERIFYING)
                    contextSam.username = msg.username
                    contextSam.password = msg.password
                    // Clears any stored refresh token, so this request goes out with the typed
                    // username and password.
                    contextSam.refreshToken = null
                    contextSam.persistLogin = msg.remember

                    Uc.b_2.fromSuspend {
                        mutex.c(null)
                        // mutex.e sits in finally, so it runs whether getToken returns or throws.
                        try {
                            d(TAG, "calling SAM - via getToken")
                            ContextSam.instance.serviceClient.getToken(
                                contextSam,
                                TokenRequestParams(
                                    tokenScope,
                                    configuration,
                                    msg.username,
                                    msg.password
                                ),
                                monitoringParams
                            )
                        } finally {
                            mutex.e(null)
                        }
                    }
                        .W { metainfo ->
                            d(TAG, "SAM result: ${metainfo.data.result}")
                            updateDialogState(BELoginState.VERIFICATION_OKAY)
                            // Clears the password on ContextSam.instance, not on the contextSam
                            // argument, once a token comes back.
                            ContextSam.instance.password = null
                            showLoginSuccessNotification().logOnEvents(TAG, "loginSuccess#").X0()
                        }
                        .z0 { ex ->
                            d(TAG, "Caught Exception : $ex")
                            updateDialogState(BELoginState.VERIFICATION_FAILED)
                            loginFailedDisposable = showLoginFailedNotification().logOnEvents(
                                TAG,
                                "loginFailedInfo#"
                            ).X0()

                            // Only Sam3LoginFailedError carries lockedInSeconds. Any other error
                            // sets the dialog lock to false.
                            if (ex is Sam3LoginFailedError) {
                                d(TAG, "username or password wrong")
                                val lockedInSeconds = ex.lockedInSeconds
                                // A null, zero or negative lockedInSeconds skips the timer and the
                                // locked notification, and the lock state stays as it was.
                                if (lockedInSeconds != null && lockedInSeconds > 0) {
                                    updateDialogLock(true)
                                    // The value goes with TimeUnit.SECONDS, so 30 means
                                    // updateDialogLock(false) runs after 30 seconds.
                                    Gc.g_2.m1((ex.lockedInSeconds ?: 0).toLong(), TimeUnit.SECONDS)
                                        .v0(Zc.a_2.a())
                                        .Q { updateDialogLock(false) }
                                        .logOnEvents(TAG, "lockedTimer#").X0()

                                    // The earlier locked notification handle gets c() before it is
                                    // replaced, so only the newest one is kept.
                                    lockedNotificationDisposable?.c()
                                    lockedNotificationDisposable =
                                        showLoginLockedNotification(ex.lockedInSeconds ?: 0)
                                            .logOnEvents(TAG, "showLockedNotification#").X0()
                                }
                            } else {
                                d(TAG, "unknown SAM3 Error $ex")
                                updateDialogLock(false)
                            }
                            true
                        }
                        .logOnEvents(TAG, "handleLogin#")
                        .o0 { Optional(it) }
                }
                is VoDResourceMarker -> {
                    // Sets the state back to NORMAL and calls c() on the failed notification, if
                    // there is one.
                    d(TAG, "Resetting Failed Login State")
                    updateDialogState(BELoginState.NORMAL)
                    loginFailedDisposable?.c()
                    Gc.g_2.u0<Optional<MetaInfo<TokenInfo>>>()
                }
                is BEDialogMessageAbort, is Credit -> {
                    // Abort and Credit give Optional(null), so handleLogin returns null.
                    Gc.g_2.m0(Optional<MetaInfo<TokenInfo>>(null))
                }
                else -> {
                    Gc.g_2.u0<Optional<MetaInfo<TokenInfo>>>()
                }
            }
        }.logOnEvents(TAG, "loginObserver#")

        // Returns the value of the first Optional the dialog stream produces.
        return loginObserver.awaitFirst().value
    }
}
