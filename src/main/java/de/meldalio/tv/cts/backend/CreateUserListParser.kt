/*
 * Decodes a response body into a UserList with the shared CTS Json instance.
 */
package de.meldalio.tv.cts.backend

import cts.model.UserList
import dnscache.RestResponse
import kotlinx.serialization.json.Json

class CreateUserListParser(private val response: RestResponse) : () -> UserList {

    override fun invoke(): UserList =
        json.decodeFromString(
            UserList.serializer(),
            response.responseText ?: ""
        )

    private val json: Json = ServiceClientCTS.json
}
