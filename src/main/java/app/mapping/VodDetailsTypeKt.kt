/*
 * Gives each VOD details type a fixed English label, and series, season and episode all read
 * Series.
 */
package app.mapping

import de.meldalio.tv.vod.model.tvhs.VodDetailsType

internal fun VodDetailsType.toLabel(): String = when (this) {
    VodDetailsType.MOVIE -> "Movie"
    VodDetailsType.SERIES, VodDetailsType.SEASON, VodDetailsType.EPISODE -> "Series"
    VodDetailsType.UNKNOWN -> "Unknown"
}
