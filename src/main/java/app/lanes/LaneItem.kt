/*
 * Lane metadata with its index and optional URL and response; the empty companion serves as the
 * receiver for the TAG extensions.
 */
package app.lanes

import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import kotlin.jvm.JvmInline
import vod.output.ResourceBaseResponse

data class LaneItem(
    val laneData: StructuredGridMetaLane,
    val index: LaneIndex,
    val url: String? = null,
    val laneResponse: ResourceBaseResponse? = null,
) {
    override fun toString(): String = "$url, $index"

    companion object

    @JvmInline
    value class LaneIndex(val value: Int)
}
