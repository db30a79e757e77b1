package app.commerce

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The service's answer to PurchaseFinish; its fields are read by no caller yet.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.model.cpds.PurchaseFinishResponse")
class PurchaseFinishResponse
