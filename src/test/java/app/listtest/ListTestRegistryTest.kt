package app.listtest

import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.Composable
import app.base.BaseModuleParams
import app.channel.ChannelStore
import app.demo4.DemoPortal
import app.demo4.DemoPortalItem
import app.demo4.resetDemoHub
import app.navigation.NavigationHolders
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.press
import app.navigation.layer.shownTexts
import app.navigation.layer.textsWhen
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.dev.listtest.ListTestIntent03
import de.meldalio.configuration.ConfigurationEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The list test registry lists its tests in the demo portal, and the routes it registers open their pages. */
@RunWith(RobolectricTestRunner::class)
class ListTestRegistryTest {
    private val remote = RemoteKeys()
    private var host: ComposeHostView? = null

    @Before @After
    fun reset() = resetDemoHub()

    @After
    fun close() { host?.scene?.close() }

    @Suppress("UNCHECKED_CAST")
    private fun registeredRoutes() = RouterState::class.java.getDeclaredField("routes").apply { isAccessible = true }
        .get(NavigationHolders.secondaryHolder) as List<@Composable () -> Unit>

    @Suppress("UNCHECKED_CAST")
    private fun portalEntries() = DemoPortal.DemoPortalRegistry::class.java.getDeclaredField("itemStore").apply { isAccessible = true }
        .get(DemoPortal.DemoPortalRegistry) as List<DemoPortalItem>

    @Test
    fun theRegistryListsItsTestsAndTheirRoutesOpenThePages() {
        val resources = RuntimeEnvironment.getApplication().resources
        ChannelStore.loadChannels = { resources.openRawResource(app.R.raw.mapping_ids).bufferedReader().use { it.readText() } }
        runBlocking { ListTestRegistry().start(BaseModuleParams(Any(), ConfigurationEnvironment.T0)) }

        val entries = portalEntries().filter { it.path.startsWith("DEMO_PORTAL::ListTests::") }.map { it.topic }
        assertEquals(13, entries.size)
        assertTrue(entries.toString(), entries.containsAll(listOf("List test 01", "List test 08 (carousel)", "Weird List T07", "Grid Test 01")))

        // the registered routes, on a router of this test's own (not the process-wide main router)
        val routes = registeredRoutes().toList()
        val router = RouterState<MainRouterIntent>(ListTestIntent03::class)
        router.registerRoute { routes.forEach { it() } }
        val host = hostDefaultLayer(remote) { RouterHost(router, listOf(ListTestIntent03())) }.also { host = it }
        var loaded = false
        repeat(3) { if (!loaded) loaded = "(0) Channel 1" in host.textsWhen { "(0) Channel 1" in it } }
        assertTrue(host.shownTexts().toString(), loaded)
        assertTrue("use alpha mask" in host.shownTexts())

        // a row opens the list target page, whose route the registry registers once
        var opened = false
        repeat(3) { if (!opened) { remote.press(KeyCodeConfig.OK_KEY, host); opened = "Please press back to test list" in host.textsWhen { "Please press back to test list" in it } } }
        assertTrue(host.shownTexts().toString(), opened)
    }
}
