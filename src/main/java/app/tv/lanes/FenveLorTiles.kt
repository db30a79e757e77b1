/*
 * Builds a single item row from a response's primary and secondary tile groups, with a spacer
 * between them. The edit action is kept last, and the row records where the groups split. The grid
 * stage variant reuses that row and turns each tile into a content model.
 */
package app.tv.lanes

import app.channel2.toContentModel
import app.tv.teaser.toItemModels
import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import fenvelor.FenveLor.FenveLorItem
import fenvelor.FenveLor.FenveLorSpacer
import fenvelor.FenveLor.FenveLorTile
import fenvelor.FenveLor.Row.Item as ItemRow
import tvhs.model.FenveLorResponse
import tvhs.model.TileModel

fun FenveLorResponse.buildFenveLorTiles(
    numberOfUnwatchedPVRs: Int? = null,
    fenveLorIndicatorLivetime: Int? = null,
    onClick: ((TileModel) -> Unit)? = null,
    onFocusIn: ((TileModel) -> Unit)? = null
): ItemRow<TileModel> {
    val tiles = buildList<FenveLorItem<TileModel>> {
        addAll(primary.toItemModels(telemetry, numberOfUnwatchedPVRs, fenveLorIndicatorLivetime, onClick, onFocusIn))
        // isNotEmpty checks the list built so far. The spacer is therefore added only when primary
        // produced items and secondary has tiles.
        if (isNotEmpty() && secondary.tiles.isNotEmpty()) add(FenveLorSpacer())
        addAll(secondary.toItemModels(telemetry, numberOfUnwatchedPVRs, fenveLorIndicatorLivetime, onClick, onFocusIn))

        // 'EDIT' stays in place when it is first or already last; otherwise it is moved to the last place.
        if (firstOrNull()?.extraData?.onClick?.href != ActionKeywords.NAVIGATE_FENVELOR_EDIT.id) {
            val editIndex = indexOfFirst { it.extraData?.onClick?.href == ActionKeywords.NAVIGATE_FENVELOR_EDIT.id }
            if (editIndex > -1 && editIndex != lastIndex) {
                val edit = get(editIndex)
                removeAt(editIndex)
                add(edit)
            }
        }
    }
    // The split index is primary.tiles.size, so 3 primary items give 3. It is -1 when either group
    // is empty.
    return ItemRow(
        tiles,
        if (primary.tiles.isEmpty() || secondary.tiles.isEmpty()) -1 else primary.tiles.size
    )
}

/**
 * Builds the row with no indicator counts and no callbacks. The split index becomes the spacer's
 * position, or -1 without one, and each non-tile item is replaced by a new spacer.
 */
fun FenveLorResponse.toGridStageData(): ItemRow<TileModel> {
    val tiles = buildFenveLorTiles().tiles
    return ItemRow(
        tiles.map { if (it is FenveLorTile) it.toContentModel() else FenveLorSpacer() },
        tiles.indexOfFirst { it is FenveLorSpacer }
    )
}
