/*
 * Configures EnumStringSerializer with all OutputTechnicalTilePosition entries, their type
 * property and Unknown.
 */
package serializers2

import de.meldalio.tv.vod.model.tvhs.OutputTechnicalTilePosition
import serializers.EnumStringSerializer

internal object TilePositionSerializer : EnumStringSerializer<OutputTechnicalTilePosition>(
    OutputTechnicalTilePosition.entries,
    { it.type }, OutputTechnicalTilePosition.Unknown
)
