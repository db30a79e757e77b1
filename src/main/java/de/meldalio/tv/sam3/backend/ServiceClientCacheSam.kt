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
import de.meldalio.tv.sam3.common.Sam3InvalidRefreshTokenError
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import de.meldalio.rxjava.Observables
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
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
    private val mutex = Mutex()

    fun verifyPconPin(parameters: SystemMonitoringParameter, serviceContext: ServiceClientContext, userName: String,
                      pconPin: String): Observable<ServiceResult<MappingIds>> {
      return SwitchMapSupplier(parameters, serviceContext, userName, pconPin).invoke()
    }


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
                mutex.withLock {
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
