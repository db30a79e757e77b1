package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable
import vod.output.Link

/**
 * A facet of an unstructured grid (UnstructuredGridContent.facet): a facet with a selected [value]
 * links to its [reset]; one without offers its [values] to apply.
 */
@Serializable
data class UnstructuredGridFacetModel(
    val caption: String? = null,
    val value: String? = null,
    val values: List<Value>? = null,
    val reset: Link? = null,
) {
    /** One value of a facet: its caption, the number of items it matches and the link that applies it. */
    @Serializable
    data class Value(
        val id: String? = null,
        val caption: String? = null,
        val count: Int? = null,
        val apply: Link? = null,
    )
}
