/*
 * Dialog model that holds the tiles and the click callback for OverlayTilePanel, and takes its
 * classId from a companion extension.
 */
package app.overlay

import app.dialog.DialogModel
import app.dialog.DialogResult
import io.reactivex.rxjava3.subjects.Subject as MessageSubject
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.annotation.identifier.GlobalClassIDs

class OverlayTilePanelModel<TItem>(
    val itemList: List<Tiles.FunctionalTile<TItem>>,
    val onClick: (MessageSubject<DialogResult>, Tiles.FunctionalTile<TItem>) -> Unit
) : DialogModel {

    override val classId: GlobalClassIDs = OverlayTilePanelModel.classID()

    /**
     * The companion is empty, but the classID extension needs it as a receiver.
     */
    companion object
}
