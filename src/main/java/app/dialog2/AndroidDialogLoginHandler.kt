/*
 * Runs the username-and-password login as a dialog. handleLogin first takes the current handler
 * scope, then, under a mutex, builds a fresh LoginViewModel and a DialogLoginHandler. That handler
 * is wired with callbacks that show the dialog, show success or locked notifications and push
 * backend login states into the view model. Dialog service messages are translated into the login
 * package's message types before DialogLoginHandler sees them. Scope entry and exit events feed
 * the scope store that handleLogin reads from, and one lazily created instance is shared through
 * getInstance.
 */
package app.dialog2

import io.reactivex.rxjava3.core.Observable
import android.content.Context
import app.config3.SamConfiguration
import app.dialog.AbortMessage
import app.dialog.DismissMessage as ActionMessage
import app.dialog.DialogServiceApi
import app.dialog.MessageEvent as EventMessage
import app.dialog.DialogMessageKind as ResultMessage
import app.dialog.StartMessage
import app.dialog.createDialogService
import app.dialog.login.DefaultDialogMessage
import app.dialog.login.DialogMessage
import app.dialog.login.DialogLoginHandler
import app.dialog.login.TryLoginDialogEvent as DialogLoginHandlerEvent
import app.dialog.login.BEDialogMessageAbort as DialogMessageAbort
import app.dialog.login.DialogMessageAction
import app.dialog.login.DialogMessageEvent
import app.dialog.login.DialogMessageResult
import app.dialog.login.BEDialogMessageStart as DialogMessageStart
import app.dialog.login.LoginHandler
import app.dialog.login.VoDResourceMarker
import app.login.LoginViewModel
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.notification.NotificationModel
import app.notification.NotificationModelImpl
import app.notification.NotificationService
import app.notification.notificationService
import app.overlay.OverlayTileMarker
import app.overlay.TryLoginDialogEvent
import app.sam.context.ServiceClientContext as ContextSam
import app.scope.AndroidHandlerScope
import app.scope.HandlerScope
import app.scope.HandlerScope.ScopeData
import app.text.getFormattedString
import app.text.getString
import account.LoginResult
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.ui.templates.overlay.LoginState
import de.meldalio.tv.sam3.process.BELoginState
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import meta.info.cache.ServiceResult

class AndroidDialogLoginHandler private constructor(private val tokenScope: String) : LoginHandler, HandlerScope {

    private val scopeStore = AndroidHandlerScope()
    /**
     * Serializes handleLogin calls so only one login dialog flow runs at a time on the shared
     * instance; the scope is fetched before the lock is taken.
     */
    private val mutex = Mutex()

    override suspend fun handleLogin(
        contextSam: ContextSam,
        configuration: SamConfiguration,
        monitoringParams: SystemMonitoringParameter
    ): ServiceResult<LoginResult>? {
        val scope = getScope()
        return mutex.withLock {
            val context = scope.context
            val notificationService = scope.rootComponent.notificationService()
            // The context and services come from the scope's root component at call time, so each
            // login uses the scope current when it started; dialogs appear on DialogLayer.Layer3.
            val dialogService = scope.rootComponent.createDialogService(DialogLayer.Layer3)

            internalHandleLogin(
                configuration, tokenScope, contextSam, context, notificationService, dialogService, monitoringParams
            )
        }
    }

    /**
     * Hands the entered scope to the store so a later getScope can return it.
     */
    override fun onScopeEntered(scopeData: ScopeData) {
        scopeStore.emitScope(scopeData)
    }

    /**
     * Clears the store for this scope data when the scope ends.
     */
    override fun onScopeExited(scopeData: ScopeData) {
        scopeStore.clearScope(scopeData)
    }

    suspend fun getScope(): ScopeData = this.scopeStore.getScope()

