/*
 * Maps a string to the LaneKeywords entry with that id, or null.
 */
package tvhs.model

import de.meldalio.tv.vod.model.tvhs.LaneKeywords

fun String.findLaneKeywords(): LaneKeywords? =
    LaneKeywords.entries.firstOrNull { it.id == this }
