/*
 * Stores the search history map, keyed by string, as a JSON string in AndroidStorage and decodes
 * it back with a shared Json instance.
 */
package app.config

import app.search.cache.SearchCache
import app.search.model.SearchHistoryItem
import app.storage.AndroidStorage
import java.util.HashMap
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class SearchHistoryCache : SearchCache() {

  override fun saveSearches(searchHistory: HashMap<String, List<SearchHistoryItem>>) {
    val serializedData = json.encodeToString(searchHistory)
    AndroidStorage.getInstance().saveSearchHistory(serializedData)
  }

  override fun loadSearches(): HashMap<String, List<SearchHistoryItem>> {
    val savedData = AndroidStorage.getInstance().searchHistory
    // This throws if the stored string does not decode to this map type.
    return json.decodeFromString(savedData)
  }

  companion object {
    /**
     * Extra keys in stored entries are ignored, and default-valued properties are still written.
     */
    private val json = Json {
      ignoreUnknownKeys = true
      encodeDefaults = true
    }
  }
}
