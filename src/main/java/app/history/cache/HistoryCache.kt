package app.history.cache

import app.history.model.PlaybackHistoryItem
import de.meldalio.tv.playbackHistory.model.PlayedContentType
import java.util.HashMap

/**
 * Where the playback history is kept: the played items of each content type. The platform
 * registers its store through PlaybackHistoryService.
 */
abstract class HistoryCache {
    abstract fun saveHistory(playbackHistory: HashMap<PlayedContentType, List<PlaybackHistoryItem>>)

    abstract fun loadHistory(): HashMap<PlayedContentType, List<PlaybackHistoryItem>>
}
