/*
 * Maps every tile of a TilesModel, in order, to a FenveLorTile via toItemModel, giving each the
 * same telemetry, counts and callbacks.
 */
package app.tv.teaser

import de.meldalio.tv.vod.model.Telemetry
import tvhs.model.TileModel
import tvhs.model.TilesModel

fun TilesModel.toItemModels(
    telemetry: Telemetry?,
    numberOfUnwatchedPVRs: Int?,
    fenveLorIndicatorLivetime: Int?,
    onClick: ((TileModel) -> Unit)?,
    onFocusIn: ((TileModel) -> Unit)?
) = tiles.map {
    it.toItemModel(
        telemetry = telemetry,
        numberOfUnwatchedPVRs = numberOfUnwatchedPVRs,
        fenveLorIndicatorLivetime = fenveLorIndicatorLivetime,
        onClick = onClick,
        onFocusIn = onFocusIn
    )
}
