package tiles

import android.content.Context
import app.compose.createNowOnTvTile
import app.navigation.layer.FocusComponent
import cts.model.NowOnTVItem
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import feeds.LogicalChannelData
import recording.ExtendedRecordingsList

/**
 * The live broadcast's teaser tile (the VOD player's action lane): [title] is its label, OK runs [onClick] (play it),
 * the other keys [onDetails]; [onFocusIn] runs when it takes the focus. The tile draws the item's own channel, so
 * [channels] is not read again.
 */
fun NowOnTVItem.toTeaserTile(
    context: Context,
    title: String,
    channels: LogicalChannelData,
    onClick: () -> Unit,
    onDetails: () -> Unit,
    onFocusIn: (FocusComponent) -> Unit,
): Tiles.TypedTile<*, *> =
    createNowOnTvTile(context, title, ExtendedRecordingsList.empty, onClick = onClick, onAction = { onDetails() }, onFocusIn = onFocusIn)
