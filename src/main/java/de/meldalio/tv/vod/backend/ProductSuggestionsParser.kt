/*
 * Decodes the response body as ProductSuggestionsV2, treating a null body as {}; any exception
 * during decoding is caught and yields a default ProductSuggestionsV2().
 */
package de.meldalio.tv.vod.backend

import dnscache.RestResponse
import de.meldalio.tv.vod.model.cpds.ProductSuggestionsV2

internal class ProductSuggestionsParser(
    private val scope: ServiceClientVod.MetaInfoScope,
    private val response: RestResponse
) : () -> ProductSuggestionsV2 {
    override fun invoke(): ProductSuggestionsV2 = runCatching {
        ServiceClientVod.client.decodeFromString(
            ProductSuggestionsV2.serializer(), response.responseText ?: "{}"
        )
    }.getOrNull() ?: ProductSuggestionsV2()
}
