/*
 * Turns each combined pair of base URL and mapping result into an observable that runs one
 * resource request, for use as the switchMap function.
 */
package de.meldalio.tv.vod.backend

import app.lanes.GetResourceParams
import app.monitoring.context.SystemMonitoringParameter
import account.MappingIds
import de.meldalio.rxjava.fromSuspend
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import de.meldalio.rxjava.Observables
import meta.info.cache.ServiceResult
import vod.output.ResourceBaseResponse
import kotlin.Pair

internal class ResourceFetchMapper(
    private val context: ServiceClientContextVod,
    private val params: GetResourceParams,
    private val monitoringParameter: SystemMonitoringParameter
) : Function<Pair<String, ServiceResult<MappingIds>>, ObservableSource<ServiceResult<ResourceBaseResponse>>> {
    override fun apply(t: Pair<String, ServiceResult<MappingIds>>): ObservableSource<ServiceResult<ResourceBaseResponse>> {
        // Destructuring expects the URL first, which matches the order in ResourceSupplier's
        // combineLatest(contentTypes, tokenSource). A swapped order would not match this
        // Function's input type.
        val (url, result) = t
        return ResourceFetchCoroutine(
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
