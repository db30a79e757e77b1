package detailpage

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import de.meldalio.android.compose.ui.molecules.preview.DetailPagePreview
import de.meldalio.android.compose.ui.molecules.preview.Previews
import tv.theme.AppTheme

class AnimatedPreviewContent(
    private val previewState: State<Previews.PreviewData?>,
    private val laneItemsState: State<EventClock.LaneItemsState>,
    private val showAction: MutableState<Boolean>,
    private val onAction: () -> Unit,
) {

    /**
     * Rebuilt whenever previewState, laneItemsState or showAction changes.
     */
    @Composable
    fun AnimatedVisibilityScope.drawPreview() {
        Previews.DetailPagePreview(
            modifier = Modifier.padding(
                start = AppTheme.spacing.paddingStart,
                top = AppTheme.spacing.paddingTop
            ),
            dataState = previewState,
            onItemFocused = laneItemsState.value.previewActions?.onItemFocused,
            customButtonOnClick = if(laneItemsState.value.previewActions?.customButtonOnClick!=null&&showAction.value) onAction else null
        )
    }

}
