/*
 * Stores the playback history map as a JSON string in AndroidStorage and reads it back with the
 * same shared Json instance.
 */
package app.config

import app.history.cache.HistoryCache
import app.history.model.PlaybackHistoryItem
import app.storage.AndroidStorage
import de.meldalio.tv.playbackHistory.model.PlayedContentType
import java.util.HashMap
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class PlaybackHistoryCache : HistoryCache() {
  override fun saveHistory(playbackHistory: HashMap<PlayedContentType, List<PlaybackHistoryItem>>) {
    val serializedData = json.encodeToString(playbackHistory)
    AndroidStorage.getInstance().savePlaybackHistory(serializedData)
  }

  override fun loadHistory(): HashMap<PlayedContentType, List<PlaybackHistoryItem>> {
    val savedData = AndroidStorage.getInstance().playbackHistory
    // decodeFromString throws if the stored string is not valid JSON for this map type.
    return json.decodeFromString(savedData)
  }

  companion object {
    /**
     * ignoreUnknownKeys lets older or newer stored entries with extra fields still load;
     * encodeDefaults also writes properties that keep their default values.
     */
    private val json = Json {
      ignoreUnknownKeys = true
      encodeDefaults = true
    }
  }
}
