package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable

/**
 * The series a broadcast belongs to, if any.
 */
@Serializable
data class EpisodeInformation(val series: BroadcastSeries? = null)
