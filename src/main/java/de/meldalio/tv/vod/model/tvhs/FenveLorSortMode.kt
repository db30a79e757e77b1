package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable
import tvhs.model.FenveLorSortModeEnum

/**
 * Uses FenveLorSortModeEnum instead of the default enum serializer, which would write constant
 * names such as Automatic.
 */
@Serializable(with = FenveLorSortModeEnum::class)
enum class FenveLorSortMode(val value: String) {
    Manual("manual"),
    Editorial("editorial"),
    Automatic("auto"),
    Unknown("unknown");
}
