/*
 * Serializable reply carrying single recording items, decoding to an empty list when recordings is
 * absent.
 */
package recording

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.npvr.GetRecordingsResponse")
data class GetRecordingsResponse(
    val recordings: List<SingleRecordingItem> = emptyList(),
)
