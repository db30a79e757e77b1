/*
 * Contract for grid entries that exposes a type and optional tracking; the interface serializes
 * through GridItemSerializer.
 */
package tvhs.model

import de.meldalio.tv.vod.model.tvhs.GridItemType
import de.meldalio.tv.vod.model.tvhs.TrackingInformation
import kotlinx.serialization.KSerializer
import serializers2.GridItemSerializer

interface GridItem {

    val type: GridItemType

    /**
     * Null unless an implementer overrides it.
     */
    val trackingInformation: TrackingInformation? get() = null

    companion object {
        fun serializer(): KSerializer<GridItem> = GridItemSerializer
    }
}
