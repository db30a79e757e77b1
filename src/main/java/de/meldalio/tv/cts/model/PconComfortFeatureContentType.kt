/*
 * Lists parental-control content types with integer codes, encoded through ContentTypeSerializer
 * rather than by entry name.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable

@Serializable(with = ContentTypeSerializer::class)
enum class PconComfortFeatureContentType(
    val value: Int,
) {
    TV(0),
    All(1),
    /**
     * The code -1 keeps Unknown apart from the real codes 0 and 1.
     */
    Unknown(-1),
}
