package app.tv.teaser

import android.content.Context
import app.datetime.formatRelativeDay
import app.datetime.formatZonedShortTime
import app.navigation.DrawableIds
import bbcode.FormattedText
import bbcode.appendBold
import bbcode.appendRegular
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsResponse
import design.R
import java.time.ZonedDateTime
import recording.SingleRecordingItem

/**
 * The detail previews of a broadcast.
 */
object DetailMapper {
    const val TAG = "DetailMapper"

    /**
     * The compact detail preview of [wrapper]'s broadcast (the EPG's preview): its channel logo, title and
     * description, its day and time with the main genre and year, the restart icon while it airs when
     * [isRestartable], and the recording indicator of [recording] when recordings are [recordingEnabled]
     * (a series recording's only when [seriesEnabled]).
     */
    fun buildCompactPreviewFromWrapper(
        wrapper: BroadcastDetailsResponse,
        context: Context,
        isRestartable: Boolean,
        recording: SingleRecordingItem?,
        recordingEnabled: Boolean,
        seriesEnabled: Boolean
    ): Previews.PreviewState {
        val info = wrapper.content.contentInformation
        val now = ZonedDateTime.now()
        val start = info.start ?: now
        val end = info.end ?: now
        val isCurrent = start.isBefore(now) && end.isAfter(now)
        val indicator = when {
            recording == null || !recordingEnabled -> Previews.RecordingIndicatorType.None
            recording.isPartOfSeriesRecordingFlag ->
                if (seriesEnabled) Previews.RecordingIndicatorType.Series else Previews.RecordingIndicatorType.None
            else -> Previews.RecordingIndicatorType.Single
        }
        return Previews.PreviewState.DetailPage(
            channelLogoUrl = info.channelLogo.url,
            title = info.titleComplete ?: context.getString(R.string.no_title),
            description = info.longestAvailableDescription ?: context.getString(R.string.no_supplementary_text),
            metadata = Metadata.MetadataItem(
                batchText = FormattedText.Builder().appendBold(now.formatRelativeDay(start, end))
                    .appendRegular(" ${start.formatZonedShortTime()} - ${end.formatZonedShortTime()}").toFormattedString(),
                batchIcon = if (isCurrent && isRestartable) DrawableIds.instantRestart else null,
                metadata = listOfNotNull(info.mainGenre ?: info.genres.firstOrNull(), info.yearFrom?.toString()),
            ),
            recording = indicator,
        )
    }
}
