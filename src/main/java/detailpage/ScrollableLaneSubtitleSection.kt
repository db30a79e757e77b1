/*
 * Draws a lane indicator driven by the given lane state, showing the detail-information paragraph
 * as content positioned via the tracker.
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

/** Renders the animated lane for one subtitle paragraph. */
internal class ScrollableLaneSubtitleSection(
    private val state: MutableState<LaneState>,
    private val info:  DetailPage.DetailPageDetailInformationItem,
) {
    @Composable
    fun renderSection(tracker: PositionTracker) {
        drawLaneIndicator(
            modifier   = with(tracker) {
                // Padding comes before width, so the 640.dp (1280.dp / 2) width sits inside the
                // start padding and 45.dp top inset; positionModifier from the tracker is chained
                // last.
                Modifier
                    .padding(
                        start = AppTheme.padding.start,
                        top   = 90.dp / 2,
                    )
                    .width(1280.dp / 2).positionModifier()
            },
            laneState  = state,
            content    = { LaneSubtitleContent(info).render(this) },
        )
    }
}
