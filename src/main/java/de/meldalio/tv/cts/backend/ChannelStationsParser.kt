/*
 * Decodes a channel-station response body into ChannelStationsFeedResponse as a function value,
 * passing null text as empty.
 */
package de.meldalio.tv.cts.backend

import dnscache.RestResponse
import feeds.ChannelStationsFeedResponse

class ChannelStationsParser(private val response: RestResponse): () -> ChannelStationsFeedResponse {
    override fun invoke(): ChannelStationsFeedResponse {
        return  ServiceClientCTS.json.decodeFromString(ChannelStationsFeedResponse.serializer(), response.responseText ?: "")
    }
}
