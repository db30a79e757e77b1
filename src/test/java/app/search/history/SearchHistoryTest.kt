package app.search.history

import app.config.SearchHistoryCache
import app.search.SearchHistoryService
import app.storage.AndroidStorage
import de.meldalio.tv.search.backend.ServiceClientCacheSearch
import meta.info.cache.MetaInfoVersion
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

/** The search history through ServiceClientCacheSearch, kept in the store AppTvModule registers. */
@RunWith(RobolectricTestRunner::class)
class SearchHistoryTest {
    /** The history cache is process-wide: the next reader goes back to its store. */
    @After
    fun emptyHistoryCache() = ServiceClientCacheSearch.updateCache(ServiceClientCacheSearch.UpdateReason.SearchHistory, MetaInfoVersion.next())

    @Test
    fun aSearchGoesFirstWithoutItsEarlierCopyAndAResetEmptiesOnlyItsContext() {
        AndroidStorage.create(RuntimeEnvironment.getApplication())
        SearchHistoryService.register(source = SearchHistoryCache())
        listOf("a" to "vod", "b" to "vod", "a" to "vod", "x" to "tv").forEach { (query, context) ->
            SearchHistory.search(query, context).timeout(10, TimeUnit.SECONDS).blockingFirst()
        }
        assertEquals(listOf("a", "b"), SearchHistory.entriesFor("vod").blockingFirst().map { it.query })
        assertTrue(AndroidStorage.getInstance().searchHistory, AndroidStorage.getInstance().searchHistory.contains("\"query\":\"x\""))

        SearchHistory.resetSearch("vod").timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(emptyList<Any>(), SearchHistory.entriesFor("vod").blockingFirst())
        assertEquals(listOf("x"), SearchHistory.entriesFor("tv").blockingFirst().map { it.query })
    }
}
