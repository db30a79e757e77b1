package tiles

import androidx.compose.ui.unit.IntOffset

/**
 * One thumbnail tile of a stream: an image ([url], [width] x [height] pixels) holding [columns] x
 * [rows] thumbnails, one for each [durationMs] of the stream from [startMs] to [endMs].
 */
data class ThumbnailTileModel(
    val id: String,
    val url: String,
    val durationMs: Long,
    val columns: Int,
    val rows: Int,
    val width: Int,
    val height: Int,
    val startMs: Long,
    val endMs: Long,
) {
    /** The top-left corner of thumbnail [index] in the image (row by row), or null when the tile has no such thumbnail. */
    fun offsetFor(index: Int): IntOffset? {
        if (index < 0 || index >= columns * rows) return null
        return IntOffset((index % columns) * (width / columns), (index / columns) * (height / rows))
    }

    /** The top-left corner of the thumbnail shown at [positionMs] of the stream, or null outside the tile. */
    fun offsetAt(positionMs: Long): IntOffset? =
        if (positionMs < startMs || positionMs > endMs || durationMs <= 0) null else offsetFor(((positionMs - startMs) / durationMs).toInt())
}
