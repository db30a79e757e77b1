/*
 * Runs a back-channel login: it shows a code dialog, gets a login code and QR link from the
 * sign-in service, polls until the login completes, and then shows a success notification.
 * BackChannelLoginHandler has a single shared instance. handleLogin waits for the scope data that
 * onScopeEntered supplies, then holds a mutex so that only one login flow runs at a time, and
 * hands off to internalHandleLogin. That function builds one reactive chain whose switchMap stages
 * start over each time the dialog asks for a code, and it returns the first result, which is null
 * when the dialog is closed or aborted.
 */
package app.dialog2

import android.content.Context
import app.config3.SamConfiguration
import app.dialog.AbortMessage
import app.dialog.DialogMessageKind.Closed as CloseMessage
import app.dialog.DialogServiceApi
import app.dialog.StartMessage
import app.dialog.createDialogService
import app.dialog.login.LoginHandler
import app.login.BackChannelLoginTimeout
import app.login.LoginCodeModel
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.notification.NotificationModel
import app.notification.NotificationService
import app.notification.notificationService
import app.rx.extensions.awaitFirst
import app.sam.context.ServiceClientContext
import app.scheduler.MainThreadScheduler
import app.scope.AndroidHandlerScope
import app.scope.HandlerScope
import app.scope.HandlerScope.ScopeData
import app.text.getString2 as getLocalizedString
import app.tuple.Tuple1
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.errorhandling.ConfigurationException
import de.meldalio.rxjava.startWithItem
import de.meldalio.tv.sam3.common.Sam3BackChannelContinuePollingError
import de.meldalio.tv.sam3.common.Sam3BackChannelTimeoutError
import de.meldalio.tv.sam3.common.Sam3UnknownError
import de.meldalio.tv.sam3.common.TokenScope
import de.meldalio.tv.sam3.model.LoginType
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.Observables
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.sync.Mutex
import meta.info.cache.ServiceResult
import account.LoginResult

/**
 * The constructor is private, so instances come only from getInstance, and every caller shares one
 * mutex and one scope holder.
 */
