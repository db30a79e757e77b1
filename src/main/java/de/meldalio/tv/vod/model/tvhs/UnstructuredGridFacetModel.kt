package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable

/**
 * A facet of an unstructured grid (UnstructuredGridContent.facet); its fields are not read.
 */
@Serializable
class UnstructuredGridFacetModel
