/*
 * Holds an optional header and a list of grid items, with each element encoded and decoded through
 * GridItemSerializer.
 */
package de.meldalio.tv.vod.model.tvhs

import tvhs.model.GridItem
import serializers2.GridItemSerializer
import kotlinx.serialization.Serializable

/**
 * A missing items field decodes to an empty list, not null.
 */
@Serializable
data class ThemeChannelOverviewContent(
    val header: HeaderModel? = null,
    val items: List<@Serializable(with = GridItemSerializer::class) GridItem> = emptyList()
)
