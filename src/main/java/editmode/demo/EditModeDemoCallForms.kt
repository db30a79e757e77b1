package editmode.demo

import androidx.compose.ui.graphics.Brush
import bbcode.FormattedText
import bbcode.appendRegular
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor

/**
 * The edit mode demo's tile: [id] with its sort id [releaseId] and [title] (the demo's [description] repeats the
 * title and has no slot); a tile that [canNotBeRemoved] is locked, [deleteBehavior] is its edit mode delete
 * behaviour.
 */
internal fun FenveLor.Companion.FenveLorTileEditMode(
    id: Int,
    releaseId: String,
    title: String,
    description: String,
    backgroundBrush: Brush,
    canNotBeRemoved: Boolean = false,
    deleteBehavior: Tiles.Constants.DeleteBehavior,
): FenveLor.FenveLorTileEditMode<String> = FenveLor.FenveLorTileEditMode(
    id = id,
    sortId = releaseId,
    title = FormattedText.Builder().appendRegular(title).toFormattedString(),
    backgroundBrush = backgroundBrush,
    locked = canNotBeRemoved,
    editModeDeleteBehavior = deleteBehavior,
)
