/*
 * Immutable snapshot of channels with an update time, indexed at construction for lookup by
 * station id and by service id.
 */
package feeds

import java.time.ZonedDateTime

data class LogicalChannelData(
    val updated: ZonedDateTime?,
    val channels: List<LogicalChannel>
) {

    companion object {
        /**
         * One shared empty instance backs both empty and initial().
         */
        private val EMPTY =
            LogicalChannelData(null, emptyList())

        val empty get() = EMPTY

        /** The channels a page shows until they are loaded: [empty]. */
        fun initial() = EMPTY
    }

    /**
     * Maps every station of every channel to its channel; where a station id or service id
     * repeats, the later channel wins.
     */
    private val channelsByStationId =
        channels.flatMap { channel ->
            channel.physicalChannels.values.map { it.id to channel }
        }.toMap()
    private val channelsByServiceId = channels.associateBy { it.serviceId }
    fun findByStationId(stationId: String?): LogicalChannel? = channelsByStationId[stationId]
    fun findByServiceId(serviceId: String): LogicalChannel? = channelsByServiceId[serviceId]
}
