package app.detail.mapper

import android.content.Context
import app.channel2.formatDuration
import app.channel2.getRatingLabel
import app.datetime.formatRelativeDay
import app.datetime.formatZonedShortTime
import app.text.getFormattedString
import app.tv.teaser.buildMetadata
import app.ui.paragraph.toParagraphRow
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsContentInformation
import design.R
import detailpage.DetailPage
import feeds.LogicalChannelData
import recording.SingleRecordingItem
import recording.getRecordingIndicatorType
import java.time.Duration
import java.time.ZonedDateTime

// The LTV detail page's sections of a broadcast, as recording/SingleRecordingItem.ext.kt builds them
// for a recording.

/** The header (caption) section: the broadcast's title. */
fun buildHeader(info: BroadcastDetailsContentInformation, context: Context): DetailPage.DetailPageMoreInformationItem =
    DetailPage.DetailPageMoreInformationItem(
        headline = context.getString(R.string.label_caption),
        text = info.title ?: context.getString(R.string.no_title)
    )

/**
 * The more-information rows in the recording page's order: station, broadcast time, duration,
 * categories, rating, year, video quality; a row without a value is left out.
 */
fun buildDetailRows(
    info: BroadcastDetailsContentInformation,
    context: Context,
    stations: LogicalChannelData,
): DetailPage.DetailPageDetailInformationItem {
    val start = info.start
    val end = info.end
    val broadcastTime = if (start != null && end != null) {
        context.getFormattedString(
            R.string.broadcast_time_format, ZonedDateTime.now().formatRelativeDay(start, end),
            start.formatZonedShortTime(), end.formatZonedShortTime(), "", "", "", ""
        )
    } else null
    val duration = if (start != null && end != null) Duration.between(start, end).takeUnless { it.isZero || it.isNegative } else null
    val station = info.channelId?.let { stations.findByStationId(it) }?.stationId ?: info.channelName
    val rows = listOfNotNull(
        station?.let { context.getString(R.string.label_station).toParagraphRow(it) },
        broadcastTime?.let { context.getString(R.string.label_broadcast_time).toParagraphRow(it) },
        duration?.let { context.getString(R.string.label_duration).toParagraphRow(context.formatDuration(it)) },
        info.genres.ifEmpty { null }?.let { context.getString(R.string.label_categories).toParagraphRow(it.joinToString(", ")) },
        context.getRatingLabel(info.childProtectionId)?.let { context.getString(R.string.label_rating).toParagraphRow(it) },
        info.yearFrom?.let { context.getString(R.string.label_year).toParagraphRow(it.toString()) },
        info.videoQualities.ifEmpty { null }?.let { context.getString(R.string.label_quality).toParagraphRow(it.joinToString(", ")) },
    )
    return DetailPage.DetailPageDetailInformationItem(headline = context.getString(R.string.more_info_title), rows = rows)
}

/**
 * The page's main preview: the broadcast's title, description and metadata (with its date while it
 * is not restartable) and the recording indicator of its recording.
 */
fun buildPreview(
    info: BroadcastDetailsContentInformation,
    context: Context,
    hasRestart: Boolean,
    recording: SingleRecordingItem?,
    daysToWarnBeforeDeletion: Long,
    daysToShowIconBeforeDeletion: Long,
): Previews.PreviewState.DetailPage = Previews.PreviewState.DetailPage(
    channelLogoUrl = info.channelLogo.url,
    description = info.longDescription ?: info.description ?: context.getString(R.string.no_supplementary_text),
    title = info.title ?: context.getString(R.string.no_title),
    metadata = info.buildMetadata(context, hideDate = hasRestart),
    recording = recording.getRecordingIndicatorType(daysToShowIconBeforeDeletion),
)
