/*
 * Lists the known media formats, each with a string value; serialization goes through
 * MediaFormatOption instead of the default enum serializer.
 */
package de.meldalio.tv.cts.model

import cts.model.MediaFormatOption
import kotlinx.serialization.Serializable

@Serializable(with = MediaFormatOption::class)
enum class MediaFormat(val value: String) {
    /**
     * The value here is the four-letter text "null", not a null reference.
     */
    UNKNOWN("null"),
    HLS_STREAM("M3U"),
    MPEG_DASH("MPEG-DASH")
}
