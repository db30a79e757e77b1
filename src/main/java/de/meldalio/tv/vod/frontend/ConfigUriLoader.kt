/*
 * Resolves a URI by filling a code into the QR code base template of the configuration, which
 * arrives as the mapped stream value.
 */
package de.meldalio.tv.vod.frontend

import app.config3.VodBaseConfiguration
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.vod.backend.ServiceClientCacheVod
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import java.net.URI

/**
 * Loads the URI from configuration.
 */
internal class ConfigUriLoader(
    private val url: String,
    private val monitoringParameter: SystemMonitoringParameter
) : Function<VodBaseConfiguration, ObservableSource<out URI>> {
    override fun apply(t: VodBaseConfiguration): ObservableSource<out URI> {
        // The constructor's url value is passed as the code, not as the template, and the
        // monitoring parameter goes on as given, with no code ID added here.
        return ServiceClientCacheVod.resolveUrl(
            context = ServiceClientContextVod.instance,
            urlTemplate = t.qrCodeBaseTemplate,
            code = url,
            monitoringParams = monitoringParameter
        )
    }
}
