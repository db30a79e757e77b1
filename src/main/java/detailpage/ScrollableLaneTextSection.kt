/*
 * Draws a lane indicator driven by the given lane state around the more-information paragraph,
 * with the tracker contributing the position modifier.
 */
package detailpage

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.foundation.LaneState
import app.lane.drawLaneIndicator
import app.lane.PositionTracker
import tv.theme.AppTheme

/** Renders the animated lane for one text paragraph. */
internal class ScrollableLaneTextSection(
    private val state:    MutableState<LaneState>,
    private val headline: String,
    private val info:     DetailPage.DetailPageMoreInformationItem,
) {
    @Composable
    fun renderSection(tracker: PositionTracker) {
        drawLaneIndicator(
            modifier   = with(tracker) {
                // Same layout as the other lane sections: start padding plus a 45.dp top inset, a
                // 640.dp width inside that padding, then the tracker's positionModifier last.
                Modifier
                    .padding(
                        start = AppTheme.padding.start,
                        top   = 90.dp / 2,
                    )
                    .width(1280.dp / 2).positionModifier()
            },
            laneState  = state,
            content    = { LaneTextContent(headline, info).render(this) },
        )
    }
}
