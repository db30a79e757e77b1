/*
 * Carries a series' original ids under one namespaced custom field, decoded by
 * OriginalIdsSerializer and defaulting to an empty OriginalIds when the field is missing.
 */
package recording

import de.meldalio.tv.cts.model.OriginalIds
import de.meldalio.tv.cts.model.OriginalIdsSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.npvr.RecordingSeriesCustomValues")
data class RecordingSeriesCustomValues(
    @SerialName("http://cts.comcast.com/fields/tvp/dt:originalIds")
    @Serializable(with = OriginalIdsSerializer::class)
    val ids: OriginalIds = OriginalIds()
)
