/*
 * Converts a tile into its edit-mode form, copying its display fields and taking the sort id and
 * click target from its extra data.
 */
package app.channel2

import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import fenvelor.FenveLor
import tvhs.model.TileModel

/**
 * A tile is locked when marked fixed or when its click href equals the NAVIGATE_FENVELOR_EDIT
 * action id.
 */
fun FenveLor.FenveLorTile<TileModel>.toContentModel() = FenveLor.FenveLorTileEditMode(
    id = id,
    extraData = extraData,
    locked = extraData?.isFixed == true || (extraData?.onClick?.href == ActionKeywords.NAVIGATE_FENVELOR_EDIT.id),
    sortId = extraData?.sortId,
    title = title,
    foregroundImageUrl = foregroundImageUrl,
    backgroundImageUrl = backgroundImageUrl,
    backgroundImageOnFocusUrl = backgroundImageOnFocusUrl,
    backgroundBrush = backgroundBrush,
    onClickAction = extraData?.onClick?.href,
)
