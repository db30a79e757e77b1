package app.tv.teaser

import android.content.Context
import app.navigation.ResourceIds
import app.text.getFormattedString
import de.meldalio.tv.vod.model.tvhs.VodDetailsType

/**
 * A VOD item's title as the previews show it: a season is "Season n", an episode "Episode n" and
 * its own title (when it differs from the series title), anything else its title; withSeriesTitle
 * puts the series title first for seasons and episodes. Parts that are missing are left out, e.g.
 * ("Tatort", "Der Fall", 3, true) for an episode gives "Tatort - Episode 3 - Der Fall".
 */
fun formatTitle(
    context: Context,
    type: VodDetailsType,
    seriesTitle: String?,
    title: String?,
    number: Int?,
    withSeriesTitle: Boolean,
): String = when (type) {
    VodDetailsType.SEASON -> listOfNotNull(
        seriesTitle.takeIf { withSeriesTitle },
        number?.let { context.getFormattedString(ResourceIds.season_number, it) } ?: title,
    )
    VodDetailsType.EPISODE -> listOfNotNull(
        seriesTitle.takeIf { withSeriesTitle },
        number?.let { context.getFormattedString(ResourceIds.episodeNumberFormat, it) },
        title.takeIf { it != seriesTitle },
    )
    else -> listOfNotNull(title)
}.joinToString(separator = " - ")
