/*
 * Holds the network measurements used to pick a player profile and derives that profile once, when
 * the object is built. Equality, hashing and the text form all work from the three measurements;
 * the text form also shows the chosen profile.
 */
package settings

import de.meldalio.android.compose.storage.PlayerProfile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.android.compose.storage.PlayerConfigSelectionCriteria")
class PlayerConfigSelectionCriteria(private val ethernetConnected: Boolean? = null,
                                    val averageRTTtoDefaultGateway: Int? = null,
                                    val estimatedBandwidthMbps: Float? = null) : SettingsModel {

    // Derived from the connection criteria unless a stored value is decoded
    val profile: PlayerProfile = when {
        // All three tests must pass for LOW_LATENCY: Ethernet true, RTT 2 and 25f Mbps qualifies;
        // RTT 3, 24.9f Mbps or any null value falls to DEFAULT.
        ethernetConnected == true && averageRTTtoDefaultGateway != null && averageRTTtoDefaultGateway <= 2 &&
                estimatedBandwidthMbps != null && estimatedBandwidthMbps >= 25f -> PlayerProfile.LOW_LATENCY
        else -> PlayerProfile.DEFAULT
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerConfigSelectionCriteria) return false

        // Only the three inputs are compared, so two instances with equal measurements are equal
        // whatever their profile field holds.
        if (ethernetConnected != other.ethernetConnected) return false
        if (averageRTTtoDefaultGateway != other.averageRTTtoDefaultGateway) return false
        if (estimatedBandwidthMbps != other.estimatedBandwidthMbps) return false

        return true
    }

    /**
     * Uses the same three fields as equals, with each null counted as 0, so equal objects hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = ethernetConnected?.hashCode() ?: 0
        result = 31 * result + (averageRTTtoDefaultGateway?.hashCode() ?: 0)
        result = 31 * result + (estimatedBandwidthMbps?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        return "PlayerConfigSelectionCriteria(profile=${profile.name} ethernetConnected=$ethernetConnected " +
                "averageRTTtoDefaultGateway=$averageRTTtoDefaultGateway estimatedBandwidthMbps=$estimatedBandwidthMbps)"
    }

    companion object {
        private val DEFAULT = PlayerConfigSelectionCriteria()
    }
}
