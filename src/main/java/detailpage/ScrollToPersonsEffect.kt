/*
 * A suspend callback that marks the lane Active, then scrolls to the Persons section with the
 * given offset and a top offset in pixels.
 */
package detailpage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import de.meldalio.android.compose.foundation.LaneState
import de.meldalio.android.compose.ui.templates.detailPage.DetailPage.Constants.DetailPageSections

class ScrollToPersonsEffect(
    private val label: MutableState<LaneState>,
    private val scrollTo: suspend (DetailPageSections, Offset, Float) -> Unit,
    private val topOffset: Dp
) : suspend (Density, Offset) -> Unit {
    override suspend fun invoke(density: Density, offset: Offset) {
        // The state is set first, so Active holds during the suspending scroll.
        label.value = LaneState.Active
        // With a density of 2, 16.dp gives 32f.
        scrollTo(DetailPageSections.Persons, offset, with(density) {
            topOffset.toPx()
        })
    }
}
