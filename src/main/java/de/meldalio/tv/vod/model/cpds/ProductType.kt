/*
 * Product kinds, each mapped to a string code through a custom serializer.
 */
package de.meldalio.tv.vod.model.cpds

import kotlinx.serialization.Serializable

@Serializable(with = ProductTypeSerializer::class)
enum class ProductType(val type: String) {
    Rent("PPC"),
    Buy("DST"),
    BuySeasonPass("DST_SEASON_PASS"),
    Subscription("ABO"),
    Free("FREE"),
    /**
     * The code here is the text "null", not a JSON null.
     */
    Unknown("null");
}
