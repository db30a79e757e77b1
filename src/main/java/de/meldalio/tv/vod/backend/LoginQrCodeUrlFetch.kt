/*
 * Entry point for the QR-code login URL: it hands a LoginQrCodeUrlCall to
 * ServiceClientVod.withMetaInfo with null as the first argument, where ProductSuggestionsFetch
 * passes its mapping result instead.
 */
package de.meldalio.tv.vod.backend

import app.userdata.SystemMonitorRequest
import dnscache.RestResponse
import meta.info.cache.ServiceResult

internal class LoginQrCodeUrlFetch(private val urlTemplate: String, private val code: String) :
    suspend (SystemMonitorRequest) -> ServiceResult<RestResponse> {
    override suspend fun invoke(request: SystemMonitorRequest): ServiceResult<RestResponse> {
        return ServiceClientVod.withMetaInfo(
            null,
            LoginQrCodeUrlCall(urlTemplate, code)
        )
    }
}
