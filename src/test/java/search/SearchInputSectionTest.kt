package search

import androidx.activity.compose.ComposeHostView
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.press
import app.navigation.layer.textsWhen
import app.sam.context.clearSignedOutContexts
import app.sam.context.registerSignedOutContexts
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.SearchIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.net.http.client.serveBox
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import app.config.SearchHistoryCache
import app.search.SearchHistoryService
import app.search.history.SearchHistory
import app.storage.AndroidStorage
import de.meldalio.tv.search.backend.ServiceClientCacheSearch
import meta.info.cache.MetaInfoVersion
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit
import org.robolectric.RobolectricTestRunner

/** The search page's input section (SearchResultContainer) as the search route shows it. */
@RunWith(RobolectricTestRunner::class)
class SearchInputSectionTest {
    @get:Rule
    val backend = LocalBackend()
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @Before
    fun signedOut() = registerSignedOutContexts()

    @After
    fun close() {
        if (::host.isInitialized) host.scene.close()
        clearSignedOutContexts()
    }

    /**
     * A blank search opens on the keyboard beside the empty history; OK on its first key types it into the field, where
     * the page's text change capitalises each word (SearchTextChangeAction).
     */
    @Test
    fun aBlankSearchShowsTheKeyboardAndTheEmptyHistoryAndTheKeysTypeIntoTheField() {
        backend.serveBox()
        // The search route's body on a router of its own.
        val router = RouterState<MainRouterIntent>(HomePageIntent::class)
        router.registerRoute { router.Route(SearchIntent::class) { SearchPage.show(this) } }
        host = hostDefaultLayer(remote) { RouterHost(router, listOf(SearchIntent.create(""))) }
        val texts = host.textsWhen { "Search history empty" in it }
        assertTrue("$texts", texts.containsAll(listOf("Search history title", "Search history empty", "A", "&123")))
        remote.press(KeyCodeConfig.OK_KEY, host)
        remote.press(KeyCodeConfig.OK_KEY, host)
        val typed = host.textsWhen { "Aa" in it }
        assertTrue("$typed", "Aa" in typed)
    }

    /** A blank search lists the search context's history, newest first, as its pills (SearchHistory.entriesFor). */
    @Test
    fun aBlankSearchListsTheContextsSearchHistory() {
        backend.serveBox()
        AndroidStorage.create(RuntimeEnvironment.getApplication())
        SearchHistoryService.register(source = SearchHistoryCache())
        val intent = SearchIntent.create("")
        val searchContext = intent.searchContextData.id
        try {
            SearchHistory.resetSearch(searchContext).timeout(10, TimeUnit.SECONDS).blockingFirst()
            listOf("Tiefsee", "Nordlicht").forEach { SearchHistory.search(it, searchContext).timeout(10, TimeUnit.SECONDS).blockingFirst() }
            val router = RouterState<MainRouterIntent>(HomePageIntent::class)
            router.registerRoute { router.Route(SearchIntent::class) { SearchPage.show(this) } }
            host = hostDefaultLayer(remote) { RouterHost(router, listOf(intent)) }
            val texts = host.textsWhen { "Tiefsee" in it }
            assertTrue("$texts", texts.containsAll(listOf("Search history title", "Nordlicht", "Tiefsee")) && "Search history empty" !in texts)
            assertTrue("$texts", texts.indexOf("Nordlicht") < texts.indexOf("Tiefsee"))
        } finally {
            SearchHistory.resetSearch(searchContext).timeout(10, TimeUnit.SECONDS).blockingFirst()
            ServiceClientCacheSearch.updateCache(ServiceClientCacheSearch.UpdateReason.SearchHistory, MetaInfoVersion.next())
        }
    }
}
