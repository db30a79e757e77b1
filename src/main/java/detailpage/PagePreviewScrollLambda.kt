/*
 * Suspending (Density, Offset) callback that marks a lane active, then hands the page preview
 * section, the received offset and a fixed Dp distance in pixels to a scroll function.
 */
package detailpage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import de.meldalio.android.compose.foundation.LaneState
import de.meldalio.android.compose.ui.templates.detailPage.DetailPage

internal class PagePreviewScrollLambda(private val label: MutableState<LaneState>, private val scope: suspend (sections: DetailPage.Constants.DetailPageSections, offset: Offset?,
                                                                                                              offsetY: Float) -> Unit, private val offset: Dp, ) : suspend (Density, Offset) -> Unit {
    override suspend fun invoke(density: Density, offset: Offset) {
        // Set before the suspending call, so the state is already Active while that call runs.
        label.value = LaneState.Active
        scope.invoke(DetailPage.Constants.DetailPageSections.PagePreview,  offset, with(density) {
            // Qualified because the offset parameter shadows the Dp field; at density 2, 10.dp
            // becomes 20 px.
            this@PagePreviewScrollLambda.offset.toPx()
        })
    }
}
