/*
 * A composable wrapper that renders the lane items held in a State as a single age tile, with a
 * localized title and horizontal theme padding.
 */
package detailpage

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.list.ListSelectionState
import fenvelor.FenveLor
import fenvelor.renderAgeTile
import app.navigation.ResourceIds
import tv.theme.AppTheme

class LaneCountBadgeContent(
    private val laneItems: State<EventClock.LaneItemsState>,
    private val selectionState: ListSelectionState
) {
    @Composable
    fun Content() {
        // numItems is always the tile count, so three tiles give 3. Reading laneItems.value here
        // makes Content recompose when that state changes.
        val laneData = FenveLor.LaneItem(
            coloredTitle = stringResource(ResourceIds.Gf),
            numItems = laneItems.value.tiles.size,
            tiles = laneItems.value.tiles
        )
        // Clicks are disabled, but selection still flows through selectionState.
        FenveLor.renderAgeTile(
            modifier = Modifier
                .padding(
                    start = AppTheme.dimensions.start,
                    end = AppTheme.dimensions.end,
                ),
            dataSource = laneData,
            selection = selectionState.selection,
            onSelectionChanged = selectionState.onSelectionChanged,
            disableClick = true
        )
    }
}
