package app.compose

import android.content.Context
import app.navigation.layer.FocusComponent
import app.text.getFormattedString
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.lane.resourceUrl
import bbcode.FormattedText
import bbcode.appendRegular
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import recording.LockedRecordingsItem
import recording.RecordingItem

/**
 * Only remediationTexts carries content: the locked-recordings text formatted with numLocked.
 */
fun LockedRecordingsItem.createPlaceholderPreview(context: Context): Gc.g_2<Previews.PreviewData.PreviewItem> {
    return Gc.g_2.m0(
        Previews.PreviewData.PreviewItem(
            null,
            null,
            remediationTexts = getFormattedString(context, ResourceIds.locked_recordings, numLocked),
            "",
            null,
            null,
        )
    )
}

/**
 * mainText and accessibilityTitle use the same formatted string, so the announced title matches
 * the visible text. onUpdateRequested is forwarded as onContentChangeRequest.
 */
fun LockedRecordingsItem.createPlaceholderTile(
    context: Context,
    onClick: () -> Unit,
    onFocusIn: ((FocusComponent) -> Unit)?,
    onUpdateRequested: ((FocusComponent) -> Unit)?,
): Tiles.FunctionalTile<RecordingItem> = Tiles.FunctionalTile(
    this,
    mainText = FormattedText.Builder()
        .appendRegular(getFormattedString(context, ResourceIds.locked_recordings, numLocked))
        .build(),
    accessibilityTitle = getFormattedString(context, ResourceIds.locked_recordings, numLocked),
    mainImageUrl = resourceUrl(DrawableIds.locked_recordings),
    onClick = onClick,
    onFocusIn = onFocusIn,
    onContentChangeRequest = onUpdateRequested,
)
