/*
 * Decodes a search response body into a ResourceBaseResponse.
 */
package de.meldalio.tv.vod.backend

import dnscache.RestResponse
import serializers2.ResourceBaseResponseSerializer
import vod.output.ResourceBaseResponse

internal class EntitySearchSupplier(private val response: RestResponse) : () -> ResourceBaseResponse {
    override fun invoke(): ResourceBaseResponse {
        // Any decoding error from decodeFromString is not caught here and reaches the caller.
        return ServiceClientVod.client.decodeFromString(ResourceBaseResponseSerializer, response.responseText ?: "")
    }
}
