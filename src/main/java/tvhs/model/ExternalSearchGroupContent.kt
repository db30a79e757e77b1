/*
 * Serializable group of grid items, each encoded and decoded through GridItemSerializer; the list
 * defaults to empty when absent.
 */
package tvhs.model

import serializers2.GridItemSerializer
import kotlinx.serialization.Serializable

@Serializable
data class ExternalSearchGroupContent(val items: List<@Serializable(with = GridItemSerializer::class) GridItem> = listOf())
