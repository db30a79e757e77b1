/*
 * Describes one serializable settings record: an account name, data source ID, environment and
 * profile, an on/off flag for each kind of tracked event, and several numeric heartbeat and
 * storage times whose units the code does not state.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

/**
 * The generated serializer treats every property that has a default as optional, so a missing key
 * takes its default. The data source ID, environment and profile have no default, so input that
 * lacks any of them fails to decode.
 */
@Serializable
data class DdmManifestData(
    val tealiumAccount: String = "telekom",
    val tealiumDataSourceID: String,
    val tealiumEnabled: Boolean = true,
    val tealiumEnvironment: String,
    val tealiumProfile: String,
    val appStatusEnabled: Boolean = true,
    val deviceInfoEnabled: Boolean = true,
    val downloadRecordingEnabled: Boolean = true,
    val downloadVODEnabled: Boolean = true,
    val itemDisplayEnabled: Boolean = true,
    val itemFocusEnabled: Boolean = true,
    val loginEnabled: Boolean = true,
    val logoutEnabled: Boolean = true,
    val pageDisplayEnabled: Boolean = true,
    val pairingEnabled: Boolean = true,
    val purchaseOrRentEnabled: Boolean = true,
    val valraRenClickEnabled: Boolean = true,
    val valraRenClickPlayerEnabled: Boolean = true,
    val setDeviceAsDownloadDeviceEnabled: Boolean = true,
    val smartControlEnabled: Boolean = true,
    val thirdPartyAppEnabled: Boolean = true,
    val updateDeviceListEnabled: Boolean = true,
    val watchIREnabled: Boolean = true,
    val watchLiveTVEnabled: Boolean = true,
    val watchRecordingEnabled: Boolean = true,
    val watchTSTVEnabled: Boolean = true,
    val watchVODEnabled: Boolean = true,
    val downloadHeartbeatTime: Long = 120L,
    val maxEventsLocalStorageTime: Long = 24L,
    val thirdPartyAppHeartbeatTime: Long = 300L,
    val videoReportingBufferHeartbeatTime: Long = 5L,
    val videoReportingPlayHeartbeatTime: Long = 300L,
)
