/*
 * Serializable enum of tile positions, each paired with a string type value.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable

@Serializable
@Suppress("unused")
enum class OutputTechnicalTilePosition(val type: String) {
    Unknown("unknown"),
    After("After"),
    Before("Before")
}
