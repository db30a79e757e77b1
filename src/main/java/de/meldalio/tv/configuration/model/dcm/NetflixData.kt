/*
 * Serializable wrapper holding a mutable map from string keys to interaction ID configurations.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

@Serializable
data class NetflixData(
    val interactionIDs: HashMap<String, NetflixInteractionIDConfiguration>,
)
