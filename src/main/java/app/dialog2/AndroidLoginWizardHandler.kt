/*
 * Shows the login wizard as a dialog and turns its outcome into a login result and a monitoring
 * event. Screens report their scope through onScopeEntered/onScopeExited, and handleLogin reads
 * that scope to create a layer-3 dialog service while holding a mutex, so only one wizard runs at
 * a time. internalHandleLogin shows the wizard and retries it every 5 seconds while it fails with
 * ConfigurationException. It skips the opening event and waits for the first real result. A
 * success is reported and its login data returned; a cancel is reported and gives null, as does
 * any other result.
 */
package app.dialog2

import app.config3.SamConfiguration
import app.configuration.AppContext
import app.configuration.sam3
import app.dialog.CancelMessage as DialogCancelMessage
import app.dialog.DialogResult
import app.dialog.DialogServiceApi
import app.dialog.StartMessage
import app.dialog.createDialogService
import app.dialog.login.LoginHandler
import app.login2.DialogLoginSuccessMessage
import app.login2.LoginWizardModel
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.awaitFirst
import app.scope.AndroidHandlerScope
import app.scope.HandlerScope
import app.scope.HandlerScope.ScopeData
import app.sam.context.ServiceClientContext
import account.LoginResult
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.errorhandling.ConfigurationException
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendAuthentication
import de.meldalio.tv.sam3.common.TokenScope
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import meta.info.cache.ServiceResult
import java.util.concurrent.TimeUnit

/**
 * Created only through the companion's lazy instance, bound to the VOD token scope.
 */
class AndroidLoginWizardHandler private constructor(
    private val tokenScope: TokenScope
) : LoginHandler, HandlerScope {

    private val scopeHolder = AndroidHandlerScope()

    override fun onScopeEntered(scopeData: ScopeData) {
        scopeHolder.emitScope(scopeData)
    }

    override fun onScopeExited(scopeData: ScopeData) {
        scopeHolder.clearScope(scopeData)
    }

    suspend fun loadScopeData(): ScopeData = scopeHolder.getScope()

    /**
     * Starts unlocked; kotlinx Mutex is not reentrant, so a nested handleLogin from inside the
     * locked block would wait forever.
     */
    private val mutex = Mutex(false)

    override suspend fun handleLogin(
            contextSam: ServiceClientContext,
            configuration: SamConfiguration,
            monitoringParams: SystemMonitoringParameter
    ): ServiceResult<LoginResult>? {
        // The scope is read before locking, but the dialog service is created only once a running
        // wizard has released the lock.
        val scopeData = loadScopeData()
        // only one login wizard is shown at a time
        mutex.withLock {
            val dialogService = scopeData.rootComponent.createDialogService(DialogLayer.Layer3)
            // A non-local return out of the inline withLock; the lock is released on return and on
            // exceptions.
            return internalHandleLogin(tokenScope, dialogService)
        }
    }

    companion object {
        private val lazyInstance = lazy {
            AndroidLoginWizardHandler(ServiceClientContextVod.tokenScope)
        }

        val instance: AndroidLoginWizardHandler by lazyInstance

        private suspend fun internalHandleLogin(
                tokenScope: TokenScope,
                dialogService: DialogServiceApi
        ): ServiceResult<LoginResult>? {
            val loginMethods = AppContext.sam3.loginMethods
            val parameter = LoginWizardModel(loginMethods, tokenScope)
            // A ConfigurationException resubscribes to show, which shows the dialog again.
            // StartMessage events are dropped, so awaitFirst resumes with the first result after
            // the dialog opened.
            val loginData = dialogService.show(LoginMethodComposables.content, parameter)
                    .retryWhen(ConfigurationRetryTransformer)
                    .filter(NotFailureFilter)
                    .awaitFirst()

            val isSuccess = loginData is DialogLoginSuccessMessage
            when {
                isSuccess -> SystemMonitoringEvents.sendAuthentication(
                        SystemMonitoring.AuthenticateUserEventType.Success,
                        loginData.loginData.data.type
                )
                // A cancel is reported without a login type; results that are neither success nor
                // cancel send no event.
                loginData is DialogCancelMessage -> SystemMonitoringEvents.sendAuthentication<Nothing>(
                        SystemMonitoring.AuthenticateUserEventType.Cancel
                )
            }
            // Only a success yields data; cancel and every other result return null.
            return if (isSuccess) loginData.loginData else null
        }
    }

    // retries the dialog after 5 seconds while the configuration is not available
    private object ConfigurationRetryTransformer : Function<Observable<Throwable>, Observable<*>> {
        override fun apply(it: Observable<Throwable>): Observable<*> {
            // Each upstream error is mapped to a delay, and each timer emission triggers one
            // resubscription.
            return it.flatMap(ConfigurationRetryDelay)
        }

        object ConfigurationRetryDelay : Function<Throwable, Observable<Long>> {
            override fun apply(ex: Throwable): Observable<Long> {
                // Rethrowing inside the flatMap mapper makes the retry stream fail, which ends the
                // retries and passes the error to awaitFirst.
                return when (ex) {
                    is ConfigurationException -> Observable.timer(5, TimeUnit.SECONDS)
                    else -> throw ex
                }
            }
        }
    }

    private object NotFailureFilter : Predicate<DialogResult> {
        override fun test(it: DialogResult): Boolean {
            // Rejects only StartMessage, the event for the dialog opening; every other result
            // passes.
            return it !is StartMessage
        }
    }
}