class BackChannelLoginHandler private constructor(
    private val tokenScope: TokenScope
) : LoginHandler, HandlerScope {

    /**
     * Holds the ScopeData from onScopeEntered until onScopeExited clears it, and awaitScopeData
     * suspends on it.
     */
    private val loginScope = AndroidHandlerScope()
    /**
     * Starts unlocked and serialises concurrent handleLogin calls.
     */
    private val loginMutex = Mutex(false)

    companion object {
        // Created on the first getInstance call with the token scope of ServiceClientContextVod,
        // and the JVM name keeps the generated getter distinct from getInstance().
        @get:JvmName("lazyInstance")
        private val instance by lazy {
            BackChannelLoginHandler(ServiceClientContextVod.tokenScope)
        }

        fun getInstance(): BackChannelLoginHandler {
            return instance
        }

        // Returns the first login result produced by the chain, or null if the user closes or
        // aborts the dialog.
        private suspend fun internalHandleLogin(
            tokenScope: TokenScope,
            context: Context,
            dialogService: DialogServiceApi,
            notificationService: NotificationService,
            monitoringParams: SystemMonitoringParameter
        ): ServiceResult<LoginResult>? {
            // This model is shared with the dialog, so the later stages write the code, the QR
            // link and the more-info flag into it for display.
            var loginCodeModel = LoginCodeModel()

            // Emits once so the dialog is shown a single time at subscription.
            return Observables.startWithItem(Unit)
                .switchMap {
                    // switchMap replaces this item with the dialog's own message stream.
                    dialogService.show(PconPinDialogComposables.content, loginCodeModel)
                }
                .retryWhen { errors ->
                    // retry showing the dialog after a configuration error
                    errors.flatMap {
                        // Any error other than ConfigurationException is rethrown and ends the
                        // whole chain with that error.
                        when (it) {
                            is ConfigurationException -> Observable.timer(5, TimeUnit.SECONDS)
                            else -> throw it
                        }
                    }
                }
                .filter {
                    // Only start, close, abort and timeout messages reach the next stage, and
                    // every other dialog message is dropped.
                    when (it) {
                        // request a login code
                        is StartMessage -> true
                        // end without login
                        is CloseMessage -> true
                        // end without login
                        is AbortMessage -> true
                        // request a new login code
                        is BackChannelLoginTimeout -> true
                        // ignore
                        else -> false
                    }
                }
                .switchMap {
                    // Close and abort become a pair of nulls. Start and timeout request fresh
                    // back-channel data and pair it with a login URI built from its initial code.
                    // Because this is switchMap, a new timeout message cancels any pending request
                    // and poll.
                    when (it) {
                        is CloseMessage,
                        is AbortMessage -> Observable.just(null to null)

                        else -> {
                            ApplicationClientSam.requestBackChannelInfo(
                                tokenScope = tokenScope,
                                monitoringParams = monitoringParams
                            ).switchMap { backChannelInfo ->
                                Observables.zip(
                                    Observable.just(backChannelInfo.data),
                                    ApplicationClientVod.createLoginUri(
                                        backChannelLoginCode = backChannelInfo
                                            .data.initialLoginCode,
                                        monitoringParams = monitoringParams
                                    )
                                )
                            }
                        }
                    }
                }
                .switchMap { (backChannelData, uri) ->
                    when (backChannelData) {
                        // Emitting Tuple1(null) makes it the first value, so internalHandleLogin
                        // returns null.
                        null -> Observable.just(Tuple1(null))

                        else -> {
                            loginCodeModel.code.value = backChannelData.initialLoginCode
                            loginCodeModel.qrCodeUri.value = uri
                            // Hides the more-info text, which an earlier poll timeout may have
                            // shown.
                            loginCodeModel.moreInfoVisible.value = false

                            // The back-channel interval is passed as the poll timeout.
                            ApplicationClientSam.pollLogin(
                                requestId = backChannelData.requestId,
                                requestSecret = backChannelData.requestSecret,
                                timeout = backChannelData.interval,
                                monitoringParams = monitoringParams
                            )
                                .observeOn(MainThreadScheduler.getMainThreadScheduler())
                                .retryWhen { errors ->
                                    errors.flatMap { error ->
                                        when {
                                            // poll again after the requested interval, at least 3 seconds
                                            error is Sam3BackChannelContinuePollingError -> {
                                                // After the timer fires, retryWhen subscribes to
                                                // pollLogin again. For example, an interval of 1
                                                // waits 3 seconds and an interval of 10 waits 10
                                                // seconds.
                                                Observable.timer(
                                                    error.pollIntervalInSeconds.coerceAtLeast(3L),
                                                    TimeUnit.SECONDS
                                                )
                                            }

                                            // Shows more info and stops polling without finishing,
                                            // so the chain waits for the dialog's next timeout or
                                            // close message.
                                            error is Sam3BackChannelTimeoutError -> {
                                                loginCodeModel.moreInfoVisible.value = true
                                                Observable.never<Long>()
                                            }

                                            error is Sam3UnknownError -> {
                                                // Stops polling without changing the dialog, leaving
                                                // the chain waiting for another dialog message.
                                                Observable.never<Long>()
                                            }

                                            else -> {
                                                // Passes the error on so that the awaited result
                                                // fails with it.
                                                Observable.error<Long>(error)
                                            }
                                        }
                                    }
                                }
                                .map {
                                    // Marks the result as a comfort login, changing the data in
                                    // place before wrapping it.
                                    it.data.type = LoginType.ComfortLogin
                                    Tuple1(it)
                                }
                        }
                    }
                }
                .doOnNext {
                    // Only a non-null result triggers the notification. The subscription is
                    // started and not kept.
                    when (it.value1) {
                        null -> { }
                        else -> notificationService.observe(
                            NotificationModel(
                                context.getLocalizedString(ResourceIds.loginSuccess),
                                NotificationType.Success
                            )
                        ).subscribe()
                    }
                }
                .awaitFirst()
                .value1
        }
    }

    /**
     * Waits for scope data, then runs one login under the mutex and returns its result.
     */
    override suspend fun handleLogin(
        serviceClientContext: ServiceClientContext,
        configuration: SamConfiguration,
        monitoringParams: SystemMonitoringParameter
    ): ServiceResult<LoginResult>? {
        // Suspends before taking the lock until onScopeEntered has emitted scope data.
        val scopeData = this.awaitScopeData()
        var loginResult: ServiceResult<LoginResult>?

        this.loginMutex.lock()

        // Unlocking on both paths means an exception or cancellation never leaves the mutex held
        // for the next caller.
        try {
            // The dialog is shown on Layer3 of the root component taken from the current scope.
            loginResult = internalHandleLogin(
                tokenScope = this.tokenScope,
                context = scopeData.context,
                dialogService = scopeData.rootComponent.createDialogService(DialogLayer.Layer3),
                notificationService = scopeData.rootComponent.notificationService(),
                monitoringParams = monitoringParams
            )

            this.loginMutex.unlock()
        } catch (all: Throwable) {
            this.loginMutex.unlock()

            // The original throwable is rethrown only after the unlock.
            throw all
        }

        return loginResult
    }

    override fun onScopeEntered(scopeData: ScopeData) {
        // Makes the scope available to any awaitScopeData call that is waiting.
        this.loginScope.emitScope(scopeData)
    }

    override fun onScopeExited(scopeData: ScopeData) {
        // After this, awaitScopeData depends on the next onScopeEntered.
        this.loginScope.clearScope(scopeData)
    }

    /**
     * Suspends until loginScope holds scope data and returns it.
     */
    suspend fun awaitScopeData(): ScopeData {
        return this.loginScope.getScope()
    }
}
