package de.meldalio.tv.vod.backend

import app.commerce.PurchaseStartResponse
import dnscache.RestResponse

/**
 * Each invoke decodes the body again, so calling it twice parses twice.
 */
internal class PurchaseStartBodyParser(private val response: RestResponse) : () -> PurchaseStartResponse {
    // A response without a body is parsed as an empty object.
    override fun invoke(): PurchaseStartResponse =
        ServiceClientVod.client.decodeFromString(PurchaseStartResponse.serializer(), response.responseText ?: "{}")
}
