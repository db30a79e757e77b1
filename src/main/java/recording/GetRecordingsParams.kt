/*
 * Serializable query for recordings: offset and limit stay null unless set, and states defaults to
 * an empty list.
 */
package recording

import de.meldalio.tv.cts.model.npvr.RecordingState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.npvr.GetRecordingsParams")
data class GetRecordingsParams(
    val offset: Int? = null,
    val limit: Int? = null,
    val states: List<RecordingState> = emptyList(),
)
