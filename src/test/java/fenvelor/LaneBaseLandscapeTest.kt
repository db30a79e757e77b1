package fenvelor

import app.navigation.layer.shownTexts
import android.os.Looper
import androidx.activity.compose.ComposeHostView
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LaneBaseLandscapeTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    private fun press(key: KeyCodeConfig?) {
        key?.let { remote.sendVirtualKey(it) }
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            host.renderPng()
        }
    }

    @Test
    fun theLaneShowsItsTitleAndTilesAndOkRunsTheFocusedTile() {
        val clicked = mutableListOf<String>()
        val focused = mutableListOf<Int>()
        val tiles = listOf("Trailer 1", "Trailer 2", "Trailer 3").map { title ->
            Tiles.FunctionalTile<Unit>(title = title, contentDescription = title, onClick = { clicked += title })
        }
        host = hostDefaultLayer(remote) {
            FenveLor.renderLaneBaseLandscape(
                tag = "trailers",
                dataItem = FenveLor.LaneItem(title = "Trailers", tiles = tiles),
                showTitle = true,
                onIndexChanged = { focused += it },
            )
        }
        press(null)
        assertTrue(host.shownTexts().toString(), host.shownTexts().containsAll(listOf("Trailers", "Trailer 1", "Trailer 2", "Trailer 3")))

        // The first key brings the focus into the lane (to its first tile), the second moves it on.
        press(KeyCodeConfig.RIGHT_KEY)
        press(KeyCodeConfig.RIGHT_KEY)
        press(KeyCodeConfig.OK_KEY)
        assertEquals(listOf("Trailer 2"), clicked)
        assertEquals(1, focused.last())
    }
}
