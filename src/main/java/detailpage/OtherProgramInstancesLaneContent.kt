/*
 * Renders the other-program-instances lane as a landscape row of tiles, with the theme's start and
 * end padding. The tiles come from the detail page data, and the row is wired to the caller's list
 * selection.
 */
package detailpage

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.list.ListSelectionState
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor
import fenvelor.renderLaneBaseLandscape
import tv.theme.AppTheme
import app.navigation.ResourceIds

class OtherProgramInstancesLaneContent(
    private val laneItems: State<DetailPage.DetailPageData>,
    private val selection: ListSelectionState
) {

    @Composable
    fun drawLaneContent() {
        // When the lane appears is decided by the caller.
        FenveLor.renderLaneBaseLandscape(
            modifier = Modifier.padding(
                start = AppTheme.padding.start,
                end = AppTheme.padding.end
            ),
            tag = "otherProgramInstancesLane",
            dataItem = FenveLor.LaneItem<Tiles.TypedTile<*, *>>(
                title = stringResource(ResourceIds.otherProgramInstancesTitle),
                numItems = laneItems.value.otherProgramInstances.size,
                tiles = laneItems.value.otherProgramInstances
            ),
            listSelection = selection.selection,
            onIndexChanged = selection.onSelectionChanged
        )
    }
}
