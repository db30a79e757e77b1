package app.listtest

import androidx.activity.compose.ComposeHostView
import app.channel.ChannelStore
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import app.navigation.layer.shownTexts
import app.navigation.layer.textsWhen
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.dev.listtest.CycledListTestIntent03
import de.meldalio.app.dev.listtest.CycledListTestIntent07
import de.meldalio.app.dev.listtest.ListTargetIntent
import de.meldalio.app.dev.listtest.ListTestIntent01
import de.meldalio.app.dev.listtest.ListTestIntent05
import de.meldalio.app.dev.listtest.ListTestIntent06
import de.meldalio.app.dev.listtest.ListTestIntent08
import de.meldalio.app.dev.listtest.ListTestIntent12
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The list test pages, each on its route (as ListTestRoutes calls them) on a router of its own, with the list target page behind. */
@RunWith(RobolectricTestRunner::class)
class ListTestPagesTest {
    private val remote = RemoteKeys()
    private var host: ComposeHostView? = null

    /** The channel list as the demo hub reads it: the app's raw mapping resource. */
    @Before
    fun readChannelsFromResources() {
        val resources = RuntimeEnvironment.getApplication().resources
        ChannelStore.loadChannels = { resources.openRawResource(app.R.raw.mapping_ids).bufferedReader().use { it.readText() } }
    }

    @After
    fun close() { host?.scene?.close() }

    private fun show(start: MainRouterIntent, routes: RouterState<MainRouterIntent>.() -> Unit): ComposeHostView {
        val router = RouterState<MainRouterIntent>(start::class)
        router.routes()
        return hostDefaultLayer(remote) { RouterHost(router, listOf(start)) }.also { host = it }
    }

    /** Whether [text] is shown within 15 s (the rows load after their 1 s delay, on a busy machine later). */
    private fun ComposeHostView.shows(text: String): Boolean {
        repeat(3) { if (text in textsWhen { text in it }) return true }
        return false
    }

    /** Presses OK until [text] is shown (the page's first focus is set on a later frame), up to three times. */
    private fun ComposeHostView.okUntil(text: String): Boolean {
        repeat(3) {
            remote.press(KeyCodeConfig.OK_KEY, this)
            if (text in textsWhen { text in it }) return true
        }
        return false
    }

    @Test
    fun theNestedListsShowTheirItemsAndAnItemOpensTheListTarget() {
        val host = show(ListTestIntent05()) {
            registerRoute {
                Route(this, ListTestIntent05::class) { with(it) { ListTestScreen4.content() } }
                Route(this, ListTargetIntent::class) { PressBackHint.Content() }
            }
        }
        assertTrue(host.shownTexts().toString(), host.shows("(0) Item (0)"))
        assertTrue(host.shows("(1) Item (1)"))

        assertTrue(host.shownTexts().toString(), host.okUntil("Please press back to test list"))
    }

    @Test
    fun theWheelListShowsTheChannelsOnceLoaded() {
        val host = show(CycledListTestIntent03()) {
            registerRoute { Route(this, CycledListTestIntent03::class) { with(it) { CycledListRoutes.screen() } } }
        }
        assertTrue(host.shows("CycledList"))
        assertTrue(host.shownTexts().toString(), host.shows("(0) Channel 1"))
    }

    @Test
    fun theCycledList07ShowsTheChannelsInItsWheel() {
        val host = show(CycledListTestIntent07()) {
            registerRoute { Route(this, CycledListTestIntent07::class) { with(it) { CycledListTestScreen.content() } } }
        }
        assertTrue(host.shownTexts().toString(), host.shows("(0) Channel 1"))
        assertTrue(host.shows("delay (false)"))
    }

    @Test
    fun listTest08LoadsTheRowsItIsMissingAndShowsTheSelectedIndex() {
        val host = show(ListTestIntent08()) {
            registerRoute { Route(this, ListTestIntent08::class) { with(it) { ListTest08.content() } } }
        }
        assertTrue(host.shownTexts().toString(), host.shows("(2) Radio 3"))
        assertTrue(host.shows("SelectedIndex: 0"))
    }

    @Test
    fun listTest01FillsTheRowsAroundTheFocusFromTheChannels() {
        val host = show(ListTestIntent01()) {
            registerRoute { Route(this, ListTestIntent01::class) { with(it) { ListTestScreen.content() } } }
        }
        assertTrue(host.shownTexts().toString(), host.shows("(0) Channel 1"))
        assertTrue(host.shows("disable default clipping"))
    }

    @Test
    fun listTest06ShowsItsChannelCards() {
        val host = show(ListTestIntent06()) {
            registerRoute { Route(this, ListTestIntent06::class) { with(it) { ListTest06Page.content() } } }
        }
        assertTrue(host.shownTexts().toString(), host.shows("(0) Channel 1"))
    }

    @Test
    fun theHorizontalListShowsChannelButtonsThatOpenTheListTarget() {
        val host = show(ListTestIntent12()) {
            registerRoute {
                Route(this, ListTestIntent12::class) { with(it) { ListTest12Screen.content() } }
                Route(this, ListTargetIntent::class) { PressBackHint.Content() }
            }
        }
        assertTrue(host.shownTexts().toString(), host.shows("Channel 1"))

        assertTrue(host.shownTexts().toString(), host.okUntil("Please press back to test list"))
    }
}
