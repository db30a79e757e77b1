package tvhs.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every group defaults to empty, so payloads may leave any out. The derived sets below drop
 * duplicate buttons and are rebuilt on every read.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.BroadcastButtons")
data class BroadcastButtons(
    val primary: List<BroadcastFunctionButton> = emptyList(),
    val secondary: List<BroadcastFunctionButton> = emptyList(),
    val recordings: RecordingButtons = RecordingButtons()
) {

    // Primary buttons plus the primary recording buttons that are not already secondary buttons
    val primaryButtonSet: Set<BroadcastFunctionButton>
        get() = primary union (recordings.primary subtract secondary)

    // Secondary buttons plus the secondary recording buttons that are not already primary buttons
    val secondaryButtonSet: Set<BroadcastFunctionButton>
        get() = secondary union (recordings.secondary subtract primary)

    companion object
}
