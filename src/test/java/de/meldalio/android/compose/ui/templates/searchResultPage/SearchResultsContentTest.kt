package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.activity.compose.ComposeHostView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import app.navigation.layer.LayerScope
import app.navigation.layer.RemoteKeys
import de.meldalio.android.compose.navigation.Container
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchResultsContentTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    private fun show(data: SearchResultPage.SearchResultPageData) {
        val page = mutableStateOf(data)
        host = hostDefaultLayer(remote) {
            LayerScope.Container("results") {
                Column { SearchResultsContent(page, { _, _, _ -> }, 16.dp, rememberScrollState(), "result", 24.dp) }
            }
        }
    }

    @Test
    fun theResultLanesShowTheirTilesAndTheEmptyOnesAreLeftOut() {
        val tiles = listOf("Tatort", "Polizeiruf").map { Tiles.FunctionalTile<Unit>(title = it, contentDescription = it) }
        show(SearchResultPage.SearchResultPageData(
            lanes = listOf(FenveLor.LaneItem(title = "Gone", isEmpty = true), FenveLor.LaneItem(title = "Crime", tiles = tiles)),
            noResults = SearchResultPage.NoResultsData("No results for tatort", "Results"),
        ))
        val texts = host.textsWhen { it.contains("Polizeiruf") }
        assertTrue(texts.toString(), texts.containsAll(listOf("Tatort", "Polizeiruf")))
        assertTrue(texts.toString(), "No results for tatort" !in texts)
    }

    @Test
    fun aSearchWhoseLanesAreAllEmptyShowsItsNoResultsHintWithANoughtCount() {
        show(SearchResultPage.SearchResultPageData(
            lanes = listOf(FenveLor.LaneItem<Tiles.BaseTile<*, *>>(title = "Gone", isEmpty = true)),
            noResults = SearchResultPage.NoResultsData("No results for tatort", "Results"),
        ))
        assertEquals(listOf("RESULTS", "0", "No results for tatort"), host.textsWhen { it.contains("0") })
    }
}
