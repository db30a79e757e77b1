package de.meldalio.app.tv.pages.settings.belviLia

import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.mutableStateOf
import app.catalog.grid.CatalogWithGrid
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.press
import app.navigation.layer.textsWhen
import compose.router.Location
import compose.router.RecordingHistory
import compose.router.RouteScope
import de.meldalio.android.compose.intents.BelviLiaIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The BelviLia grid: its title with the focused tile's place in the lane, the lane's tiles. */
@RunWith(RobolectricTestRunner::class)
class BelviLiaViewUnstructuredGridTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    private fun hostGrid(title: String) {
        val ctx = RouteScope<MainRouterIntent, BelviLiaIntent>(RecordingHistory(), Location(1, BelviLiaIntent()), { })
        val tiles = listOf("Remote", "Picture", "Sound").map { Tiles.FunctionalTile<Unit>(title = it, contentDescription = it, onClick = {}) }
        host = hostDefaultLayer(remote) {
            BelviLiaViewUnstructuredGrid.renderGrid(
                ctx = ctx, id = "help", title = title, laneData = tiles,
                previewData = mutableStateOf(Previews.PreviewState.None),
                imageData = mutableStateOf(CatalogWithGrid.ImageInfo()),
            )
        }
    }

    @Test
    fun theGridShowsItsTilesAndTheFocusedPlaceBesideTheTitle() {
        hostGrid("Help videos")
        val texts = host.textsWhen { "Sound" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Help videos", "1/3", "Remote", "Picture", "Sound")))

        // the lane holds the focus from the start: RIGHT moves it to the second tile
        remote.press(KeyCodeConfig.RIGHT_KEY, host)
        assertTrue("2/3" in host.textsWhen { "2/3" in it })
    }

    @Test
    fun withoutATitleNoPlaceIsShown() {
        hostGrid("")
        val texts = host.textsWhen { "Sound" in it }
        assertFalse(texts.toString(), texts.any { it.endsWith("/3") })
    }
}
