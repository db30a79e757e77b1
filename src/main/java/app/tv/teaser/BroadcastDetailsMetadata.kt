package app.tv.teaser

import android.content.Context
import app.channel2.formatDuration
import app.channel2.getRatingText
import app.datetime.formatRelativeDay
import app.datetime.formatZonedShortTime
import bbcode.FormattedText
import bbcode.appendBold
import bbcode.appendRegular
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsContentInformation
import java.time.Duration
import java.time.ZonedDateTime

/**
 * The metadata a teaser preview shows for a broadcast's loaded details: the day and time span
 * (left out with hideDate or without start and end), then duration, year, genre and age rating,
 * each left out when absent.
 */
fun BroadcastDetailsContentInformation.buildMetadata(context: Context, hideDate: Boolean): Metadata.MetadataItem {
    val from = start
    val to = end
    val schedule = if (hideDate || from == null || to == null) null else
        FormattedText.Builder().appendBold(ZonedDateTime.now().formatRelativeDay(from, to))
            .appendRegular(" ${from.formatZonedShortTime()} - ${to.formatZonedShortTime()}").toFormattedString()
    return Metadata.MetadataItem(
        batchText = schedule,
        metadata = listOfNotNull(
            if (from != null && to != null) context.formatDuration(Duration.between(from, to)) else null,
            yearFrom?.toString(),
            mainGenre ?: genres.firstOrNull(),
            childProtectionLevelAdjusted?.let { context.getRatingText(it) },
        ),
    )
}