    companion object {
        // Created on the first getInstance call; the VoD device id becomes the token scope passed
        // to every DialogLoginHandler this instance builds.
        private val instance: Lazy<AndroidDialogLoginHandler>
            = lazy { AndroidDialogLoginHandler(ServiceClientContextVod.instance.deviceId) }

        fun getInstance(): AndroidDialogLoginHandler {
            return instance.value
        }

        // Positive seconds give the formatted remaining-time text, zero or negative the expired
        // text; for example 3 yields loginCountdownRemaining with 3, while 0 or -2 yields
        // loginCountdownExpired.
        private fun formatCountdownLabel(context: Context, remainingSeconds: Long): String {
            return if (remainingSeconds > 0) {
                getFormattedString(
                    context, ResourceIds.loginCountdownRemaining, remainingSeconds
                )
            } else {
                getString(
                    context, ResourceIds.loginCountdownExpired
                )
            }
        }

        private suspend fun internalHandleLogin(
            configuration: SamConfiguration,
            tokenScope: String,
            contextSam: ContextSam,
            context: Context,
            notificationService: NotificationService,
            dialogService: DialogServiceApi,
            monitoringParams: SystemMonitoringParameter
        ): ServiceResult<LoginResult>? {
            // A new view model per login keeps state from an earlier attempt out; the username is
            // filled from contextSam only when empty, with a null username becoming an empty
            // string.
            val loginVM = LoginViewModel()
            loginVM.loginState = LoginState.NORMAL
            if(loginVM.username.isEmpty()) {
                val contextSamUsername = contextSam.username ?: ""
                loginVM.username = contextSamUsername
            }

            // A failed login shows no notification and emits a single DefaultDialogMessage. The
            // locked callback first labels the full seconds, then a one-second interval runs
            // seconds + 3 ticks, each lowering the remaining time by one. With seconds = 5 the
            // labels go 5, 4, 3, 2, 1, then the expired text for the last four ticks, matching the
            // notification timeout of seconds + 3.
            val dialogLoginHandler = DialogLoginHandler(openDialog =
            {
                dialogService.show(DialogComposables.content,
                    loginVM).map {
                    // Maps each dialog service message to its login-package counterpart;
                    // TryLoginDialogEvent carries the entered credentials, overlay tile markers
                    // become VoDResourceMarker, and any other type is reported as an abort with id
                    // "else case".
                    return@map when (it) {
                        is StartMessage -> DialogMessageStart(id = it.id)
                        is AbortMessage -> DialogMessageAbort(id = it.id)
                        is ActionMessage -> DialogMessageAction(id = it.id)
                        is ResultMessage -> DialogMessageResult(id = it.message)
                        is EventMessage -> DialogMessageEvent(id = it.message)
                        is OverlayTileMarker -> VoDResourceMarker()
                        is TryLoginDialogEvent -> DialogLoginHandlerEvent(
                            username = it.username,
                            password = it.password,
                            remember = it.remember
                        )
                        else -> DialogMessageAbort(id = "else case")
                    }
                }
            },
            showLoginSuccessNotification =
            {
                notificationService.observe(
                    NotificationModel(
                        message = getString(context, ResourceIds.loginSuccess),
                        notificationType = NotificationType.Success
                    )
                ).map<DialogMessage> { DefaultDialogMessage() }
            },
            showLoginFailedNotification =
            {
                Observable.just<DialogMessage>(DefaultDialogMessage())
            },
            showLoginLockedNotification =
            { seconds ->
                // Countdown notification whose text is refreshed once per second
                var delay = 0L
                val countdownNotification = NotificationModelImpl(
                    message = "empty", notificationType = NotificationType.Info, timeout = seconds.toLong() + 3, showAdditional = true
                )
                countdownNotification.message = formatCountdownLabel(context, seconds - delay)
                Observable.interval(1000, TimeUnit.MILLISECONDS)
                    .take(seconds.toLong() + 3)
                    .doOnNext { countdownNotification.message = formatCountdownLabel(context, seconds - (++delay)) }
                    .subscribe()
                notificationService.observe(countdownNotification).map<DialogMessage> { DefaultDialogMessage() }
            },
            updateDialogState =
            {
                loginVM.loginState = when (it) {
                    // Backend login states map one to one onto the overlay LoginState values;
                    // updateDialogLock below mirrors the lock flag into isLoading.
                    BELoginState.NORMAL -> LoginState.NORMAL
                    BELoginState.VERIFICATION_FAILED -> LoginState.VERIFICATION_FAILED
                    BELoginState.VERIFICATION_OKAY -> LoginState.VERIFICATION_OKAY
                    BELoginState.VERIFYING -> LoginState.VERIFYING
                }
            },
            updateDialogLock = {
                loginVM.isLoading = it
            },
            tokenScope = tokenScope
            )

            // Suspends until DialogLoginHandler finishes the whole flow; its result, possibly
            // null, is returned unchanged.
            val result = dialogLoginHandler.handleLogin(contextSam, configuration, monitoringParams)
            // Clears the entered password from the view model once the flow has ended, whatever
            // the result.
            loginVM.password = ""
            return result
        }
    }
}
