package gridui

import de.meldalio.android.compose.ui.molecules.preview.Previews

/**
 * The previews as the grid page names them: PreviewData is the preview state that the page shows,
 * Image one with an image.
 */
object GridPreviews {
    typealias PreviewData = Previews.PreviewState

    /** A preview with an image (its background image). */
    typealias Image = Previews.PreviewState.Mini
}
