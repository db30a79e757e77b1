/*
 * Draws the detail page preview inside an animated visibility scope, padded by the theme's start
 * and top padding. It decides whether a click handler is handed to the preview.
 */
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

/**
 * previewState goes to the preview unchanged. The other three values only decide whether onAction
 * is passed as the click handler.
 */
class AnimatedPreviewContent(
    private val previewState: State<Previews.PreviewState>,
    private val laneItemsState: State<DetailPage.DetailPageData>,
    private val showAction: MutableState<Boolean>,
    private val onAction: () -> Unit,
) {

    @Composable
    fun AnimatedVisibilityScope.drawPreview() {
        Previews.DetailPagePreview(
            modifier = Modifier.padding(
                start = AppTheme.padding.start,
                top = AppTheme.padding.top
            ),
            previewData = previewState,
            // The more button shows while the page has more information to open.
            onBackClick = if(laneItemsState.value.moreInformation?.text!=null&&showAction.value) onAction else null
        )
    }

}
