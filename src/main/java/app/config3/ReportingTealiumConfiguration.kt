/*
 * Holds the settings for the Tealium reporting client: account, data source, environment and
 * profile strings, a global enabled flag, one enabled flag per reported event kind, and several
 * heartbeat and storage time values as Long. The only way shown to build one is the companion's
 * fromManifest, which reads the ddm section of a DcmManifestResponse and copies each value into
 * the constructor unchanged. As a data class implementing ConfigurationModel, two instances built
 * from equal manifest values compare equal.
 */
package app.config3

import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse

/**
 * Configuration values for tealium reporting client
 */
data class ReportingTealiumConfiguration(
    val tealiumAccount: String,
    val tealiumDataSourceID: String,
    val tealiumEnabled: Boolean,
    val tealiumEnvironment: String,
    val tealiumProfile: String,
    val appStatusEnabled: Boolean,
    val deviceInfoEnabled: Boolean,
    val downloadRecordingEnabled: Boolean,
    val downloadVODEnabled: Boolean,
    val itemDisplayEnabled: Boolean,
    val itemFocusEnabled: Boolean,
    val loginEnabled: Boolean,
    val logoutEnabled: Boolean,
    val pageDisplayEnabled: Boolean,
    val pairingEnabled: Boolean,
    val purchaseOrRentEnabled: Boolean,
    val valraRenClickEnabled: Boolean,
    val valraRenClickPlayerEnabled: Boolean,
    val setDeviceAsDownloadDeviceEnabled: Boolean,
    val smartControlEnabled: Boolean,
    val thirdPartyAppEnabled: Boolean,
    val updateDeviceListEnabled: Boolean,
    val watchIREnabled: Boolean,
    val watchLiveTVEnabled: Boolean,
    val watchRecordingEnabled: Boolean,
    val watchTSTVEnabled: Boolean,
    val watchVODEnabled: Boolean,
    val downloadHeartbeatTime: Long,
    val maxEventsLocalStorageTime: Long,
    val thirdPartyAppHeartbeatTime: Long,
    val videoReportingBufferHeartbeatTime: Long,
    val videoReportingPlayHeartbeatTime: Long
) : ConfigurationModel {
    companion object {
        /**
         * Reads everything from manifest.ddm inside a with block, so each bare name below is a
         * property of that section, not of this class.
         */
        fun fromManifest(manifest: DcmManifestResponse) = with(manifest.ddm) {
            // Arguments are matched by position, not by name; after the strings come 22
            // consecutive Booleans and then 5 Longs, so swapping two neighbours still compiles but
            // silently assigns one event's flag or timing to another.
            ReportingTealiumConfiguration(
                tealiumAccount,
                tealiumDataSourceID,
                tealiumEnabled,
                tealiumEnvironment,
                tealiumProfile,
                appStatusEnabled,
                deviceInfoEnabled,
                downloadRecordingEnabled,
                downloadVODEnabled,
                itemDisplayEnabled,
                itemFocusEnabled,
                loginEnabled,
                logoutEnabled,
                pageDisplayEnabled,
                pairingEnabled,
                purchaseOrRentEnabled,
                valraRenClickEnabled,
                valraRenClickPlayerEnabled,
                setDeviceAsDownloadDeviceEnabled,
                smartControlEnabled,
                thirdPartyAppEnabled,
                updateDeviceListEnabled,
                watchIREnabled,
                watchLiveTVEnabled,
                watchRecordingEnabled,
                watchTSTVEnabled,
                watchVODEnabled,
                downloadHeartbeatTime,
                maxEventsLocalStorageTime,
                thirdPartyAppHeartbeatTime,
                videoReportingBufferHeartbeatTime,
                videoReportingPlayHeartbeatTime
            )
        }
    }
}
