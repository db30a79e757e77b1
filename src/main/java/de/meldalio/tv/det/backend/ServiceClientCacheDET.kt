/*
 * Caches discovery results for five hours per request key and lets a version change invalidate
 * them. queryDiscovery keys the cache by the params' category, falling back to the JSON-encoded
 * params. It loads through the client's serviceClient on the IO dispatcher, with retries.
 * updateCache records the new version in the shared cacheManager under the given reason, then
 * emits on updateSubject so subscribers of observeUpdates can query again. sendImpressions calls
 * the serviceClient directly, without caching.
 */
package de.meldalio.tv.det.backend

import cache.JsonConfig
import de.meldalio.rxjava.ObservableCache
import de.meldalio.rxjava.ObservableCacheManager
import de.meldalio.rxjava.withManager
import de.meldalio.rxjava.fromSuspend
import de.meldalio.util.log.Logger
import app.discovery.DiscoveryParams
import app.discovery.ImpressionsParams
import graphql.GraphQlClient
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.Dispatchers
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult
import det.model.DiscoveryResponse
import det.model.ImpressionsResponse
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.retryWithTimer
import app.rx.extensions.startWithTimeout
import kotlin.math.pow
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds

class ServiceClientCacheDET {

    enum class UpdateReason {
        DETToken
    }

    companion object {
        private val cacheManager = ObservableCacheManager<UpdateReason>()
        private val cacheDuration = 5.hours

        private val discoveryCache = ObservableCache<ServiceResult<DiscoveryResponse>>(
            cacheTime = cacheDuration,
            cacheMinTime = cacheDuration,
            instanceName = "DET_Discovery"
        )
        /**
         * As a BehaviorSubject seeded with Unit, it gives every new subscriber to observeUpdates
         * one emission at once.
         */
        private val updateSubject = BehaviorSubject.createDefault(Unit)

        fun queryDiscovery(context: GraphQlClient, params: DiscoveryParams, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<DiscoveryResponse>> {
            // The category alone is the key when present, so params sharing a category share one
            // cached result; a null category uses the whole JSON encoding. afterRetry hands
            // startWithTimeout an empty DiscoveryResponse and a 2.5-second limit.
            return discoveryCache.withManager(params.category ?: JsonConfig.json.encodeToString(DiscoveryParams.serializer(), params), manager = cacheManager, reason = UpdateReason.DETToken,
                afterRetry = {
                    it.startWithTimeout("$tag#queryDiscovery", ServiceResult(DiscoveryResponse()), 2.5.seconds)
                },
                observable = {
                    // retries after 2^1 .. 2^10 seconds
                    Dispatchers.IO.fromSuspend { context.serviceClient.loadDiscovery(context, params, monitoringParams) }
                        .retryWithTimer(tag, (1..10).map { 2.0.pow(it).seconds }) { _, timer -> timer }
                }
            )
        }

        fun observeUpdates(): Observable<Unit> {
            // hide() returns a plain Observable, so callers cannot push values into the subject.
            return updateSubject.hide()
        }

        fun sendImpressions(context: GraphQlClient, params: ImpressionsParams, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<ImpressionsResponse>> {
            return Dispatchers.IO.fromSuspend { context.serviceClient.loadImpressions(context, params, monitoringParams) }
        }

        fun updateCache(reason: UpdateReason, version: MetaInfoVersion) {
            val logTag = tag
            val logHandler = Logger.handler
            if (logHandler != null && Logger.level <= Logger.Level.DEBUG) {
                logHandler(logTag, "updateCache triggered. reason: $reason, version: $version", null, null, null)
            }
            // The version is updated before the notification, so subscribers that re-query on the
            // event see the new version.
            cacheManager.updateVersion(reason, version)
            updateSubject.onNext(Unit)
        }
    }
}
