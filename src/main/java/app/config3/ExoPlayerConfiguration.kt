/*
 * Pairs one player setting set for live streams with one for on-demand content, both defaulting to
 * an all-default set, and serializes under a fixed name.
 */
package app.config3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.configuration.model.frontend.ExoPlayerConfiguration")
class ExoPlayerConfiguration(
    val live: ExoPlayerConfigSet = ExoPlayerConfigSet(),
    val vod: ExoPlayerConfigSet = ExoPlayerConfigSet()
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if(other !is ExoPlayerConfiguration) return false
        if(live != other.live) return false
        if(vod != other.vod) return false
        return true
    }

    /**
     * Order matters: live is weighted by 31, so swapping live and vod generally changes the hash.
     */
    override fun hashCode(): Int = live.hashCode() * 31 + vod.hashCode()

    override fun toString(): String {
        return "ExoPlayerConfiguration(" +
                "live=$live, " +
                "vod=$vod" +
                ")"
    }

}
