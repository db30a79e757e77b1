package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable
import vod.output.Link

/** The links of an unstructured grid: [resetAll] clears all its facets and sort criteria. */
@Serializable
data class UnstructuredGridLinks(
    val resetAll: Link? = null,
)

/** The category an unstructured grid shows. */
@Serializable
data class UnstructuredGridCategory(
    val title: String? = null,
)
