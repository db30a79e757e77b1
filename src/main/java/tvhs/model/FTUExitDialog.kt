/*
 * Serializable exit-dialog texts (headline, body text and restart text), each optional and null by
 * default.
 */
package tvhs.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.FTUExitDialog")
data class FTUExitDialog(
  val headline: String? = null,
  val text: String? = null,
  val restartText: String? = null
) {
  companion object
}
