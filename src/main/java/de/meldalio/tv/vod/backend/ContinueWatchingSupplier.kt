/*
 * Builds the continue-watching lane stream. It combines the base URL and account token streams and
 * starts a new request for every new combination. Caching, offline retry and an empty-lane
 * fallback are then layered on top.
 */
package de.meldalio.tv.vod.backend

import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.rxjava.ObservableConnectionManager
import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.Observables
import meta.info.cache.ServiceResult
import rxutil.withFallback
import tvhs.model.ContinueWatchingLaneResponse
import tvhs.model.ContinueWatchingParams
import urls.VodUrlProvider

internal class ContinueWatchingSupplier(
    private val monitoringParameter: SystemMonitoringParameter,
    private val context: ServiceClientContextVod,
    private val params: ContinueWatchingParams
) : () -> Observable<ServiceResult<ContinueWatchingLaneResponse>> {

    override fun invoke(): Observable<ServiceResult<ContinueWatchingLaneResponse>> {
        val dataCache = VodUrlProvider.baseUrl(monitoringParameter)
        val tokenSource = ServiceClientCacheVod.tokenObservable(monitoringParameter = monitoringParameter)

        // combineLatest emits only after both sources have emitted once. switchMap drops the
        // in-flight request whenever either source emits again, so subscribers get only the
        // response for the latest pair.
        return Observables.combineLatest(dataCache, tokenSource).switchMap(
            ContinueWatchingMapper(
                context,
                params,
                monitoringParameter
            )
        ).run {
            val cache = with(ServiceClientCacheVod) { cachedOrRefresh() }
            // The layers nest in a fixed order: the cache comes first, offline retry wraps the
            // cache, and the fallback wraps both.
            val retryWhenOffline = ObservableConnectionManager.retryWhenOffline(cache, context.connectionManager)
            // an empty lane is emitted when the request fails
            retryWhenOffline.withFallback(EmptyContinueWatchingSupplier)
        }
    }
}
