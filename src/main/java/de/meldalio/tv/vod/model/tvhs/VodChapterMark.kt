package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * timestamp has no default, so decoding fails without it; type falls back to ChapterMark.
 */
@Serializable
data class VodChapterMark(
    val timestamp: Long,
    // The type is read from and written to the "title" key.
    @SerialName("title")
    val type: VodChapterMarkType = VodChapterMarkType.ChapterMark
)
