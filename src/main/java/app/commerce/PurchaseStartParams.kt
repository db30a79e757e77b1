package app.commerce

import cache.BaseParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The link that starts a prepared purchase.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.common.PurchaseStartParams")
data class PurchaseStartParams(val url: String) : BaseParams()
