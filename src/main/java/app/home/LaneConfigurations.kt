package app.home

import kotlinx.serialization.Serializable

/**
 * Property names form the serialized keys, so renaming one changes the encoded data.
 */
@Serializable
internal data class LaneConfigurations(var subPageId: String = "", var subPageUrl: String = "", var selectedLaneIndex: Int = -1) {
    /** The personal bar tile whose sub page the lanes show (-1: none yet). */
    var selectedFenveLorId: Int = -1
}
