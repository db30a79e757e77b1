/*
 * Maps each item of a sub asset lane, in order, to one tile through the shared tile builder.
 */
package app.tv.lanes

import android.content.Context
import app.lanes.VoDInfrastructure
import app.tv.teaser.baseToTile
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import recording.ExtendedRecordingsList
import tvhs.model.GridItem
import tvhs.model.SubAssetLaneResponse

/**
 * Recordings are never consulted because an empty recordings list is always passed. subAssetTitle
 * is always true, and activePartner, even when null, is passed on as given.
 */
fun SubAssetLaneResponse.toPartnerLaneTiles(
    context: Context,
    bookmarks: ExtendedBookmarkIndex,
    infrastructure: VoDInfrastructure,
    activePartner: String?,
    onClick: ((GridItem) -> Unit)?,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onUpdateRequested: ((GridItem) -> Unit)?
) = content.items.map { item ->
    item.baseToTile(
        context,
        recordingList = ExtendedRecordingsList.empty,
        infrastructure = infrastructure,
        bookmarks = bookmarks,
        activePartner = activePartner,
        onClick = onClick,
        onAction = onAction,
        onFocusIn = onFocusIn,
        onUpdateRequested = onUpdateRequested,
        subAssetTitle = true
    )
}
