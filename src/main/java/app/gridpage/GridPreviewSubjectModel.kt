/*
 * Holds an optional preview state and grid item, both defaulting to null.
 */
package app.gridpage

import de.meldalio.android.compose.ui.molecules.preview.Previews
import tvhs.model.GridItem

data class GridPreviewSubjectModel(
    val previewData: Previews.PreviewState? = null,
    val gridItem: GridItem? = null
)
