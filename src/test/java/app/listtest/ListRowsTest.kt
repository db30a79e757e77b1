package app.listtest

import androidx.activity.compose.ComposeHostView
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.channel.ChannelStore
import app.list.ListItem
import app.list.ListViewItem
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import app.navigation.layer.textsWhen
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.dev.listtest.ListTargetIntent
import de.meldalio.app.dev.listtest.ListTestIntent01
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The list tests' rows and their data: a row opens the list target page, the rows are filled from the channel list. */
@RunWith(RobolectricTestRunner::class)
class ListRowsTest {
    private var host: ComposeHostView? = null

    @After
    fun close() { host?.scene?.close() }

    @Test
    fun aRowShowsItsNumberAndTitleAndOkOpensTheListTarget() {
        val remote = RemoteKeys()
        val router = RouterState<MainRouterIntent>(ListTestIntent01::class)
        val row = ListViewItem(0, 0, ListItem(7, CycledListItem(7, null, "Channel 7")), false, 0.dp)
        router.registerRoute {
            Route(router, ListTestIntent01::class) { ListItemButton(Modifier, row, "row", it.history) }
            Route(router, ListTargetIntent::class) { PressBackHint.Content() }
        }
        val host = hostDefaultLayer(remote) { RouterHost(router, listOf(ListTestIntent01())) }.also { host = it }
        assertTrue(host.textsWhen { "(7) Channel 7" in it }.contains("(7) Channel 7"))

        remote.press(KeyCodeConfig.OK_KEY, host)
        assertTrue(host.textsWhen { "Please press back to test list" in it }.contains("Please press back to test list"))
    }

    /** The channel list as the demo hub reads it: the app's raw mapping resource. */
    private fun readChannelsFromResources() {
        val resources = RuntimeEnvironment.getApplication().resources
        ChannelStore.loadChannels = { resources.openRawResource(app.R.raw.mapping_ids).bufferedReader().use { it.readText() } }
    }

    @Test
    fun missingRowsAreFilledFromTheChannelsAndCutToThePageSize() {
        readChannelsFromResources()
        val store = CycledListStore().apply { pageSize = 2 }
        retrieveData(store, listOf(0, 1))
        idleUntil { store.items.isNotEmpty() }

        assertEquals(listOf(0, 1), store.items.map { it.dataIndex })
        assertEquals(listOf("Channel 1", "Channel 2"), store.items.map { it.data?.title })
        // the logo is the channel's image of type 15
        assertEquals("http://localhost:8099/images/channel1.png", store.items[0].data?.logoUrl)
    }

    @Test
    fun theCycledModelTakesTheFirstPageOfChannels() {
        readChannelsFromResources()
        val model = CycledListModel().apply { pageSize = 3 }
        retrieveCycleData(model)
        idleUntil { model.items.isNotEmpty() }

        assertEquals(listOf(1, 2, 3), model.items.map { it.counter })
        // a channel without images has no logo
        assertEquals(null, model.items[2].logoUrl)
    }
}
