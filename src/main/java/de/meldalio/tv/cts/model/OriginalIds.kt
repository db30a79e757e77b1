package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable

/**
 * Source ids of a program; all optional.
 */
@Serializable
data class OriginalIds(
    val dvbEventTriplet: String? = null,
    val gnProgram: String? = null,
    val relatedVODContentIDs: List<String>? = null,
    val ftvRelatedVODContentID: String? = null
)
