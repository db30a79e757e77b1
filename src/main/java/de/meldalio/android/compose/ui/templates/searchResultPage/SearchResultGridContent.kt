package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.foundation.layout.B_2
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.foundation.LayoutOrientation
import lane.FlowRow
import app.navigation.layer.ContainerScope
import app.recordinglist.Singletons
import tiles.TileSize
import tiles.height
import tiles.width

/**
 * Lays out the current history items in a horizontal flow, using the shared gridItem content for
 * each item.
 */
private class SearchResultGridContent(private val historyData: State<SearchResultPage.SearchHistoryData>) {
    @Composable
    fun RenderGrid(container: ContainerScope) {
        // Item and line spacing are both 18.dp / 2f = 9.dp. The size bound is 2 × the compact tile
        // width and 2 × the compact height, each plus one 9.dp gap. The top offset argument is
        // 12.dp / 2f = 6.dp.
        Box(
            modifier = B_2.f(container.weighted(Modifier), 0.0f, 1, null),
            contentAlignment = W.b_2.a.o()
        ) {
            // Room for two compact tiles on each axis plus half the spacing
            FlowRow(
                B_2.u(
                    androidx.compose.foundation.layout.u_2.m(Modifier, 0.0f, 12.dp / 2f, 0.0f, 0.0f, 13, null),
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
