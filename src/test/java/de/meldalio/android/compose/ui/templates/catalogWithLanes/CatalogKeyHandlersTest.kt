package de.meldalio.android.compose.ui.templates.catalogWithLanes

import android.os.Looper
import androidx.activity.compose.ComposeHostView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.navigation.layer.KeyFilter
import app.navigation.layer.Key
import app.navigation.layer.LayerScope
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.ui.Global.PageFocusState
import fenvelor.FenveLor
import fenvelor.navigationIdPrefix
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CatalogKeyHandlersTest {
    private val remote = RemoteKeys()
    private val focused = mutableMapOf<String, Boolean>()
    private val pageFocus = mutableStateOf(PageFocusState.OnFenveLor)
    private lateinit var host: ComposeHostView

    private val bar = FenveLor.Row.Item(listOf<FenveLor.FenveLorItem<Unit>>(FenveLor.FenveLorTile(1), FenveLor.FenveLorTile(2)), -1)
    private val catalog = mutableStateOf(CatalogWithLanes.CatalogWithLanesData(fenveLor = bar))

    /** The catalog's container as CatalogContainerContent builds it: the personal bar, two lanes, BACK and EXIT; a tile's focus sets the page's focus state, as the lanes' onFocus does. */
    private fun open() {
        host = hostDefaultLayer(remote) {
            LayerScope.Container("catalog") {
                val scope = rememberCoroutineScope()
                val lanesScroll = rememberScrollState()
                val barScroll = rememberScrollState()
                val selected = remember { mutableStateOf(0) }
                LayerScope.Key(KeyFilter(KeyCodeConfig.EXIT_KEY), onKey = LaneSwitchLambda(false, scope, catalog, lanesScroll, barScroll, this))
                LayerScope.Key(KeyFilter(KeyCodeConfig.BACK_KEY), onKey = FocusChangeLambda(catalog, false, pageFocus, scope, selected, lanesScroll, this, barScroll))
                Column {
                    LayerScope.Container(CatalogWithLanes.Constants.fenveLorNavigationId) {
                        Row(Modifier.applyFocusModifier()) { for (tile in listOf(1, 2)) item("${FenveLor.Defaults.navigationIdPrefix}$tile", PageFocusState.OnFenveLor) }
                    }
                    for (lane in listOf("lane0", "lane1")) {
                        LayerScope.Container(lane) {
                            Row(Modifier.applyFocusModifier()) { item("$lane-a", PageFocusState.BelowStage); item("$lane-b", PageFocusState.BelowStage) }
                        }
                    }
                }
            }
        }
    }

    @androidx.compose.runtime.Composable
    private fun item(name: String, page: PageFocusState) = LayerScope.Element(name, onFocusEnter = { pageFocus.value = page }) {
        focused[name] = visibilityFlag.flag.value
        Box(Modifier.size(40.dp).applyFocusModifier().modifyFocus())
    }

    private fun press(key: KeyCodeConfig): String {
        remote.sendVirtualKey(key)
        shadowOf(Looper.getMainLooper()).idle()
        host.renderPng()
        shadowOf(Looper.getMainLooper()).idle()
        return focused.filterValues { it }.keys.single()
    }

    @After
    fun close() = host.scene.close()

    @Test
    fun backInTheLanesGoesToThePersonalBarAndExitToItsFirstTile() {
        open()
        assertEquals("lane0-a", press(KeyCodeConfig.DOWN_KEY))
        assertEquals("lane1-b", press(KeyCodeConfig.DOWN_KEY).let { press(KeyCodeConfig.RIGHT_KEY) })
        assertEquals(PageFocusState.BelowStage, pageFocus.value)
        // BACK below the stage: back to the personal bar
        assertEquals("fenveLorTile1", press(KeyCodeConfig.BACK_KEY))
        assertEquals(PageFocusState.OnFenveLor, pageFocus.value)
        assertEquals("fenveLorTile2", press(KeyCodeConfig.RIGHT_KEY))
        // EXIT anywhere: the bar's first tile
        assertEquals("fenveLorTile1", press(KeyCodeConfig.EXIT_KEY))
    }
}
