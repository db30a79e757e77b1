/*
 * Lays out the current history items in a flow row inside a box that fills the container's
 * weighted area, anchored top start. The row is sized from compact tile dimensions and spaced
 * evenly on both axes, with each item drawn by a shared grid item content.
 */
package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.foundation.LayoutOrientation
import app.lane.FlowRow
import app.navigation.layer.ContainerScope
import app.recordinglist.Singletons
import app.recordinglist.gridItem
import tiles.TileSize
import tiles.height
import tiles.width

private class SearchResultGridContent(private val historyData: State<SearchResultPage.SearchHistoryData>) {
    @Composable
    fun RenderGrid(container: ContainerScope) {
        Box(
            modifier = container.weighted(Modifier).fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Room for two compact tiles on each axis plus half the spacing
            FlowRow(
                Modifier.padding(top = 12.dp / 2f).size(
                    TileSize.Compact.width() * 2f + 18.dp / 2f,
                    TileSize.Compact.height() * 2f + 18.dp / 2f
                ),
                "grid",
                historyData.value.items,
                LayoutOrientation.Horizontal,
                itemSpacing = 18.dp / 2f,
                lineSpacing = 18.dp / 2f,
                content = Singletons.gridItem,
            )
        }
    }
}
