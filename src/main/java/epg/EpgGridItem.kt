/*
 * Draws one programme cell of the EPG grid as a row holding a single-line label and, space
 * permitting, a recording icon or a marker. The focus, now-relation and left-overlap values are
 * read once at the top. They drive both the colour choice and the layout below. Entitlement of the
 * channel picks a stronger or weaker shade within each colour case, and the same width check
 * governs both icons.
 */
package epg

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.grid.EpgGridNowRelation
import de.meldalio.app.tv.pages.epg.EpgRecordingType
import tv.theme.AppTheme
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import B5.Icon as DrawableImage
import epg.grid.EpgGridRowItem as GridRowItem

@Composable
fun EpgGridItem(modifier: Modifier, gridViewItem: GridRowItem<EpgGridDataItem>, ) {
    val appThemeColors = AppTheme.colors
    val focused = gridViewItem.focused.value
    val nowRelation = gridViewItem.nowRelation.value
    // leftOverlap is a Dp. It pads the label's start and is also subtracted from the cell width
    // before the icon check.
    val leftPadding = gridViewItem.leftOverlap.value

    // Precedence is focus first, then running now. Any other cell is transparent so the grid shows
    // through. Example: unfocused, running now, channel not entitled gives safeWhite10.
    val itemBackgroundColor =
        if (focused)
            if (gridViewItem.item.data.entitledChannel) appThemeColors.magenta else appThemeColors.magenta70
        else if (nowRelation == EpgGridNowRelation.Now)
            if (gridViewItem.item.data.entitledChannel) appThemeColors.blue else appThemeColors.safeWhite10
        else Color.Transparent

    // Same precedence as the background, but past and future cells still differ by entitlement: an
    // entitled channel gets safeWhite60, any other gets safeWhite30.
    val itemTextColor =
        if (focused)
            if (gridViewItem.item.data.entitledChannel) appThemeColors.safeWhite05 else appThemeColors.safeWhite80
        else if (nowRelation == EpgGridNowRelation.Now)
            if (gridViewItem.item.data.entitledChannel) appThemeColors.safeWhite05 else appThemeColors.safeWhite60
        else
            if (gridViewItem.item.data.entitledChannel) appThemeColors.safeWhite60 else appThemeColors.safeWhite30

    // The background is applied before the padding, so the rounded medium shape fills the whole
    // cell including the 12dp (24.dp / 2) on each side.
    Row(
        modifier = modifier
            .background(color = itemBackgroundColor, shape = AppTheme.shapes.medium)
            .padding(
                start = 24.dp / 2,
                end = 24.dp / 2,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        val item = gridViewItem.item.data
        // A placeholder item (temp) shows the Empty resource instead of its text. The start padding of
        // leftOverlap keeps the text clear of the overlapped part. A weight without fill lets the
        // text shrink to leave room for an icon.
        StringText(
            text = if (gridViewItem.item.temp) stringResource(ResourceIds.Empty) else item.text,
            maxLines = 1,
            modifier = Modifier
                .padding(
                    start = leftPadding,
                    top = 21.dp / 2,
                )
                .weight(1f, false),
            color = itemTextColor,
            overflow = TextOverflow.Ellipsis,
            style = LocalTextStyle.current.merge(AppTheme.typography.label),
        )

        // Width left for the cell content once the overlap on the left is taken off
        val availableWidth = gridViewItem.item.width - leftPadding
        // The icon needs more than 50dp (100.dp / 2) of visible width. For example, a 120dp cell
        // with 80dp of overlap leaves 40dp, so no icon is drawn. A recording takes precedence over
        // the related-VOD marker.
        if (item.recordingType != null && availableWidth > 100.dp / 2) {
            // Recording icon variant depends on focus, recording type and whether the programme runs now
            val iconRes =
                if (focused && item.recordingType == EpgRecordingType.SingleRecording && nowRelation == EpgGridNowRelation.Now)
                    // Focus is tested first, then single recording, then running now. For example,
                    // an unfocused single recording running now falls through to
                    // ic_recording_single_now.
                    DrawableIds.ic_recording_single_focused_now
                else if (focused && item.recordingType == EpgRecordingType.SingleRecording)
                    // A focused single recording not running now uses the same drawable as the
                    // unfocused single recording further down.
                    DrawableIds.ic_recording_single
                else if (focused && nowRelation == EpgGridNowRelation.Now)
                    DrawableIds.ic_recording_focused_now
                else if (focused)
                    DrawableIds.ic_recording
                else if (item.recordingType == EpgRecordingType.SingleRecording && nowRelation == EpgGridNowRelation.Now)
                    DrawableIds.ic_recording_single_now
                else if (item.recordingType == EpgRecordingType.SingleRecording)
                    DrawableIds.ic_recording_single
                else if (nowRelation == EpgGridNowRelation.Now)
                    DrawableIds.ic_recording_now
                else
                    DrawableIds.ic_recording
            // The icon sits 6dp after the label and 12.5dp from the top, in a 15dp square.
            DrawableImage(
                iconRes,
                Modifier
                    .padding(
                        start = 12.dp / 2,
                        top = 25.dp / 2,
                    )
                    .size(30.dp / 2),
            )
        } else if (item.relatedVodId != null && nowRelation != EpgGridNowRelation.Now && availableWidth > 100.dp / 2) {
            // The marker is shown only when there is no recording and the programme is not running
            // now. Unlike the recording icon, only its width is fixed here, not its height.
            DrawableImage(
                DrawableIds.ic_epg_marker,
                Modifier
                    .padding(
                        start = 12.dp / 2,
                        top = 25.dp / 2,
                    )
                    .width(30.dp / 2),
            )
        }
    }
}
