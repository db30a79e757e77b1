package scrollable

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.lane.drawLaneIndicator
import app.navigation.layer.Key
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.foundation.LaneState
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import focus.FocusTracker

/** The sections' focus tracker, kept while the catalog is shown. */
@Composable
fun rememberSectionScrollState(): FocusTracker<Int> = remember { FocusTracker() }

/**
 * The catalog's sections in one column that scrolls with [position], moved down by [contentOffset];
 * the vertical keys are noted in [state] (UP -1, DOWN 1) before the sections handle them, so a
 * section losing the focus can tell whether it now lies above or below the focused one.
 */
@Composable
fun ScrollableSections(
    state: FocusTracker<Int>,
    position: ScrollState,
    contentOffset: State<Dp>,
    content: @Composable (FocusTracker<Int>) -> Unit,
) {
    LayerScope.Key { event ->
        when (event.virtualKey) {
            KeyCodeConfig.UP_KEY -> state.current = -1
            KeyCodeConfig.DOWN_KEY -> state.current = 1
            else -> {}
        }
        false
    }
    val area = remember(position) { SectionsArea(position) }
    Column(Modifier.offset(y = contentOffset.value).verticalScroll(position, enabled = false).onPlaced { area.coordinates = it }) {
        CompositionLocalProvider(LocalSectionsArea provides area) { content(state) }
    }
}

/**
 * The sections' scrolled column: its [scroll] state and its content's place, so a section's position
 * can be told within the content (whatever the column is scrolled by), as the catalog scrolls to it.
 */
class SectionsArea(val scroll: ScrollState) {
    internal var coordinates: LayoutCoordinates? = null

    /** Where the content's top left corner stands in the root now. */
    val positionInRoot: Offset get() = coordinates?.takeIf { it.isAttached }?.positionInRoot() ?: Offset.Zero
}

/** The scrolled column of the sections around (none outside one). */
val LocalSectionsArea = staticCompositionLocalOf<SectionsArea?> { null }

/** One section: its [content] dimmed as its [laneState] (active, above or below) asks. */
@Composable
fun SectionContainer(modifier: Modifier, laneState: State<LaneState>, content: @Composable () -> Unit) {
    drawLaneIndicator(modifier = modifier, laneState = laneState) { content() }
}
