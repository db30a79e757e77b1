/*
 * Runs the QR-code login URL request through the scope's withServerError and pairs the response
 * with an ItemResponseProvider built on that same response.
 */
package de.meldalio.tv.vod.backend

import cache.MetaInfoSourceData
import dnscache.RestResponse

internal class LoginQrCodeUrlCall(private val urlTemplate: String, private val code: String) :
    suspend (ServiceClientVod.MetaInfoScope) -> MetaInfoSourceData<RestResponse> {
    override suspend fun invoke(scope: ServiceClientVod.MetaInfoScope): MetaInfoSourceData<RestResponse> {
        val response =
            scope.withServerError(LoginQrCodeUrlRequest(urlTemplate, code))
        return MetaInfoSourceData(response, ItemResponseProvider(response))
    }
}
