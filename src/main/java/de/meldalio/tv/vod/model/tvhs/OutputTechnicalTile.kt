/*
 * Serializable pairing of an optional grid item teaser with a required position, each encoded
 * through its own custom serializer rather than the generated default.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable
import serializers2.GridItemSerializer
import serializers2.TilePositionSerializer
import tvhs.model.GridItem

@Serializable
data class OutputTechnicalTile(
    @Serializable(with = GridItemSerializer::class) val teaser: GridItem? = null,
    @Serializable(with = TilePositionSerializer::class) val position: OutputTechnicalTilePosition,
)
