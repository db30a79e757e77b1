/*
 * Loads the home resource named by a VodBaseConfiguration, adding a query parameter that carries
 * the preview auto mode flag.
 */
package de.meldalio.tv.vod.frontend

import app.config3.VodBaseConfiguration
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.vod.backend.ServiceClientVod
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import net.zennezo.withQueryParams
import vod.output.ResourceBaseResponse
import java.net.URI

/**
 * Performs the request.
 */
internal class PreviewModeRequestMapper(
    private val previewAutoMode: Boolean,
    private val monitoringParameter: SystemMonitoringParameter,
) : Function<VodBaseConfiguration, ObservableSource<out ServiceResult<ResourceBaseResponse>>> {
    override fun apply(t: VodBaseConfiguration): ObservableSource<out ServiceResult<ResourceBaseResponse>> {
        // homeUrl is parsed with the URI constructor, which throws URISyntaxException on malformed
        // input. The parameter named $previewAutoMode, with a literal dollar sign, gets the value
        // "true" or "false". The monitoring parameter is tagged GetFenveLor.
        return ApplicationClientVod.loadUrl(
            url = URI(t.homeUrl).withQueryParams(
                params = listOf("\$previewAutoMode" to previewAutoMode.toString())
            ).toString(),
            monitoringParameter = monitoringParameter.withCodeID(ServiceClientVod.CodeIDs.GetFenveLor)
        )
    }
}
