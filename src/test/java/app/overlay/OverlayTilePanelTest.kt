package app.overlay

import androidx.activity.compose.ComposeHostView
import app.dialog.DialogMessage
import app.dialog.DialogProps
import app.dialog.DialogResult
import app.navigation.layer.RemoteKeys
import app.navigation.layer.press
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.idleUntil
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OverlayTilePanelTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    private fun press(key: KeyCodeConfig) = remote.press(key, host)

    @Test
    fun okOnATileHandsItToTheModelAndTheFavouritesKeyClosesThePanel() {
        val tiles = (1..8).map { Tiles.FunctionalTile(extraData = "app$it", title = "App $it", contentDescription = "App $it", autofocus = it == 1) }
        val clicked = mutableListOf<String?>()
        val props = DialogProps(OverlayTilePanelModel(tiles) { _, tile -> clicked += tile.extraData })
        val messages = props.message.test()
        host = hostDefaultLayer(remote) { Screen.DEFAULT.OverlayTilePanel(props) }
        press(KeyCodeConfig.DOWN_KEY)
        press(KeyCodeConfig.OK_KEY)
        // the click follows the tile's 40 ms flash, which waits in real time
        idleUntil { clicked.isNotEmpty() }
        assertEquals(listOf("app2"), clicked)
        press(KeyCodeConfig.MTV_FAVORITES_KEY)
        assertEquals(listOf<DialogResult>(DialogMessage("null")), messages.values())
    }
}
