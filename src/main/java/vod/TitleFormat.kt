/*
 * Joins the series title with either the differing title or, when they match, the formatted
 * episode number, using " - ". Null parts are dropped, so all-null metadata gives "".
 */
package vod

import android.content.Context
import app.navigation.ResourceIds
import app.text.getFormattedString
import de.meldalio.tv.vod.model.tvhs.VodMetadata

fun VodMetadata.formatTitleWithSubtitle(context: Context): String =
    listOfNotNull(
        seriesTitle,
        if (title != seriesTitle) title else episodeNumber?.let { context.getFormattedString(ResourceIds.episodeNumberFormat, it) },
    ).joinToString(separator = " - ")
