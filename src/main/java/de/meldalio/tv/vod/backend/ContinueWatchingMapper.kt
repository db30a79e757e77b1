/*
 * Turns each pair of base URL and account mapping result into an observable that runs one
 * continue-watching request, so it can serve as the switchMap function.
 */
package de.meldalio.tv.vod.backend

import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.rxjava.fromSuspend
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.ObservableSource
import de.meldalio.rxjava.Observables
import meta.info.cache.ServiceResult
import account.MappingIds
import tvhs.model.ContinueWatchingLaneResponse
import tvhs.model.ContinueWatchingParams
import kotlin.Pair

internal class ContinueWatchingMapper(
    private val context: ServiceClientContextVod,
    private val params: ContinueWatchingParams,
    private val monitoringParameter: SystemMonitoringParameter
) :
    Function<Pair<String, ServiceResult<MappingIds>>, ObservableSource<ServiceResult<ContinueWatchingLaneResponse>>> {

    override fun apply(t: Pair<String, ServiceResult<MappingIds>>): ObservableSource<ServiceResult<ContinueWatchingLaneResponse>> {
        // The pair holds the URL first and the mapping result second. This matches the order in
        // which ContinueWatchingSupplier passes its streams to combineLatest.
        val (url, result) = t
        return ContinueWatchingCoroutine(
            context,
            params,
            result,
            url,
            monitoringParameter
        ).run {
            Observables.fromSuspend { invoke() }
        }
    }
}
