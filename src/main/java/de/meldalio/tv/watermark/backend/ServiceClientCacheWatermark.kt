/*
 * Caches watermark blob results per request for five hours and fetches missing ones through the
 * infrastructure lookup and the backend's service client. getBlob registers each entry with a
 * shared cache manager under UpdateReason.Blob. The fetch resolves infrastructure and then calls
 * the suspending service client. It retries on watermark authorization errors and is wrapped in
 * the backend connection manager's offline retry.
 */
package de.meldalio.tv.watermark.backend

import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.retryWithTimer
import app.recordings.CacheRepository
import cache.json
import de.meldalio.rxjava.ObservableCache
import de.meldalio.rxjava.ObservableCacheManager
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.rxjava.Observables
import de.meldalio.rxjava.fromSuspend
import de.meldalio.rxjava.withManager
import de.meldalio.tv.cts.backend.ServiceClientCacheCTS
import de.meldalio.tv.watermark.common.WatermarkAuthorizationError
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds
import watermark.model.WatermarkBlobParameters
import watermark.model.WatermarkBlobResponse

class ServiceClientCacheWatermark
{
    companion object
    {
        // Shared by every caller through the companion object; entries created in getBlob are
        // tagged with UpdateReason.Blob.
        private val cacheManager = ObservableCacheManager<UpdateReason>()
        private val ttl = 5.hours
        // Receives ttl as its second argument; instanceName labels this cache.
        private val blobCache = ObservableCache<ServiceResult<WatermarkBlobResponse>>(0.seconds, ttl, instanceName = "Watermark")
        // The key is params.keyValue when set, otherwise the JSON form of all params, so two
        // requests with equal keyValue share one entry even if other fields differ.
        fun getBlob(context: WatermarkBackend, params: WatermarkBlobParameters, monitoringParams : SystemMonitoringParameter) = blobCache.withManager(
            key = params.keyValue ?: json.encodeToString(WatermarkBlobParameters.serializer(), params),
            manager = cacheManager,
            reason = UpdateReason.Blob
        ) {
            // switchMap drops an in-flight fetch when infrastructure emits again and restarts it
            // with the new value.
            ObservableConnectionManager.retryWhenOffline(
                CacheRepository
                    .getInfrastructure(monitoringParams)
                    .switchMap { infrastructure ->
                        Observables.fromSuspend { context.serviceClient.getBlob(context, params, infrastructure, monitoringParams)
                        }
                    }
                    .cacheBlobObservable(),
                context.connectionManager)
        }

        /// Retries the observable on watermark authorization errors,
        /// reporting each retry to the CTS cache; other errors are passed on.
        private fun <T : Any> Observable<T>.cacheBlobObservable(): Observable<T> =
            retryWithTimer(TAG) { ex: Throwable, timer: Observable<Long> ->
                when (ex) {
                    is WatermarkAuthorizationError -> timer.doOnNext { _ ->
                        ServiceClientCacheCTS.invalidate(
                            ServiceClientCacheCTS.UpdateReason.Infrastructure,
                            ex.getVersion(), ex.toString())
                    }
                    else -> Observable.error<Long>(ex)
                }
            }
    }

    // Reason values given to cacheManager; Blob is the only one.
    enum class UpdateReason {
        Blob
    }
}
