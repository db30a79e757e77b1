package de.meldalio.tv.vod.backend

import app.commerce.PurchaseFinishResponse
import dnscache.RestResponse

/**
 * Keeps the response; decoding runs only when invoked, not at construction.
 */
internal class PurchaseFinishBodyParser(private val response: RestResponse) : () -> PurchaseFinishResponse {
    // A response without a body is parsed as an empty object.
    override fun invoke(): PurchaseFinishResponse =
        ServiceClientVod.client.decodeFromString(PurchaseFinishResponse.serializer(), response.responseText ?: "{}")
}
