/*
 * Holds a URL template and text for a login QR code. When invoked, it asks the service client to
 * fetch from that template and returns the REST response.
 */
package de.meldalio.tv.vod.backend

import app.monitoring.context.SystemMonitoringParameter
import meta.info.cache.ServiceResult
import dnscache.RestResponse

internal class LoginQrCodeCoroutine(
    private val context: ServiceClientContextVod,
    private val url: String,
    private val text: String,
    private val monitoringParameter: SystemMonitoringParameter
) {
    suspend operator fun invoke(): ServiceResult<RestResponse> {
        val backend = context.serviceClient
        return backend.fetchFromUrlTemplate(url, text, monitoringParameter)
    }
}
