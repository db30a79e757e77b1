/*
 * Supplies salts and tokens as RxJava observables, backed by a shared cache object that is passed
 * in or, in updateCache, taken from its singleton instance. Each request loads the client config,
 * pairs it with the device IDs, gets a scoped-session access token and only then calls the
 * service. Salts are served from the cache's secondaryJob (HMACKey) or primaryJob (ID) slot while
 * still valid; otherwise they are fetched, stored and saved. getToken waits for both salt streams
 * before it requests the token, and updateCache empties both slots so that the next salt request
 * fetches again.
 */
package de.meldalio.tv.padi.backend

import app.clientconfig.ClientConfigLoader
import app.clientconfig.DcmRepositories
import de.meldalio.tv.sam3.common.TokenScope
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.padi.common.SaltType
import de.meldalio.tv.sam3.common.AnonymousAccessDenied
import de.meldalio.tv.sam3.common.mapResponses
import de.meldalio.util.log.Logger
import app.hardware.AndroidDeviceIDs
import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.Observables
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import app.login3.ApplicationClientSam
import padi.model.GetSaltResponse
import padi.model.GetTokenResponse
import padi.model.isSaltValid
import app.monitoring.context.SystemMonitoringParameter
import app.auth.request.GetSaltParams
import app.auth.request.GetTokenParams
import meta.info.cache.ServiceResult
import app.tuple.Tuple3

class ServiceClientCachePADI {
    /**
     * Only used to label the debug log line in updateCache.
     */
    enum class UpdateReason {
        Salts
    }

