/*
 * Decodes a response body into a single UserListItem using the shared CTS Json instance.
 */
package de.meldalio.tv.cts.backend

import cts.model.UserListItem
import dnscache.RestResponse
import kotlinx.serialization.json.Json

class ResponseParser(private val response: RestResponse) : () -> UserListItem {

    override fun invoke(): UserListItem =
        json.decodeFromString(
            UserListItem.serializer(),
            response.responseText ?: ""
        )

    private val json: Json = ServiceClientCTS.json
}
