package app.list

import androidx.activity.compose.ComposeHostView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp
import app.navigation.layer.LayerScope
import app.navigation.layer.RemoteKeys
import app.navigation.layer.press
import app.navigation.layer.hostDefaultLayer
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Element
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GridViewTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    private fun press(key: KeyCodeConfig) = remote.press(key, host)

    @Test
    fun theGridLaysItsItemsInRowsThatTheDPadWalks() {
        val clicked = mutableListOf<String>()
        val selections = mutableListOf<Pair<Int?, Int?>>()
        val items = Array(5) { ListItem(it, "item$it") }
        host = hostDefaultLayer(remote) {
            GridView(
                config = GridConfig(itemCount = 3, numberOfColumns = 2, sizes = GridItemSizes(100.dp, 50.dp), navigationIdPrefix = "grid_"),
                items = items,
                selectedLine = ListSelection(0),
                onSelection = { line, column -> selections += line to column },
            ) { modifier, item, id ->
                LayerScope.Element(id, onClick = { clicked += item.data!! }) {
                    Box(modifier.size(100.dp, 50.dp).applyFocusModifier().modifyFocus())
                }
            }
        }
        press(KeyCodeConfig.RIGHT_KEY)
        press(KeyCodeConfig.DOWN_KEY)
        press(KeyCodeConfig.OK_KEY)
        // rows of two: right moves to item1, down to item3 below it
        assertEquals(listOf("item3"), clicked)
        assertEquals(1 to 1, selections.last())
    }
}