    companion object {
        // Serializes the cached-salt check and the fetch of a new salt.
        private val semaphore = Semaphore(1)
        /**
         * Shared by getSalt and getSaltId, with saltType choosing which cache slot is read,
         * cleared and written.
         */
        private fun fetchSalt(cache: ServiceClientCachePADI2, saltType: SaltType,
                              params: SystemMonitoringParameter): Observable<ServiceResult<GetSaltResponse>> {
            val clientConfig = ClientConfigLoader.load(DcmRepositories.configRepository(), params)
            val observableClientConfig = clientConfig
            val observableDeviceDetails = Observable.just(AndroidDeviceIDs.getInstance())
            // switchMap drops the work in flight for an older config emission when a new one
            // arrives. TokenScope.entries.first throws if no entry's scope matches
            // config.tokenScope.
            return Observables.combineLatest(observableClientConfig, observableDeviceDetails)
                .switchMap({ (config, deviceData) ->
                    ApplicationClientSam.fetchScopedSession(TokenScope.entries.first { it.scope == config.tokenScope }, params).mapResponses()
                        .doOnError({ t ->
                            if (t is AnonymousAccessDenied) {
                                // doOnError only reacts to the error; the error still reaches the
                                // subscriber after the stored salt is dropped.
                                val tag = TAG
                                val sink = Logger.verboseSink
                                if (sink != null && Logger.level <= Logger.Level.VERBOSE) {
                                    sink(tag, "Error 'AnonymousAccessDenied', the existing salts are deleted.", null, null, null)
                                }
                                // Same slot mapping as the cache read and write below: HMACKey
                                // uses secondaryJob and ID uses primaryJob.
                                when (saltType) {
                                    SaltType.HMACKey -> cache.secondaryJob = null
                                    SaltType.ID -> cache.primaryJob = null
                                }
                                cache.save()
                            }
                        })
                        .map { getTokenResponse -> Tuple3(config, deviceData, getTokenResponse.data.access_token) }
                }).switchMap({ (config, deviceData, token) ->
                    Observables.fromSuspend {
                        // NonCancellable lets the block finish even if the calling coroutine is
                        // cancelled, so acquire, fetch, cache write and release run as one unit.
                        withContext(NonCancellable) {
                            // A second caller waits here and then re-reads the slot, so it reuses
                            // a salt the first caller has just stored instead of fetching again.
                            semaphore.acquire()
                            try {
                                val cachedValue  = when (saltType) {
                                    SaltType.HMACKey -> cache.secondaryJob
                                    SaltType.ID -> cache.primaryJob
                                }
                                // A valid cached salt is returned without any network call, and
                                // the token from the previous step goes unused.
                                if (cachedValue != null && isSaltValid(cachedValue)) {
                                    ServiceResult(GetSaltResponse(cachedValue))
                                } else {
                                    val getSaltParams = GetSaltParams(
                                        token,
                                        saltType,
                                        config.saltEndpoint,
                                        deviceData.model,
                                        config.apiKey,
                                        config.countryCode
                                    )
                                    // The slot is updated only after fetchSalt returns; if it
                                    // throws, the cache is left unchanged and the error moves
                                    // downstream.
                                    cache.serviceClient.fetchSalt(cache, getSaltParams, params).also { serviceResult ->
                                        val data = serviceResult.data.messageContent
                                        when (saltType) {
                                            SaltType.HMACKey -> cache.secondaryJob = data
                                            SaltType.ID -> cache.primaryJob = data
                                        }
                                        cache.save()
                                    }
                                }
                            } finally {
                                // Releasing in finally keeps a failed fetch from holding the only
                                // permit, which would block every later salt request.
                                semaphore.release()
                            }
                        }
                    }
                })
        }

        fun getSalt(cache: ServiceClientCachePADI2, params: SystemMonitoringParameter): Observable<ServiceResult<GetSaltResponse>> {
            return fetchSalt(cache,SaltType.HMACKey, params)
        }

        fun getSaltId(cache: ServiceClientCachePADI2, params: SystemMonitoringParameter): Observable<ServiceResult<GetSaltResponse>> {
            return fetchSalt(cache, SaltType.ID, params)
        }

        /**
         * The salt results are discarded by the map below; combineLatest only makes the token
         * request wait until both salt streams, ID and HMACKey, have emitted once.
         */
        fun getToken(cache: ServiceClientCachePADI2, esn: String, listOfIntents: List<String>,
                     params: SystemMonitoringParameter)
                : Observable<ServiceResult<GetTokenResponse>> {
            val clientConfig = ClientConfigLoader.load(DcmRepositories.configRepository(), params)
            val observableClientConfig = clientConfig
            val observableDeviceDetails = Observable.just(AndroidDeviceIDs.getInstance())
            return Observables.combineLatest(observableClientConfig, observableDeviceDetails)
                .switchMap { (config, deviceData) ->
                    ApplicationClientSam.fetchScopedSession(TokenScope.entries.first { it.scope == config.tokenScope }, params).mapResponses()
                        .map { getTokenResponse -> Tuple3(config, deviceData, getTokenResponse.data.access_token) }
                }
                .switchMap { (config, deviceData, token) ->
                    Observables.combineLatest(getSaltId(cache, params), getSalt(cache, params))
                        .map { Tuple3(config, deviceData, token) }
                }.switchMap { (config, deviceData, token) ->
                    return@switchMap Observables.fromSuspend {
                        // esn and listOfIntents are passed through unchanged; endpoint, API key
                        // and country code come from the loaded config.
                        val getTokenParams = GetTokenParams(
                            token,
                            esn,
                            listOfIntents,
                            config.tokenEndpoint,
                            deviceData.model,
                            config.apiKey,
                            config.countryCode
                        )
                        cache.serviceClient.fetchToken(cache, getTokenParams, params)
                    }
                }
        }

        /**
         * Works on ServiceClientCachePADI2.instance, not on a passed-in cache, and persists the
         * emptied slots at once with save().
         */
        fun updateCache(reason: UpdateReason) {
            val tag = TAG
            val sink = Logger.debugSink
            if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                sink(tag, "updateCache triggered. reason: $reason", null, null, null)
            }
            val cache: ServiceClientCachePADI2 = ServiceClientCachePADI2.instance
            cache.secondaryJob = null  // Delete the cached salts.
            cache.primaryJob = null

            cache.save()
        }
    }
}
