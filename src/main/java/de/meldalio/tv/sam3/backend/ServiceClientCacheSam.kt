package de.meldalio.tv.sam3.backend

import account.GetIdTokenParams
import account.MappingIds
import meta.info.cache.ServiceResult
import meta.info.cache.MetaInfoVersion
import cache.copyItem
import app.login3.ApplicationClientSam
import app.sam.context.ServiceClientContext
import app.config3.SamConfiguration
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.sam3.common.Sam3Error
import de.meldalio.tv.sam3.common.Sam3InvalidAccessTokenError
import de.meldalio.tv.sam3.common.Sam3InvalidRefreshTokenError
import de.meldalio.tv.sam3.common.Sam3ServerError
import de.meldalio.tv.sam3.common.UserLoginStateType
import de.meldalio.tv.sam3.model.LoginType
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import de.meldalio.rxjava.Observables
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import app.monitoring.context.SystemMonitoringParameter

class ServiceClientCacheSam {

  /** What a renewal of the sign-in answers is for: the tokens. */
  enum class UpdateReason { Token }

  companion object {

    /** Renews the sign-in answers issued before [version] (the data-source page's token update). */
    fun update(reason: UpdateReason, version: MetaInfoVersion) = ApplicationClientSam.renewSessions(version)

    /** The same renewal under the name the data-source page's reload loop calls. */
    fun refresh(reason: UpdateReason, version: MetaInfoVersion) = update(reason, version)

    // Lets only one PCON pin verification run at a time
    internal val mutex = Semaphore(1)

    fun verifyPconPin(parameters: SystemMonitoringParameter, serviceContext: ServiceClientContext, userName: String,
                      pconPin: String): Observable<ServiceResult<MappingIds>> {
      return SwitchMapSupplier(parameters, serviceContext, userName, pconPin).invoke()
    }

    /** The session state that a login of [type] leads to; a login of unknown type is a plain LoggedIn. */
    fun toLoginState(type: LoginType?): UserLoginStateType = when (type) {
      LoginType.AccessToken -> UserLoginStateType.LoggedInAccessToken
      LoginType.AmazonToken -> UserLoginStateType.LoggedInAmazon
      LoginType.RefreshToken -> UserLoginStateType.LoggedInRefreshToken
      LoginType.GalveNia -> UserLoginStateType.LoggedInLine
      LoginType.ComfortLogin -> UserLoginStateType.LoggedInComfort
      LoginType.UsernamePassword -> UserLoginStateType.LoggedInUsernamePassword
      null -> UserLoginStateType.LoggedIn
    }

    /**
     * The retry rule of a SAM call: server or network trouble waits for [timer]; any other SAM
     * error is the service's answer, which a new attempt would only repeat, and ends the chain.
     */
    fun delayRetry(ex: Throwable, timer: Observable<Long>): Observable<Long> =
      if (ex is Sam3Error && ex !is Sam3ServerError) Observable.error(ex) else timer

    /**
     * The retry rule of the whole login chain: a refused token has been dropped from the context
     * by then, so the next attempt signs in afresh (the login handler asks the user); the rest
     * follows [delayRetry].
     */
    fun handleLoginError(ex: Throwable, timer: Observable<Long>): Observable<Long> = when (ex) {
      is Sam3InvalidRefreshTokenError, is Sam3InvalidAccessTokenError -> timer
      else -> delayRetry(ex, timer)
    }

    /** [observable] once the registered context's connection is online; while it is offline nothing starts. */
    fun <T : Any> withOnlineCheck(observable: Observable<T>): Observable<T> = Observable.defer {
      val connectionState = runCatching { ServiceClientContext.instance.connectionManager.connectionState }.getOrNull()
      connectionState?.filter { it.isOnline }?.take(1)?.switchMap { observable } ?: observable
    }

    /** The token answer of [scope] for [serviceContext]: logged out without a stored refresh token. */
    fun tokenRequest(serviceContext: ServiceClientContext, scope: String, monitoringParameter: SystemMonitoringParameter): Observable<ServiceResult<MappingIds>> =
      ApplicationClientSam.scopedSession(serviceContext, scope, monitoringParameter)


      private class ConfigSwitch(private val serviceContext: ServiceClientContext, private val userName: String, private val pconPin: String, private val parameters: SystemMonitoringParameter) :
        Function<SamConfiguration, ObservableSource<ServiceResult<MappingIds>>> {

        /**
         *
         * Exceptions might be:
         *  - [Sam3InvalidRefreshTokenError] when serviceContext.refreshToken is invalid/expired
         */
        @Suppress("BlockingMethodInNonBlockingContext")
        override fun apply(config: SamConfiguration): ObservableSource<ServiceResult<MappingIds>> {
          return Observables.fromSuspend {
              // Runs non-cancellable and under the mutex, so only one verification is in progress.
              withContext(NonCancellable) {
                // The mutex lives in the companion object, so verifications are serialized across
                // every context and user, not per instance.
                mutex.withPermit {
                  try {
                    // Fetch a new refresh token based on user credentials (including the given PCON pin)
                    val paramsWithPin = GetIdTokenParams(scope = userName, configuration = config, pconPin = pconPin)
                    val pinResult = serviceContext.serviceClient.getIdToken(serviceContext, paramsWithPin, parameters).also {
                      serviceContext.refreshToken = it.data.refresh_token
                      // Saving right after the first fetch keeps the PIN-based token persisted if
                      // the second fetch throws.
                      serviceContext.save()
                    }
                    // Fetch again without the PIN and store its refresh token
                    serviceContext.serviceClient.getIdToken(serviceContext, GetIdTokenParams(scope = userName, configuration = config), parameters).also {
                      serviceContext.refreshToken = it.data.refresh_token
                      serviceContext.save()
                    }
                    // The caller receives the result of the PIN fetch, even though the refresh
                    // token left stored is the one from the second fetch without the PIN.
                    pinResult.copyItem()
                  } catch (error: Sam3InvalidRefreshTokenError) {
                    // The refresh token is invalid: clear it and re-throw.
                    serviceContext.refreshToken = null
                    // Only Sam3InvalidRefreshTokenError clears the stored token; any other error
                    // propagates and leaves the last saved token in place.
                    serviceContext.save()
                    throw error
                  }
                }
              }

          }
        }
      }

      private class SwitchMapSupplier(private val parameters: SystemMonitoringParameter, private val serviceContext: ServiceClientContext, private val userName: String,
                                      private val pconPin: String) : () -> Observable<ServiceResult<MappingIds>> {
        /**
         * Because of switchMap, only the verification for the latest configuration reaches
         * subscribers; results still pending for earlier configurations are discarded.
         */
        override fun invoke(): Observable<ServiceResult<MappingIds>> {
          // Start a new PIN verification for every emitted configuration
          return ApplicationClientSam
            .samConfigurations(parameters)
            .switchMap(ConfigSwitch(serviceContext, userName, pconPin, parameters))
        }
      }
  }

}
