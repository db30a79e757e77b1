package feeds

import kotlinx.serialization.Serializable

/**
 *  CTS channel station object
 */
@Serializable
data class EntitledChannelStation(val stationId: String)
