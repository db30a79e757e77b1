package serializers2

import de.meldalio.tv.vod.model.tvhs.OutputTechnicalTilePosition
import serializers.EnumStringSerializer

/**
 * Constants are matched by their type property rather than their Kotlin name.
 */
object TilePositionSerializer : EnumStringSerializer<OutputTechnicalTilePosition>(
    enumValues(),
    { it.type }, OutputTechnicalTilePosition.Unknown
)
