package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.activity.compose.ComposeHostView
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.mutableStateOf
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import app.stage.preview.StageState
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CatalogWithLanesTemplateTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    private fun lane(title: String, vararg tiles: String, isEmpty: Boolean = false) =
        FenveLor.LaneItem(title = title, tiles = tiles.map { Tiles.FunctionalTile<Unit>(title = it, contentDescription = it) }, isEmpty = isEmpty)

    @Test
    fun theCatalogDrawsItsLanesTilesOnceLoadedAndLeavesEmptyLanesOut() {
        val loaded = mutableStateOf(false)
        val catalog = CatalogWithLanes.CatalogWithLanesData<Unit>(
            lanes = listOf(lane("Movies", "Movie 1", "Movie 2"), lane("Nothing", "Hidden tile", isEmpty = true), lane("Series", "Series 1")),
        )
        host = hostDefaultLayer(remote) {
            CatalogWithLanes.T_CatalogWithLanes(
                id = "catalog",
                imageDataPreview = mutableStateOf(CatalogWithLanes.CatalogWithLanesState.Empty),
                imageDataStage = mutableStateOf(CatalogWithLanes.CatalogWithLanesState.Empty),
                stageData = mutableStateOf(StageState.StageData.EmptyStageData),
                previewData = mutableStateOf(Previews.PreviewState.Empty),
                catalogData = mutableStateOf(catalog),
                initialReveal = true,
                isLoaded = loaded,
                position = rememberScrollState(),
            )
        }
        assertFalse(host.textsWhen { true }.contains("Movie 1"))

        loaded.value = true
        val texts = host.textsWhen { it.containsAll(listOf("Movie 1", "Movie 2", "Series 1")) }
        assertTrue(texts.toString(), texts.containsAll(listOf("Movies", "Movie 1", "Movie 2", "Series", "Series 1")))
        assertFalse(texts.toString(), texts.contains("Hidden tile"))
    }
}
