package de.meldalio.app.tv.pages.player

import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.cts.model.Station
import feeds.LogicalChannel
import player.VideoResolution as PhysicalChannelSelection

/**
 * Data object to hold the channel change request
 */
data class ChannelChangeData(
    val logicalChannel: LogicalChannel,
    val physicalChannel: Station,
    val activeService: TVServiceType,
    val directInstantRestartProgram: Listing? = null,
    val restrictedResolution: PhysicalChannelSelection? = null,
    val forceParentalRatingCheck: Boolean = false,
    val isPlaybackAllowedForUserAgent: Boolean = true,
    val forcePlayId: Long = currentForcePlayId,
    /** False after a stream the user agent may not play: no PIN prompt follows its locked notice. */
    val parentalRatingCheckEnabled: Boolean = true,
) {
    /**
     * The default argument is read at construction. Changing currentForcePlayId therefore affects
     * only instances created later without an explicit forcePlayId.
     */
    companion object {
        // Used as the default forcePlayId of new instances.
        var currentForcePlayId: Long = 0
    }
}

/** The live player service's nested stream filters name a channel change so (paired with its SMIL). */
typealias PlayerContent = ChannelChangeData
