/*
 * Draws the lane area as a ScrollableColumn driven by laneStateA, pushed down by fixed top padding
 * and shifted by an offset state through a graphics layer. Its content is a
 * ScrollableColumnContent that gets the shared focus, stage and selection states unchanged.
 */
package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.geometry.Offset
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.templates.catalogWithLanes.CatalogWithLanes.Constants.CatalogWithLanesSections
import focus.FocusTracker
import app.lane.ScrollableColumn
import tv.theme.AppTheme
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.ScrollState

internal class LaneItemContent(
    private val laneStateA: ScrollState,
    private val hasSelection: Boolean,
    private val stageIndex: MutableState<Int>,
    private val sections: MutableTransitionState<CatalogWithLanesSections>,
    private val progressAnimation: suspend (Offset?, Float) -> Unit,
    private val data: State<CatalogWithLanes.CatalogWithLanesData<*>>,
    private val focusState: MutableState<PageFocusState>,
    private val laneStateB: ScrollState,
    private val indexState: MutableState<Int>,
    private val selection: FocusTracker<Int>,
) : @Composable (State<Dp>) -> Unit {
    @Composable
    override operator fun invoke(offset: State<Dp>) {

        // Top padding is the theme spacing plus 224.dp; for example a spacing of 16.dp starts the
        // column 240.dp down.
        val modifier = Modifier.padding(top = AppTheme.dimens.spacing + 448.dp / 2)
        // Keyed on the State object, not its value, so the layer block is rebuilt only when a
        // different offset state is passed.
        val offsetLambda = remember(offset) {
            OffsetLayer(offset)
        }

        // A new ScrollableColumnContent is built each time the content runs and called with the
        // column scope.
        ScrollableColumn(
            modifier.graphicsLayer(offsetLambda),
            laneStateA,
            content = { ScrollableColumnContent(
                hasSelection,
                stageIndex,
                sections,
                progressAnimation,
                data,
                focusState,
                laneStateB,
                indexState,
                selection
            ).invoke(this) }
        )
    }
}
