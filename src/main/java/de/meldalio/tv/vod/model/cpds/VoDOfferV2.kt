/*
 * Serializable VoD offer with price, product kind, purchase link and quality; only price has no
 * default.
 */
package de.meldalio.tv.vod.model.cpds

import de.meldalio.tv.vod.model.VoDVideoQuality
import kotlinx.serialization.Serializable
import vod.output.Link

@Serializable
data class VoDOfferV2(
    val promoName: String? = null,
    val promoDescription: String? = null,
    val productType: ProductType = ProductType.Unknown,
    val price: Float,
    val originalPrice: Float = price,
    val currency: String = "EUR",
    val purchase: Link = Link(),
    val quality: VoDVideoQuality = VoDVideoQuality.SD,
)
