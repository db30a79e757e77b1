package app.demo4

import app.navigation.layer.shownTexts
import app.navigation.layer.textsWhen
import app.navigation.layer.idleUntil
import de.meldalio.app.dev.media.MediaSessionDemoIntent
import androidx.activity.compose.ComposeHostView
import app.base.BaseModule
import app.base.BaseModuleParams
import app.demo.mediasession.MediaSessionDemoTopic
import app.navigation.NavigationHolders
import app.navigation.getMainRouterRoute
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import compose.router.LocationRouteBinder
import compose.router.RouterHost
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.configuration.ConfigurationEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import app.navigation.layer.hostDemoHub
import app.navigation.layer.press
import de.meldalio.garbelor.androidtv.AppSession
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull

@RunWith(RobolectricTestRunner::class)
class DemoPortalTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    /** The hub's part that registers the portal route, with one demo module as its child. */
    private class Hub : BaseModule(MediaSessionDemoTopic()) {
        override suspend fun initialize() =
            NavigationHolders.secondaryHolder.registerRoute(DemoPortalPreviews.getPreviewContent())
    }

    @Before @After
    fun reset() = resetDemoHub()

    @Test
    fun thePortalListsTheTopicOfARegisteredDemoAndItsEntryOpensThePage() {
        runBlocking { Hub().start(BaseModuleParams(Any(), ConfigurationEnvironment.T0)) }
        val remote = RemoteKeys()
        lateinit var binder: LocationRouteBinder<MainRouterIntent>
        host = hostDefaultLayer(remote) {
            RouterHost<MainRouterIntent, MainRouterIntent>(getMainRouterRoute(), listOf(DemoPortalIntent())) {
                binder = it; it.bind()
            }
        }
        // level 1 lists the topic; its button opens level 2 under the topic's path
        assertTrue(host.textsWhen { "Media Tests" in it }.contains("Media Tests"))
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        assertTrue(host.textsWhen { "Media Session" in it }.contains("Media Session"))
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        // the entry opens the demo's page, which sits on the two portal levels
        idleUntil { binder.history.current().intent is MediaSessionDemoIntent }
        assertTrue(binder.history.current().intent is MediaSessionDemoIntent)
    }

    /** The app's top level holds more entries than the screen: the keys reach those below it (UI-Design Tests). */
    @Test
    @Config(qualifiers = AppSession.TV)
    fun theKeysReachTheEntriesBelowTheScreen() {
        val remote = RemoteKeys()
        val hub = hostDemoHub(AppInitializer(), remote = remote)
        try {
            hub.waitFor("UI-Design Tests", "Watermark")
            repeat(8) { remote.press(KeyCodeConfig.DOWN_KEY, hub.host) }
            remote.press(KeyCodeConfig.RIGHT_KEY, hub.host)
            remote.press(KeyCodeConfig.OK_KEY, hub.host)
            hub.waitFor("Organisms Tests", "Templates Tests")
        } finally {
            hub.close()
        }
    }

    /** Where the portal's entry [name] lies on the hosted picture (its text's bounds, unclipped by the scrolling page). */
    private fun ComposeHostView.entryBounds(name: String) = scene.semanticsOwners
        .flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
        .first { node ->
            (node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }).any { name in it }
        }
        .let { androidx.compose.ui.geometry.Rect(it.positionInRoot, androidx.compose.ui.geometry.Size(it.size.width.toFloat(), it.size.height.toFloat())) }

    /** DPAD_DOWN past the rows the screen shows scrolls the page: the highlighted entry comes into view. */
    @Test
    @Config(qualifiers = AppSession.TV)
    fun theHighlightedEntryBelowTheScreenIsScrolledIntoView() {
        val remote = RemoteKeys()
        val hub = hostDemoHub(AppInitializer(), remote = remote)
        try {
            hub.waitFor("UI-Design Tests", "Watermark")
            val height = hub.host.scene.render().height
            // the entry's row is cut off at the screen's bottom edge
            assertTrue(hub.host.entryBounds("UI-Design Tests").bottom > height)
            repeat(8) { remote.press(KeyCodeConfig.DOWN_KEY, hub.host) }
            remote.press(KeyCodeConfig.RIGHT_KEY, hub.host)
            idleUntil { hub.host.shownTexts().isNotEmpty() && hub.host.entryBounds("UI-Design Tests").bottom <= height }
            val bounds = hub.host.entryBounds("UI-Design Tests")
            assertTrue("the entry lies at $bounds, the screen is $height high", bounds.top >= 0f && bounds.bottom <= height)
        } finally {
            hub.close()
        }
    }
}
