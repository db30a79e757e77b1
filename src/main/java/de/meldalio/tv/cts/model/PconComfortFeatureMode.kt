/*
 * Lists parental-control comfort-feature modes with integer codes, encoded through
 * ComfortModeSerializer rather than by entry name.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable

@Serializable(with = ComfortModeSerializer::class)
enum class PconComfortFeatureMode(
    val value: Int,
) {
    TimeSegment(0),
    Duration(1),
    /**
     * The code -1 keeps Unknown apart from the real codes 0 and 1.
     */
    Unknown(-1),
}
