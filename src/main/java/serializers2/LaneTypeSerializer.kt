/*
 * Feeds EnumStringSerializer all LaneType entries, each entry's type property, and TypeUnknown.
 */
package serializers2

import de.meldalio.tv.vod.model.LaneType
import serializers.EnumStringSerializer

object LaneTypeSerializer : EnumStringSerializer<LaneType>(
    LaneType.entries,
    { it.type },
    LaneType.TypeUnknown
)
