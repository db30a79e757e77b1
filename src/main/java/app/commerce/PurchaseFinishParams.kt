package app.commerce

import cache.BaseParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The link that finishes a started purchase.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.common.PurchaseFinishParams")
data class PurchaseFinishParams(val url: String) : BaseParams()
