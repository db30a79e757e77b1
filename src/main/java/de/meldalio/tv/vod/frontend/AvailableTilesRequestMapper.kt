/*
 * Turns an incoming URL string into a load request for a ResourceBaseResponse, shaped for
 * flatMap-style RxJava operators.
 */
package de.meldalio.tv.vod.frontend

import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.vod.backend.ServiceClientVod
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import vod.output.ResourceBaseResponse

/**
 * Performs the request.
 */
internal class AvailableTilesRequestMapper(
    private val monitoringParameter: SystemMonitoringParameter) :
    Function<String, ObservableSource<out ServiceResult<ResourceBaseResponse>>> {
    override fun apply(t: String): ObservableSource<out ServiceResult<ResourceBaseResponse>> {
        // On every call the monitoring parameter is tagged via withCodeID with GetAvailableTiles,
        // and the received string is used unchanged as the URL.
        return ApplicationClientVod.loadUrl(
            url = t,
            monitoringParameter = monitoringParameter.withCodeID(ServiceClientVod.CodeIDs.GetAvailableTiles))
    }
}
