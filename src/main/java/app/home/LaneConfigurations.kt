package app.home

import kotlinx.serialization.Serializable

/**
 * Property names form the serialized keys, so renaming one changes the encoded data.
 */
@Serializable
internal data class LaneConfigurations(var subPageId: Int, var subPageUrl: String, var selectedLaneIndex: Int)
