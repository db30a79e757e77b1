/*
 * Decodes the entitled channels body with ServiceClientCTS.json. When the text is missing or
 * decodes to JSON null, it returns an empty response with start index, entry count and items per
 * page all 0.
 */
package de.meldalio.tv.cts.backend

import dnscache.RestResponse
import feeds.EntitledChannelsResponse
import kotlinx.serialization.builtins.nullable

internal class EntitledChannelsResponseParser(
    private val response: RestResponse,
) : () -> EntitledChannelsResponse {

    override fun invoke(): EntitledChannelsResponse {
        val text = response.responseText
        if (text != null) {
            // The nullable serializer lets a literal null body decode without throwing; malformed
            // JSON still throws.
            return ServiceClientCTS.json.decodeFromString<EntitledChannelsResponse?>(
                deserializer = EntitledChannelsResponse.serializer().nullable,
                string = text,
            ) ?: EntitledChannelsResponse(startIndex = 0, entryCount = 0, itemsPerPage = 0)
        } else {
            return EntitledChannelsResponse(startIndex = 0, entryCount = 0, itemsPerPage = 0)
        }
    }

}
