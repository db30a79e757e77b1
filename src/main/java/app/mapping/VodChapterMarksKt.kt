/*
 * Finds the first chapter mark of a given type in a VOD mark list and converts its timestamp from
 * seconds to milliseconds. Each lookup returns null when no mark of that type is present.
 */
package app.mapping

import de.meldalio.tv.vod.model.tvhs.VodChapterMark
import de.meldalio.tv.vod.model.tvhs.VodChapterMarkType
import java.util.concurrent.TimeUnit

/**
 * Only the first IntroStart mark counts. For example, a timestamp of 90 gives 90000, and TimeUnit
 * saturates at Long.MAX_VALUE instead of overflowing.
 */
internal fun List<VodChapterMark>.introStartMs(): Long? {
    return this.firstOrNull { it.type == VodChapterMarkType.IntroStart }?.let { TimeUnit.SECONDS.toMillis(it.timestamp) }
}

/**
 * Any IntroEnd marks after the first are ignored, as in the other lookups.
 */
internal fun List<VodChapterMark>.introEndMs(): Long? {
    return this.firstOrNull { it.type == VodChapterMarkType.IntroEnd }?.let { TimeUnit.SECONDS.toMillis(it.timestamp) }
}

internal fun List<VodChapterMark>.recapStartMs(): Long? {
    return this.firstOrNull { it.type == VodChapterMarkType.RecapStart }?.let { TimeUnit.SECONDS.toMillis(it.timestamp) }
}

internal fun List<VodChapterMark>.recapEndMs(): Long? {
    return this.firstOrNull { it.type == VodChapterMarkType.RecapEnd }?.let { TimeUnit.SECONDS.toMillis(it.timestamp) }
}

internal fun List<VodChapterMark>.endCreditsStartMs(): Long? {
    return this.firstOrNull { it.type == VodChapterMarkType.EndCreditsStart }?.let { TimeUnit.SECONDS.toMillis(it.timestamp) }
}
