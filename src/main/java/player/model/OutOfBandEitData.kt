/*
 * Bundles EIT event messages delivered out of band with the physical channel id, npvrId and active
 * service they relate to, with value equality over all four fields.
 */
package player.model

import app.eit.EitEventMessage
import de.meldalio.android.compose.player.TVServiceType

public class OutOfBandEitData(
    @get:JvmName("eitEvents") val eitEvents: List<EitEventMessage> = emptyList(),
    @get:JvmName("physicalChannelId") val physicalChannelId: String? = null,
    @get:JvmName("npvrId") val npvrId: String? = null,
    @get:JvmName("activeService") val activeService: TVServiceType? = null,

    ) {
    public fun getActiveService(): TVServiceType? {
        return activeService
    }

    public fun getEitEvents(): List<EitEventMessage> {
        return eitEvents
    }

    public fun getNpvrId(): String? {
        return npvrId
    }

    public fun getPhysicalChannelId(): String? {
        return physicalChannelId
    }

    override fun toString(): String {
        return "OutOfBandEitData(eitEvents=$eitEvents, physicalChannelId=$physicalChannelId, npvrId=$npvrId, activeService=$activeService)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OutOfBandEitData) return false

        // List equality is element-wise and order-sensitive, so the same events in another order
        // make the objects unequal.
        if (eitEvents != other.eitEvents) return false
        if (physicalChannelId != other.physicalChannelId) return false
        if (npvrId != other.npvrId) return false
        if (activeService != other.activeService) return false

        return true
    }

    override fun hashCode(): Int {
        // Under the List contract an empty event list hashes to 1, so an all-default instance
        // hashes to 1 × 31³ = 29791.
        var result = eitEvents.hashCode()
        result = 31 * result + (physicalChannelId?.hashCode() ?: 0)
        result = 31 * result + (npvrId?.hashCode() ?: 0)
        result = 31 * result + (activeService?.hashCode() ?: 0)
        return result
    }


}
