/*
 * Suspending callback that marks a shared lane state Active and then passes the DetailInformation
 * section, the position and a pixel offset to a scroll callback.
 */
package detailpage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.geometry.Offset
import de.meldalio.android.compose.foundation.LaneState
import de.meldalio.android.compose.ui.templates.detailPage.DetailPage.Constants.DetailPageSections

/** Marks the lane active and hands the DetailInformation section to [scope]. */
internal class DetailInformationScroll(
    private val label:  MutableState<LaneState>,
    private val scope:  suspend (DetailPageSections, Offset, Float) -> Unit,
    private val offset: Dp,
) : suspend (Density, Offset) -> Unit {
    override suspend fun invoke(density: Density, position: Offset) {
        label.value = LaneState.Active
        // Runs after the state change; density converts the offset, e.g. 12.dp at 1.5 gives 18f.
        scope(DetailPageSections.DetailInformation, position, with(density) { offset.toPx() })
    }
}
