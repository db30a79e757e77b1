/*
 * Describes one recording button for kotlinx serialization; every field defaults to null, so any
 * field may be absent from the input.
 */
package tvhs.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.RecordingFunctionButton")
data class RecordingFunctionButton(
    val rel: String? = null,
    val buttonText: String? = null,
    val buttonTextLine1: String? = null,
    val buttonTextLine2: String? = null,
) {

    companion object
}
