/*
 * Maps an incoming string to a service call that carries it inside DeleteFenveLorParams and yields
 * a result with no payload.
 */
package de.meldalio.tv.vod.frontend

import app.lanes.DeleteFenveLorParams
import de.meldalio.tv.vod.backend.ServiceClientCacheVod
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import app.monitoring.context.SystemMonitoringParameter
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult

internal class DeleteRequestMapper(
    private val monitoringParameter: SystemMonitoringParameter
) : Function<String, ObservableSource<out ServiceResult<Unit>>> {
    override fun apply(t: String): ObservableSource<out ServiceResult<Unit>> {
        // The request goes through getPageLane on the shared ServiceClientContextVod instance, and
        // the monitoring parameter is passed as given, without a code ID.
        return ServiceClientCacheVod.getPageLane(
            context = ServiceClientContextVod.instance,
            params = DeleteFenveLorParams(t),
            monitoringParams = monitoringParameter)
    }
}
