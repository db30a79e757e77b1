/*
 * Returns the response's request URI, or parses the fallback URL when that URI is null. URI.create
 * throws if the fallback cannot be parsed.
 */
package de.meldalio.tv.vod.backend

import dnscache.RestResponse
import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import java.net.URI

class QrCodeUriMapper(
    private val fallbackUrl: String
) : Function<ServiceResult<RestResponse>, URI> {
    override fun apply(it: ServiceResult<RestResponse>): URI =
        it.data.requestUri ?: URI.create(fallbackUrl)
}
