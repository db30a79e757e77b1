package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable

/**
 * The search part of an unstructured grid (UnstructuredGridContent.search); its fields are not read.
 */
@Serializable
class UnstructuredGridSearchModel
