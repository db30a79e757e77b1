package app.tv.lanes

import android.content.Context
import app.lanes.VoDInfrastructure
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import tvhs.model.GridItem
import tvhs.model.SubAssetLaneResponse

/**
 * [toPartnerLaneTiles] in the VOD detail page's partner lane form: [key] is the click, [mapKey]
 * the key action, [mapPriority] the focus and [mapAlternate] the update request of a tile; the
 * tiles show no active partner.
 */
fun SubAssetLaneResponse.toPartnerLaneTiles(
    context: Context,
    bookmarks: ExtendedBookmarkIndex,
    monitoringModel: VoDInfrastructure,
    laneId: String,
    key: (GridItem) -> Unit,
    mapKey: (GridItem, KeyCodeConfig) -> Unit,
    mapPriority: (GridItem) -> Unit,
    mapAlternate: (GridItem) -> Unit,
) = toPartnerLaneTiles(context, bookmarks, monitoringModel, null, key, mapKey, mapPriority, mapAlternate)
