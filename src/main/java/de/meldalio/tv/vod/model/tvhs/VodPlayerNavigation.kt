package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.OutputUrl
import kotlinx.serialization.Serializable

/**
 * Every link defaults to null, so absent keys deserialize without error.
 */
@Serializable
data class VodPlayerNavigation(
    val vodDetails: OutputUrl? = null,
    val next: OutputUrl? = null,
    val prev: OutputUrl? = null,
    val seasonDetails: OutputUrl? = null,
    val seriesDetails: OutputUrl? = null,
    /** The details that the player's details button opens (an episode's series or season, a movie's own). */
    val parentDetails: OutputUrl? = null,
)
