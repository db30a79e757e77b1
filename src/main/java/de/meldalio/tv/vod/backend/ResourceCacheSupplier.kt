/*
 * Supplies a resource response for a cache: a 304 Not Modified reuses the previously cached value,
 * and any other status decodes the body with ResourceBaseResponseSerializer.
 */
package de.meldalio.tv.vod.backend

import de.meldalio.errorhandling.IllegalStateException
import de.meldalio.net.http.HttpStatusCodes
import dnscache.RestResponse
import serializers2.ResourceBaseResponseSerializer
import vod.output.ResourceBaseResponse

internal class ResourceCacheSupplier(
    private val response: RestResponse,
    private val old: ResourceBaseResponse?
) : () -> ResourceBaseResponse {
    override operator fun invoke(): ResourceBaseResponse {
        if (response.statusCode == HttpStatusCodes.NotModified) {
            // A 304 with no old value leaves nothing to reuse, so it throws instead of returning
            // empty data.
            return old ?: throw IllegalStateException("Not modified, but no old data")
        }
        // Decoding errors propagate, unlike in ProductSuggestionsParser; a null body is passed as
        // an empty string.
        return ServiceClientVod.client.decodeFromString(
            ResourceBaseResponseSerializer,
            response.responseText ?: ""
        )
    }
}
