/*
 * Serializable input holding a single required sort id string.
 */
package tvhs.model

import kotlinx.serialization.Serializable

@Serializable
data class TileInputModel(
    val sortId: String
    )
