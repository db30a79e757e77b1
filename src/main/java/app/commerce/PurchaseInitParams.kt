package app.commerce

import cache.BaseParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The purchase link of an offer; purchaseInit prepares the purchase at this url.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.common.PurchaseInitParams")
data class PurchaseInitParams(val url: String) : BaseParams()
