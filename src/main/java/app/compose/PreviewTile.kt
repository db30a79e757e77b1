package app.compose

import android.content.Context
import app.navigation.layer.FocusComponent
import app.text.getFormattedString
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.lane.resourceUrl
import bbcode.FormattedText
import bbcode.appendRegular
import io.reactivex.rxjava3.core.Observable
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import recording.LockedRecordingsItem
import recording.RecordingItem

/**
 * Only the title carries content: the locked-recordings text formatted with numLocked.
 */
fun LockedRecordingsItem.createPlaceholderPreview(context: Context): Observable<Previews.PreviewState.Mini> {
    return Observable.just(
        Previews.PreviewState.Mini(
            null,
            null,
            title = getFormattedString(context, ResourceIds.locked_recordings, numLocked),
            "",
            null,
            null,
        )
    )
}

/**
 * The text and contentDescription use the same formatted string, so the announced title matches
 * the visible text. onUpdateRequested is forwarded to the tile.
 */
fun LockedRecordingsItem.createPlaceholderTile(
    context: Context,
    onClick: () -> Unit,
    onFocusIn: ((FocusComponent) -> Unit)?,
    onUpdateRequested: ((FocusComponent) -> Unit)?,
): Tiles.FunctionalTile<RecordingItem> = Tiles.FunctionalTile(
    this,
    text = FormattedText.Builder()
        .appendRegular(getFormattedString(context, ResourceIds.locked_recordings, numLocked))
        .toFormattedString(),
    contentDescription = getFormattedString(context, ResourceIds.locked_recordings, numLocked),
    imageUrl = resourceUrl(DrawableIds.locked_recordings),
    onClick = onClick,
    onFocusIn = onFocusIn,
    onUpdateRequested = onUpdateRequested,
)
