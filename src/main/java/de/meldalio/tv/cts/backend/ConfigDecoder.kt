/*
 * Wraps decoding of the response body into a UserListResponse in a lambda, so decoding runs only
 * when the lambda is invoked.
 */
package de.meldalio.tv.cts.backend

import cts.model.UserListResponse
import dnscache.RestResponse

internal fun configDecoder(response: RestResponse): () -> UserListResponse = {
    ServiceClientCTS.json.decodeFromString<UserListResponse>(response.responseText ?: "")
}
