package de.meldalio.tv.vod.backend

import app.commerce.PurchaseInitResponse
import dnscache.RestResponse

/**
 * Keeps the response; decoding runs only when invoked, not at construction.
 */
internal class PurchaseInitBodyParser(private val response: RestResponse) : () -> PurchaseInitResponse {
    // A response without a body is parsed as an empty object.
    override fun invoke(): PurchaseInitResponse =
        ServiceClientVod.client.decodeFromString(PurchaseInitResponse.serializer(), response.responseText ?: "{}")
}
