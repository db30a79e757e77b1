package de.meldalio.tv.vod.frontend

import app.clientconfig.DcmRepositories
import app.lanes.GetResourceParams
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import de.meldalio.tv.vod.backend.ServiceClientCacheVod
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult
import vod.output.ResourceBaseResponse

/**
 * The VOD frontend client that pages, players and mappers call through its companion
 * (ApplicationClientVod.loadUrl, .fetchResource, ...). Its request members hand on to the VOD
 * service client and caches (ServiceClientVod, ServiceClientCacheVod).
 */
class ApplicationClientVod {
    companion object {
        /** The resource behind [url], through the VOD resource cache. */
        fun loadUrl(url: String, monitoringParameter: SystemMonitoringParameter): Observable<ServiceResult<ResourceBaseResponse>> =
            ServiceClientCacheVod.getDetail(ServiceClientContextVod.instance, GetResourceParams(url), monitoringParameter)

        /** The VOD details of the given content ids (by the configuration's detail link template). */
        fun loadVodMetadata(ids: List<String>, monitoringParameter: SystemMonitoringParameter): Observable<ServiceResult<List<VodDetailsResponse>>> =
            if (ids.isEmpty()) Observable.just(ServiceResult(emptyList()))
            else ServiceClientCacheConfiguration.fetchVodConfiguration(DcmRepositories.factory.configurationModel(), monitoringParameter)
                .take(1).map { it.data }.switchMap(ManyVodDetailsLoader(monitoringParameter, ids))
    }
}
