/*
 * Serializable holder of optional string settings for content, installed app, stage, teaser, voice
 * and other keys; any key absent from decoded input stays null.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

@Serializable
data class NetflixInteractionIDConfiguration(
    val content: String? = null,
    val installedApp: String? = null,
    val fenveLor: String? = null,
    val rcFavoriteButton: String? = null,
    val recommendedApp: String? = null,
    val stage: String? = null,
    val teaser: String? = null,
    val voice: String? = null
)
