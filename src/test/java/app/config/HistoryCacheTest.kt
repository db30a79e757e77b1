package app.config

import app.history.model.PlaybackHistoryItem
import app.playback.PlaybackHistoryService
import app.search.SearchHistoryService
import app.search.model.SearchHistoryItem
import app.storage.AndroidStorage
import de.meldalio.tv.playbackHistory.model.PlayedContentType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HistoryCacheTest {

    @Test
    fun registeredHistoriesStartEmptyAndKeepWhatIsSaved() {
        AndroidStorage.create(RuntimeEnvironment.getApplication())
        // as AppTvModule registers them
        PlaybackHistoryService.register(source = PlaybackHistoryCache())
        SearchHistoryService.register(source = SearchHistoryCache())
        assertEquals(hashMapOf<PlayedContentType, List<PlaybackHistoryItem>>(), PlaybackHistoryService.cache.loadHistory())
        assertEquals(hashMapOf<String, List<SearchHistoryItem>>(), SearchHistoryService.cache.loadSearches())

        val played = hashMapOf(PlayedContentType.VOD to listOf(PlaybackHistoryItem("vod-1", PlayedContentType.VOD, null, 1000L)))
        val searched = hashMapOf("vod" to listOf(SearchHistoryItem("krimi", "vod", 2000L)))
        PlaybackHistoryService.cache.saveHistory(played)
        SearchHistoryService.cache.saveSearches(searched)

        AndroidStorage.create(RuntimeEnvironment.getApplication())
        assertEquals(played, PlaybackHistoryService.cache.loadHistory())
        assertEquals(searched, SearchHistoryService.cache.loadSearches())
    }
}
