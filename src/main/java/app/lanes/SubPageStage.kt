/*
 * Pairs a sub-page response with an optional stage lane. Equality and hashing cover both fields,
 * and the string form shows only the response type.
 */
package app.lanes

import vod.output.ResourceBaseResponse

class SubPageStage(val subPageResponse: ResourceBaseResponse, val stage: LaneItem? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubPageStage) return false

        if (subPageResponse != other.subPageResponse) return false
        if (stage != other.stage) return false

        return true
    }

    /** The stage lane, as the structured grid page names it. */
    val stageLane: LaneItem? get() = stage

    override fun hashCode(): Int {
        var result = subPageResponse.hashCode()
        // A null stage hashes as 0, which is consistent with equals treating two null stages as
        // equal.
        result = 31 * result + (stage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return subPageResponse.type.toString()
    }
}
