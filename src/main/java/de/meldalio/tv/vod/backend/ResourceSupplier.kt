/*
 * Builds the resource stream. It combines the base URL with an account mapping source and fetches
 * the resource for each new pair. The result is passed through switchMapContextStatic with the
 * service context, and caching and offline retry are added last. Anonymous requests skip the token
 * stream and use a fixed logged-out mapping.
 */
package de.meldalio.tv.vod.backend

import account.Sam3LoggedOutResponse as AnonymousMappingIds
import account.MappingIds
import app.monitoring.context.SystemMonitoringParameter
import app.lanes.GetResourceParams
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.rxjava.withAlternate
import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.Observables
import meta.info.cache.ServiceResult
import rxutil.withFallback
import urls.VodUrlProvider
import vod.output.ResourceBaseResponse

internal class ResourceSupplier(
    private val monitoringParameter: SystemMonitoringParameter,
    private val params: GetResourceParams,
    private val context: ServiceClientContextVod
) : () -> Observable<ServiceResult<ResourceBaseResponse>> {

    override fun invoke(): Observable<ServiceResult<ResourceBaseResponse>> {
        // Despite its name, contentTypes holds the base URL stream. EmptyStringSupplier's single
        // empty string is attached to it as the fallback.
        val contentTypes = VodUrlProvider.baseUrl(monitoringParameter).withFallback(EmptyStringSupplier)

        // anonymous requests do not wait for the account token
        val tokenSource: Observable<ServiceResult<MappingIds>> = if (params.isAnonymous) Observable.just(ServiceResult(AnonymousMappingIds))
            else ServiceClientCacheVod.tokenObservable(monitoringParameter = monitoringParameter).withAlternate(
                context.connectionManager, EmptyResourceSupplier)

        // combineLatest waits for both sources, so a non-anonymous request emits nothing until the
        // token stream or its alternate has emitted.
        return (Observables.combineLatest(contentTypes, tokenSource)).switchMap(
            ResourceFetchMapper(
                context,
                params,
                monitoringParameter
            )
        ).run {
            ServiceClientCacheVod.switchMapContextStatic(this, context,  monitoringParameter)
        }.run {
            val cache = with(ServiceClientCacheVod) { cachedOrRefresh() }
            ObservableConnectionManager.retryWhenOffline(cache, context.connectionManager)
        }
    }
}
