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
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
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
    area.offsetPx = with(LocalDensity.current) { contentOffset.value.toPx() }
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

    /** How far the content stands moved down now, in pixels. */
    internal var offsetPx = 0f

    /** The scroll at which [child]'s bottom stands at the window's bottom once the content is moved down by [offsetPx] instead. */
    fun scrollShowing(child: LayoutCoordinates, offsetPx: Float): Int {
        val content = coordinates?.takeIf { it.isAttached && child.isAttached } ?: return scroll.value
        val bottom = child.positionInRoot().y + child.size.height - content.positionInRoot().y
        val top = content.positionInRoot().y + scroll.value - this.offsetPx + offsetPx
        return (top + bottom - child.findRootCoordinates().size.height).toInt().coerceIn(0, scroll.maxValue)
    }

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
