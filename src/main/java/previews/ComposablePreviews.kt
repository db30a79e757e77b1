/*
 * Holds two composable lambdas kept as values so they can be passed as content slots: one draws a
 * grid item as a flashing pill, the other shows a mini preview inside animated content.
 */
package previews

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import app.channel.ui.TextOptionItem
import app.lane.FlowGridItem
import app.recordinglist.FlashingPill
import app.recordinglist.Singletons as ListItemPill
import de.meldalio.android.compose.ui.molecules.preview.MiniPreview
import de.meldalio.android.compose.ui.molecules.preview.Previews

object ComposablePreviews {
    /**
     * Label and disabled flag come from the grid item, and a tap goes to the wrapped item's
     * onClick.
     */
    val tvFlowGridPreview: @Composable (FlowGridItem<TextOptionItem>) -> Unit =
        { gridItem ->

            ListItemPill.FlashingPill(
                text = gridItem.itemId,
                isHighlighted = gridItem.item.text,
                isDisabled = gridItem.isDisabled(),
                onTap = { gridItem.item.onClick() }
            )
        }

    /**
     * rememberUpdatedState keeps one State across recompositions and refreshes its value, so
     * MiniPreview reads the latest preview state.
     */
    val previewContent: @Composable AnimatedContentScope.(Previews.PreviewState) -> Unit =
        { preview ->
            Previews.MiniPreview(previewState = rememberUpdatedState(preview))
        }
}
