/*
 * Dialog model listing squared tiles, along with a count of how many should show at once.
 */
package app.overlay

import app.dialog.DialogModel
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.annotation.identifier.GlobalClassIDs

class OverlayTileListModel<TItem : InfoTileModel>(
    val visibleItems: Int,
    val itemList: List<Tiles.SquaredTile<TItem>>,
) : DialogModel {
    /**
     * Empty companion that serves as the receiver for the classID() extension.
     */
    companion object;
    override val classId: GlobalClassIDs = Companion.classID()
}
