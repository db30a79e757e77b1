/*
 * Decodes a listings feed body with ServiceClientCTS.json into a ListingsFeedResponse.
 */
package de.meldalio.tv.cts.backend

import dnscache.RestResponse
import feeds.ListingsFeedResponse

internal class FeedBodyParser(
    private val response: RestResponse,
) : () -> ListingsFeedResponse {

    override fun invoke(): ListingsFeedResponse {
        val json = ServiceClientCTS.json
        // A missing body becomes an empty string, which decodeFromString rejects with an exception
        // rather than returning an empty result.
        val text = response.responseText ?: ""
        return json.decodeFromString(
            ListingsFeedResponse.serializer(), text
        )
    }

}
