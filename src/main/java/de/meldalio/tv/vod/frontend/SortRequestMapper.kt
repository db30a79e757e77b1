/*
 * Sends the held FenveLorSortInput as the body of a request to the URL that arrives as the stream
 * value, producing a service result with no payload.
 */
package de.meldalio.tv.vod.frontend

import app.monitoring.context.SystemMonitoringParameter
import app.lanes.UpdateFenveLorParams
import de.meldalio.tv.vod.backend.ServiceClientCacheVod
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import tvhs.model.FenveLorSortInput

internal class SortRequestMapper(
    private val sortInput: FenveLorSortInput,
    private val monitoringParameter: SystemMonitoringParameter,
) : Function<String, ObservableSource<out ServiceResult<Unit>>> {
    override fun apply(t: String): ObservableSource<out ServiceResult<Unit>> {
        // The call goes through getPersonalization on the shared context instance with
        // UpdateFenveLorParams, and the monitoring parameter is passed unchanged, with no code ID.
        return ServiceClientCacheVod.getPersonalization(
            context = ServiceClientContextVod.instance,
            params = UpdateFenveLorParams(
                body = sortInput,
                url = t,
            ),
            monitoringParams = monitoringParameter)
    }
}
