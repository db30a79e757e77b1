/*
 * Runs a login through a dialog: it opens the dialog, reacts to each login event it emits, and
 * waits for the first event that settles the outcome. A try-login event copies the credentials
 * into the service context and asks for an id token, holding a mutex shared by every handler
 * instance. Success and failure update the dialog state and show notifications, and a lock time in
 * a failed login disables the dialog until a timer ends. Abort and dialog-result events finish
 * with null, a reset event clears the failed state, and other events keep the wait going.
 */
package app.dialog.login

import account.GetIdTokenParams
import account.LoginResult
import app.config3.SamConfiguration
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.awaitFirst
import app.rx.extensions.logOnEvents
import app.sam.context.ServiceClientContext as ContextSam
import app.tuple.Tuple1 as Optional
import de.meldalio.rxjava.Observables
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.sam3.common.Sam3LoginFailedError
import de.meldalio.tv.sam3.process.BELoginState
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.sync.Mutex
import meta.info.cache.ServiceResult

/**
 * Writes only when a debug sink is set and the logger level admits debug, and passes null for the
 * sink's remaining arguments.
 */
private fun d(tag: String, message: String) {
    val printer = Logger.debugSink
    if (printer != null && Logger.level <= Logger.Level.DEBUG) {
        printer(tag, message, null, null, null)
    }
}

class DialogLoginHandler(
    private val openDialog: () -> Observable<LoginEvent>,
    val showLoginSuccessNotification: () -> Observable<DialogMessage>,
    val showLoginFailedNotification: () -> Observable<DialogMessage>,
    val showLoginLockedNotification: (Int) -> Observable<DialogMessage>,
    val updateDialogState: (BELoginState) -> Unit,
    val updateDialogLock: (Boolean) -> Unit,
    val tokenScope: String
) : LoginHandler {

    companion object {
        // serializes token requests across all handler instances
        private val mutex: Mutex = Mutex(false)
    }

    override suspend fun handleLogin(
        contextSam: ContextSam,
        configuration: SamConfiguration,
        monitoringParams: SystemMonitoringParameter
    ): ServiceResult<LoginResult>? {
        updateDialogState(BELoginState.NORMAL)
        // Kept across events so a later reset can dismiss the failed-login notification and a new
        // lock can replace an earlier locked notification.
        var loginFailedDisposable: Disposable? = null
        var lockedNotificationDisposable: Disposable? = null
        val loginObserver = openDialog().flatMap { msg ->
            d(TAG, "LoginObserver Message is: $msg")
            when (msg) {
                is TryLoginDialogEvent -> {
                    updateDialogState(BELoginState.VERIFYING)
                    contextSam.username = msg.username
                    contextSam.password = msg.password
                    // Any stored refresh token is dropped before the new credential request.
                    contextSam.refreshToken = null
                    contextSam.persistLogin = msg.remember

                    Observables.fromSuspend {
                        // Locks with a null owner, and the finally block unlocks even when the
                        // token call throws, so a failed request does not leave later requests
                        // blocked.
                        mutex.lock(null)
                        try {
                            d(TAG, "calling SAM - via getToken")
                            ContextSam.instance.serviceClient.getIdToken(
                                contextSam,
                                GetIdTokenParams(
                                    tokenScope,
                                    configuration,
                                    msg.username,
                                    msg.password
                                ),
                                monitoringParams
                            )
                        } finally {
                            mutex.unlock(null)
                        }
                    }
                        .doOnNext { metainfo ->
                            d(TAG, "SAM result: ${metainfo.data}")
                            updateDialogState(BELoginState.VERIFICATION_OKAY)
                            // Clears the password on the shared instance, not on the contextSam
                            // argument that received it.
                            ContextSam.instance.password = null
                            showLoginSuccessNotification().logOnEvents(TAG, "loginSuccess#").subscribe()
                        }
                        .onErrorComplete { ex ->
                            d(TAG, "Caught Exception : $ex")
                            updateDialogState(BELoginState.VERIFICATION_FAILED)
                            loginFailedDisposable = showLoginFailedNotification().logOnEvents(
                                TAG,
                                "loginFailedInfo#"
                            ).subscribe()

                            if (ex is Sam3LoginFailedError) {
                                d(TAG, "username or password wrong")
                                val lockedInSeconds = ex.lockedInSeconds
                                // The lock applies only for a positive time. For 30, the dialog is
                                // disabled, a 30-second timer re-enables it, and the locked
                                // notification gets 30.
                                if (lockedInSeconds != null && lockedInSeconds > 0) {
                                    updateDialogLock(true)
                                    Observable.timer((ex.lockedInSeconds ?: 0).toLong(), TimeUnit.SECONDS)
                                        .observeOn(Schedulers.computation())
                                        .doOnComplete { updateDialogLock(false) }
                                        .logOnEvents(TAG, "lockedTimer#").subscribe()

                                    // Disposing the earlier locked notification keeps only one
                                    // active when failures repeat.
                                    lockedNotificationDisposable?.dispose()
                                    lockedNotificationDisposable =
                                        showLoginLockedNotification(ex.lockedInSeconds ?: 0)
                                            .logOnEvents(TAG, "showLockedNotification#").subscribe()
                                }
                            } else {
                                d(TAG, "unknown SAM3 Error $ex")
                                // Errors other than a rejected login re-enable the dialog.
                                updateDialogLock(false)
                            }
                            true
                        }
                        .logOnEvents(TAG, "handleLogin#")
                        .map { Optional<ServiceResult<LoginResult>?>(it) }
                }
                is VoDResourceMarker -> {
                    d(TAG, "Resetting Failed Login State")
                    updateDialogState(BELoginState.NORMAL)
                    // Dismisses the failed-login notification, then emits nothing, so the wait
                    // goes on.
                    loginFailedDisposable?.dispose()
                    Observable.never<Optional<ServiceResult<LoginResult>?>>()
                }
                is BEDialogMessageAbort, is DialogMessageResult -> {
                    // Ends the wait with a null login result.
                    Observable.just(Optional<ServiceResult<LoginResult>?>(null))
                }
                else -> {
                    Observable.never<Optional<ServiceResult<LoginResult>?>>()
                }
            }
        }.logOnEvents(TAG, "loginObserver#")

        // Takes the first wrapper emitted and returns the value inside it, which may be null.
        return loginObserver.awaitFirst().value1
    }
}
