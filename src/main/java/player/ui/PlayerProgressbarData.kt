/*
 * Carries the values a player progress bar shows: time labels, progress fractions, handle position
 * and time, and an optional thumbnail tile.
 */
package player.ui

import tiles.ThumbnailTileModel as ThumbnailTile

data class PlayerProgressbarData(
    val starttime: String,
    val endtime: String,
    val progress: Float = 0.0f,
    val timeshiftProgress: Float? = null,
    val playerPosition: Float = 0.0f,
    val skipTime: Int = 0,
    val playerHandleTime: String? = null,
    val playerPositionMs: Long = 0L,
    val thumbnailTile: ThumbnailTile? = null
)
