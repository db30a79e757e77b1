/*
 * When invoked with a focus component, hides the dialog and grid and resets the preview. The reset
 * uses a default background plus a localized title and text. Visibility goes to both the Compose
 * state and the model's gridVisible stream, so the two stay in step.
 */
package epg

import androidx.compose.runtime.MutableState
import android.content.Context
import app.navigation.ResourceIds
import app.navigation.layer.FocusComponent
import app.text.getString2
import de.meldalio.android.compose.ui.molecules.preview.Previews
import tv.theme.TVBackgrounds

class ResetDialogState(
    private val visible: MutableState<Boolean>,
    private val model: EpgPageModel,
    private val tvBackgrounds: TVBackgrounds,
    private val context: Context
) : Function1<FocusComponent, Unit> {

    override fun invoke(it: FocusComponent) {
        visible.value = false
        model.gridVisible.onNext(false)
        model.previewImageUrl.value = tvBackgrounds.A_Background_Default
        model.previewData.value = Previews.PreviewState.DetailPage(
            title = context.getString2(ResourceIds.resetPreviewTitle),
            description = context.getString2(ResourceIds.resetPreviewText)
        )
    }
}
