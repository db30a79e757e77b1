/*
 * Serializable paging parameters for series recordings; offset and limit both default to null when
 * unset.
 */
package recording

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.npvr.GetSeriesRecordingsParams")
data class GetSeriesRecordingsParams(
    val offset: Int? = null,
    val limit: Int? = null,
)
