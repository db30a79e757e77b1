/*
 * Serializable sub-page URL and mutable selected lane index; SerialName fixes the encoded type
 * name.
 */
package app.gridpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.app.tv.pages.grid.LaneConfigurations")
data class LaneConfigurations(
    val subPageUrl: String,
    var selectedLaneIndex: Int
)
