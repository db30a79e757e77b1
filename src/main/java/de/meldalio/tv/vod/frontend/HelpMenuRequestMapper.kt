/*
 * Loads the help menu resource whose URL comes from each VodConfiguration that flows through the
 * stream.
 */
package de.meldalio.tv.vod.frontend

import app.config3.VodConfiguration
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.vod.backend.ServiceClientVod
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import vod.output.ResourceBaseResponse

/**
 * Performs the request.
 */
internal class HelpMenuRequestMapper(
    private val monitoringParameter: SystemMonitoringParameter,
) : Function<VodConfiguration, ObservableSource<out ServiceResult<ResourceBaseResponse>>> {
    override fun apply(t: VodConfiguration): ObservableSource<out ServiceResult<ResourceBaseResponse>> {
        // A new request is issued for each configuration value, using helpMenuUrl as it stands and
        // tagging the monitoring parameter with the GetHelpMenu code ID.
        return ApplicationClientVod.loadUrl(
            url = t.helpMenuUrl,
            monitoringParameter = monitoringParameter.withCodeID(ServiceClientVod.CodeIDs.GetHelpMenu))
    }
}
