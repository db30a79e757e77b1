package app.commerce

import cache.BaseParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The product suggestions link of a VoD asset; the VOD client posts it to this url.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.common.ProductSuggestionsParams")
data class ProductSuggestionsParams(val url: String) : BaseParams()
