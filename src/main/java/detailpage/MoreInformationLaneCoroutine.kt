/*
 * Suspend callback that first marks the lane Active and then runs the supplied block. The block
 * gets the MoreInformation section, the incoming offset and t converted to pixels.
 */
package detailpage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import de.meldalio.android.compose.foundation.LaneState
import de.meldalio.android.compose.ui.templates.detailPage.DetailPage.Constants.DetailPageSections

class MoreInformationLaneCoroutine(private val laneState: MutableState<LaneState>, private val block: suspend (DetailPageSections, Offset, Float) -> Unit, private val t: Dp) : suspend (Density, Offset) -> Unit {
    override suspend fun invoke(density: Density, offset: Offset) {
        // The state changes before block is called, so the lane is already Active while block
        // suspends.
        laneState.value = LaneState.Active
        block(DetailPageSections.MoreInformation,
            offset,
            with(density) { t.toPx() })
    }
}
