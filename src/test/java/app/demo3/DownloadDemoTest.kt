package app.demo3

import android.app.Activity
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.CompositionLocalProvider
import app.activity.MainNavigation
import app.base.BaseModule
import app.base.BaseModuleParams
import app.config.AndroidDcmManifestProvider
import app.tracking.NoOpTracker
import configuration.dcm.DcmUserData
import configuration.dcm.GetDcmManifestParams
import cts.model.TokenDeviceParams
import cts.model.TokenParams
import dcm.DcmManifestProvider
import de.meldalio.tv.cts.backend.SyncSession
import io.reactivex.rxjava3.core.Observable
import app.demo4.DemoPortalPreviews
import app.demo4.resetDemoHub
import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DownloadManager
import app.download.DownloadProvider
import app.download.OfflineDownloadManager
import player.model.createDataSourceFactory
import java.io.File
import java.util.concurrent.Executors
import app.sam.context.clearSignedOutContexts
import app.sam.context.registerSignedOutContexts
import app.navigation.NavigationHolders
import app.navigation.getMainRouterRoute
import app.navigation.layer.LayerScope
import app.navigation.layer.RemoteKeys
import app.navigation.layer.RootContent
import app.navigation.layer.renderDefaultLayer
import app.navigation.layer.renderLayer
import app.navigation.layer.textsWhen
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.storage.AndroidStorage
import compose.router.LocationRouteBinder
import compose.router.RouterHost
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.download.DownloadDemoIntent
import de.meldalio.configuration.ConfigurationEnvironment
import keyevent.LocalKeyEventManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import player.MainPlayerService
import settings.storage

/** The download demo, registered on the demo portal beside the main player layer and its download components. */
@RunWith(RobolectricTestRunner::class)
class DownloadDemoTest {
    private class Hub : BaseModule(DownloadDemoRegistrar()) {
        override suspend fun initialize() = NavigationHolders.secondaryHolder.registerRoute(DemoPortalPreviews.getPreviewContent())
    }

    /** The player's download components on this test's own cache (the app's are process-wide). */
    private class Downloads(context: Context) : DownloadProvider {
        private val database = StandaloneDatabaseProvider(context)
        private val cache = SimpleCache(File(context.filesDir, "download-demo"), NoOpCacheEvictor(), database)
        val tracker = OfflineDownloadManager(context, createDataSourceFactory(),
            DownloadManager(context, database, cache, createDataSourceFactory(), Executors.newSingleThreadExecutor()))
        override fun getCache(context: Context) = cache
        override fun getDownloadTracker(context: Context, isDownloadAllowedOnMobileNetwork: Boolean, maxParallelDownloads: Int, minRetryCount: Int) = tracker
    }

    private val remote = RemoteKeys()
    private lateinit var binder: LocationRouteBinder<MainRouterIntent>
    private lateinit var host: ComposeHostView

    @Before @After
    fun reset() = resetDemoHub()

    @After
    fun close() {
        if (::host.isInitialized) host.scene.close()
        clearSignedOutContexts()
        val holder = DcmManifestProvider::class.java.getDeclaredField("instance").apply { isAccessible = true }.get(null)
        holder.javaClass.getDeclaredField("backing").apply { isAccessible = true }.set(holder, null)
    }

    private fun waitFor(text: String) = host.textsWhen { text in it }.let { assertTrue("'$text' not shown; the screen shows $it", text in it) }

    @Test
    fun theDownloadDemoIsListedAndItsPageShowsTheDownloadRowsAndSettings() {
        runBlocking { Hub().start(BaseModuleParams(Any(), ConfigurationEnvironment.T0)) }
        val store = AndroidStorage.create(RuntimeEnvironment.getApplication())
        val downloads = Downloads(RuntimeEnvironment.getApplication())
        // The app as MainApplication sets it up: a device session whose configuration does not come (offline).
        DcmManifestProvider.setInstance(AndroidDcmManifestProvider(
            GetDcmManifestParams(deviceId = "dev-3", deviceModel = "box-1", applicationModel = "app-1", apiLevel = 35, subscriberType = "Sky"),
            Observable.never(), Observable.just(DcmUserData(null, null, null, true)), null, RuntimeEnvironment.getApplication()))
        registerSignedOutContexts()
        SyncSession.instance = SyncSession(authenticationData = TokenParams(appVersion = "1", device = TokenDeviceParams("dev-3", "box", "35")),
            deviceId = "dev-3", localBookmarks = NoOpTracker)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        page.setContent {
            CompositionLocalProvider(LocalKeyEventManager provides remote, storage provides store) {
                LayerScope.RootContent {
                    LayerScope.renderLayer("mainPlayerLayer", -100, { MainPlayerService(it, activity, store, MainNavigation(activity), downloads) }) {}
                    LayerScope.renderDefaultLayer {
                        RouterHost<MainRouterIntent, MainRouterIntent>(getMainRouterRoute(), listOf(DemoPortalIntent())) { binder = it; it.bind() }
                    }
                }
            }
        }
        host = ComposeHostView.of(page)!!
        waitFor("Download")

        binder.history.startIntentAsync(DownloadDemoIntent())
        waitFor("Download Demo")
        waitFor("Jack Ryan: Shadow Recruit Trailer"); waitFor("Hotel Portofino S1E1"); waitFor("License: -")
        waitFor("download on mobile network"); waitFor("allow parallel downloads")

        // Parallel downloads start allowed (the manager's limit of 3); unticking the box limits the
        // manager to one download at a time, ticking it again restores the default limit.
        val manager = downloads.tracker
        assertEquals(3, manager.getMaxParallelDownloads())
        repeat(3) { remote.press(KeyCodeConfig.DOWN_KEY, host) }
        remote.press(KeyCodeConfig.OK_KEY, host)
        idleUntil { manager.getMaxParallelDownloads() == 1 }
        assertEquals(1, manager.getMaxParallelDownloads())
        remote.press(KeyCodeConfig.OK_KEY, host)
        idleUntil { manager.getMaxParallelDownloads() == 3 }
        assertEquals(3, manager.getMaxParallelDownloads())
    }
}
