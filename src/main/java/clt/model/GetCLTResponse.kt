/*
 * Serializable wrapper where a missing messageContent falls back to an all-default instance, so
 * isFullMatch then returns false.
 */
package clt.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.clt.model.GetCLTResponse")
data class GetCLTResponse(
  val messageContent: GetCLTMessageContent = GetCLTMessageContent()
)
