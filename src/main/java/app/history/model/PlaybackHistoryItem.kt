package app.history.model

import de.meldalio.tv.playbackHistory.model.PlayedContentType
import kotlinx.serialization.Serializable

/**
 * One played item: its id, its content type, extra data of the player and when it was played.
 */
@Serializable
data class PlaybackHistoryItem(
    val id: String,
    val type: PlayedContentType,
    val extraData: String? = null,
    val timestamp: Long = System.currentTimeMillis()
)
