/*
 * Suspending (Density, Offset) callback that marks a lane active and passes the recommendations
 * section, the received offset and a fixed Dp distance in pixels to a scroll function.
 */
package detailpage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import de.meldalio.android.compose.foundation.LaneState
import de.meldalio.android.compose.ui.templates.detailPage.DetailPage

internal class RecommendationsScrollLambda(
    private val label: MutableState<LaneState>,
    private val scope: suspend (sections: DetailPage.Constants.DetailPageSections, offset:
    Offset?, offsetY:
    Float) -> Unit,
    private val offset: Dp,
) : suspend (Density, Offset) -> Unit {
    override suspend fun invoke(density: Density, offset: Offset) {
        // Done first, so the lane is Active before the suspending call starts.
        label.value = LaneState.Active
        scope.invoke(DetailPage.Constants.DetailPageSections.Recommendations, offset,
            with(density) {
                // The Dp field is reached through the class label since the parameter offset hides
                // it; 8.dp at density 3 gives 24 px.
                this@RecommendationsScrollLambda.offset.toPx()
            })
    }
}
