package app.demo4

import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.media.tv.TvContract
import androidx.activity.compose.ComposeHostView
import app.base.BaseModule
import app.base.BaseModuleParams
import app.navigation.NavigationHolders
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import app.navigation.layer.textsWhen
import app.registry.ModuleRegistry
import app.tvinput.TvInputAccessDemoRegistry
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.context.LocalTvProvider
import de.meldalio.android.context.ServiceClientCacheAndroidTv
import de.meldalio.app.dev.android.tvprovider.TvInputManagerAccessDemoIntent1
import de.meldalio.app.dev.android.tvprovider.TvInputManagerAccessDemoIntent2
import de.meldalio.app.dev.android.tvprovider.TvInputManagerAccessDemoIntent3
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.rxjava.ObservableCache
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import de.meldalio.garbelor.androidtv.AppSession

/** app.registry.ModuleRegistry and its TV-input demo over a local TV provider, hosted on a router of the test's own. */
@RunWith(RobolectricTestRunner::class)
class TvInputDemoTest {
    private class Hub(vararg children: BaseModule) : BaseModule(*children) {
        override suspend fun initialize() = NavigationHolders.secondaryHolder.registerRoute(DemoPortalPreviews.getPreviewContent())
    }

    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView
    private val resolver get() = RuntimeEnvironment.getApplication().contentResolver

    @Before @After
    fun reset() = resetDemoHub()

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    @Before
    fun provider() {
        Robolectric.buildContentProvider(LocalTvProvider::class.java).create(ProviderInfo().apply { authority = TvContract.AUTHORITY })
        // the channel lists are cached process-wide: each test reads its own provider
        ServiceClientCacheAndroidTv::class.java.declaredFields.filter { it.type == ObservableCache::class.java }.forEach { field ->
            val cache = field.apply { isAccessible = true }.get(null) as ObservableCache<*>
            val entries = ObservableCache::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(cache) as Map<*, *>
            entries.keys.map { it as String }.forEach { cache.removeEntry(it, "test") }
        }
    }

    /** Starts [children] under a demo hub and shows [intent] on a router of this test's own holding the routes they registered. */
    private fun start(intent: MainRouterIntent, vararg children: BaseModule) {
        runBlocking { Hub(*children).start(BaseModuleParams(Any(), ConfigurationEnvironment.T0)) }
        val router = RouterState<MainRouterIntent>(DemoPortalIntent::class)
        NavigationHolders.secondaryHolder.registerRouter { routes -> routes.forEach(router::registerRoute) }()
        host = hostDefaultLayer(remote) { RouterHost(router, listOf(intent)) }
    }

    private fun waitFor(vararg shown: String): List<String> =
        host.textsWhen { it.containsAll(shown.toList()) }.also { assertTrue("${shown.toList()} not shown: $it", it.containsAll(shown.toList())) }

    private fun watchNext(title: String, engaged: Long) = ContentValues().apply {
        put("title", title); put("internal_provider_id", title); put("last_engagement_time_utc_millis", engaged)
    }

    private fun channel(name: String, pkg: String) = resolver.insert(TvContract.Channels.CONTENT_URI, ContentValues().apply {
        put("display_name", name); put("package_name", pkg); put("internal_provider_id", name)
    })!!

    @Test
    fun theRegistryRegistersItsChildren() {
        start(DemoPortalIntent(2, "DEMO_PORTAL::AndroidTests"), ModuleRegistry())
        waitFor("TvProviders Access Test", "System Tests", "Parcelable")
    }

    @Test
    fun theTvInputEntriesAreListedAndContinueWatchingShowsTheProvidersPrograms() {
        resolver.insert(TvContract.WatchNextPrograms.CONTENT_URI, watchNext("Episode 4", 2000))
        resolver.insert(TvContract.WatchNextPrograms.CONTENT_URI, watchNext("Movie night", 1000))
        start(DemoPortalIntent(3, "DEMO_PORTAL::AndroidTests::TvProviderAccessTest"), TvInputAccessDemoRegistry())
        waitFor("Cont.Watching ATV", "TvInputManager", "TvInputManager Cache")

        remote.press(KeyCodeConfig.OK_KEY, host)
        waitFor("Access the system ContinueWatching by TvInputManager", "Episode 4", "Movie night")
    }

    @Test
    fun okOnAContinueWatchingTileStartsItsProgramsIntentInANewTask() {
        resolver.insert(TvContract.WatchNextPrograms.CONTENT_URI, watchNext("Episode 4", 2000).apply {
            put("intent_uri", "intent://episode/4#Intent;scheme=atv;package=com.example.tv;end")
        })
        start(TvInputManagerAccessDemoIntent3(), TvInputAccessDemoRegistry())
        waitFor("Episode 4", "back")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (app.nextStartedActivity != null) Unit

        // from the focused back button up to the lane's tile
        remote.press(KeyCodeConfig.UP_KEY, host)
        remote.press(KeyCodeConfig.OK_KEY, host)
        var started: Intent? = null
        idleUntil { started = app.nextStartedActivity; started != null }
        assertEquals("atv://episode/4", started!!.dataString)
        assertEquals("com.example.tv", started!!.`package`)
        assertTrue(started!!.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    /** On a TV screen: on the default phone screen the row's 280 dp buttons don't fit and the later ones get no width. */
    @Test @Config(qualifiers = AppSession.TV)
    fun rightOfTheAutofocusedBackButtonOkInsertsTheTestProgram() {
        start(TvInputManagerAccessDemoIntent3(), TvInputAccessDemoRegistry())
        waitFor("back", "Set Default")
        remote.press(KeyCodeConfig.RIGHT_KEY, host)
        remote.press(KeyCodeConfig.OK_KEY, host)
        fun titles() = resolver.query(TvContract.WatchNextPrograms.CONTENT_URI, null, null, null, null)!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow("title")) else null }.toList()
        }
        idleUntil { titles().isNotEmpty() }
        assertEquals(listOf("Title"), titles())
    }

    @Test
    fun theProviderPageListsOtherAppsChannelsButNotThisAppsOwn() {
        channel("News", "com.example.tv")
        channel("Own", RuntimeEnvironment.getApplication().packageName)
        channel("Sport", "com.example.sport")
        start(TvInputManagerAccessDemoIntent2(), TvInputAccessDemoRegistry())
        val texts = waitFor("Access the system TvProvider by TvInputManager", "News", "Sport")
        assertFalse(texts.toString(), "Own" in texts)
    }

    @Test
    fun theProviderPageShowsItsSeventhChannel() {
        (1..7).forEach { channel("Ch $it", "com.example.tv") }
        start(TvInputManagerAccessDemoIntent2(), TvInputAccessDemoRegistry())
        waitFor("Access the system TvProvider by TvInputManager", "Ch 1")
        // from the back button down into the channel row, then right to its last channel
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        repeat(6) { remote.press(KeyCodeConfig.RIGHT_KEY, host) }
        waitFor("Ch 6", "Ch 7")
    }

    @Test
    fun theTvInputManagerPageListsTheChannelsWithTitlesCutTo20Characters() {
        channel("A channel with a very long name", "com.example.tv")
        start(TvInputManagerAccessDemoIntent1(), TvInputAccessDemoRegistry())
        waitFor("Access the system TvProvider by TvInputManager", "A channel with a ver")
    }
}
