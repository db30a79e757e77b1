/*
 * Filter for which recordings a show teaser lists. It is encoded by
 * TeaserShowRecordingsTypeSerializer instead of the default enum handling.
 */
package de.meldalio.tv.vod.model.tvhs

import tvhs.model.TeaserShowRecordingsTypeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TeaserShowRecordingsTypeSerializer::class)
enum class TeaserShowRecordingsType(
    val value: String
) {

    All("all"), Series("series"), Single("single")
}
