/*
 * Holds a default and a low-latency player configuration as a serializable ConfigurationModel, and
 * compares and hashes the two profiles by value.
 */
package app.config3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.configuration.model.frontend.ExoPlayerProfiles")
class ExoPlayerProfiles(
    val default: ExoPlayerConfiguration = ExoPlayerConfiguration(),
    val lowLatency: ExoPlayerConfiguration = ExoPlayerConfiguration()
) : ConfigurationModel{

    /**
     * The companion is empty so that extension functions such as profilesTag can be called on the
     * type itself.
     */
    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if(other !is ExoPlayerProfiles) return false
        if(default != other.default) return false
        if(lowLatency != other.lowLatency) return false
        return true
    }

    override fun hashCode(): Int = default.hashCode() * 31 + lowLatency.hashCode()

    override fun toString(): String {
        return "ExoPlayerProfiles(default=$default, lowLatency=$lowLatency)"
    }


}
