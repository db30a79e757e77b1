package app.playback.state

import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.cts.model.Station
import feeds.LogicalChannel

/**
 * Every field has a default, so an empty instance is valid before channel data arrives.
 */
data class MaxiPlayerLtvMetadata(
    val currentLogicalChannel: LogicalChannel? = null,
    val currentPhysicalChannel: Station? = null,
    val currentProgram: Listing? = null,
    val currentEpgProgram: Listing? = null,
    val directInstantRestart: Boolean = false,
) {
    /** The channel, station, running program and the program after it, as the live player service names them. */
    constructor(logicalChannel: LogicalChannel?, station: Station?, programCurrent: Listing?, programLater: Listing?) :
        this(logicalChannel, station, programCurrent, programLater, false)
}
