/*
 * Serializable CLT message content where the JSON keys isdtfixednet and access_medium_type map to
 * Kotlin property names, and missing fields default to false or null.
 */
package clt.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.clt.model.GetCLTMessageContent")
data class GetCLTMessageContent(
  val match: Boolean = false,
  @SerialName("isdtfixednet")
  val isFixedNetDT: Boolean = false,
  @SerialName("access_medium_type")
  val accessMediumType: String? = null
) {
  /**
   * True only when both flags are set, so an all-default instance yields false.
   */
  fun isFullMatch(): Boolean = match && isFixedNetDT
}
