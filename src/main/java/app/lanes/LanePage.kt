/*
 * Pairs a sub-page response with the number of lanes expected for it and the lanes gathered so
 * far, which default to zero and an empty list.
 */
package app.lanes

import de.meldalio.tv.vod.model.ResponseType
import vod.output.ResourceBaseResponse

class LanePage(val subPageResponse: ResourceBaseResponse, val numberOfExpectedLanes: Int = 0, val lanes: List<LaneItem> = emptyList()) {

    /**
     * Equality and hashing are written out by hand over all three fields, in the same order, so
     * equal pages always hash equally.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LanePage) return false

        if (subPageResponse != other.subPageResponse) return false
        if (numberOfExpectedLanes != other.numberOfExpectedLanes) return false
        if (lanes != other.lanes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = subPageResponse.hashCode()
        result = 31 * result + numberOfExpectedLanes
        result = 31 * result + lanes.hashCode()
        return result
    }

    override fun toString(): String {
        // Only a short summary is printed, for example "null, 4, 2" for a response with no type, 4
        // expected lanes and 2 loaded lanes.
        val type: ResponseType? = subPageResponse.type
        return type.toString() + ", " + numberOfExpectedLanes + ", " + lanes.size
    }
}
