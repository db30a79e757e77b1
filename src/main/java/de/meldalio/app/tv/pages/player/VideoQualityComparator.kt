/*
 * The arguments are swapped, so with ordinals 0 and 2 the ordinal-2 quality sorts first.
 */
package de.meldalio.app.tv.pages.player

import de.meldalio.tv.vod.model.VoDVideoQuality

// Orders qualities by descending ordinal.
class VideoQualityComparator : Comparator<VoDVideoQuality> {
    override fun compare(o1: VoDVideoQuality, o2: VoDVideoQuality) = compareValues(o2.ordinal, o1.ordinal)
}
