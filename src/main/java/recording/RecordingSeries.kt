/*
 * Holds one recording series as a serializable record: id and guid are required, and every other
 * field defaults to null, false or empty custom values when absent.
 */
package recording

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.npvr.RecordingSeries")
data class RecordingSeries(
    val id: String,
    val guid: String,
    val title: String? = null,
    val description: String? = null,
    val isAdult: Boolean = false,
    val shortDescription: String? = null,
    val longDescription: String? = null,
    val customValues: RecordingSeriesCustomValues = RecordingSeriesCustomValues()
)
