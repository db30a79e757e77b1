/*
 * Models a TV station decoded with kotlinx.serialization, where plain keys sit beside "era$" and
 * "dt$" prefixed keys, and derives flags and values from it. The availability getters combine
 * whether an options object is present with the optional special rights profile and
 * isEntitledBase. They are recomputed on each access, while shortGuid and titleWithQuality are
 * fixed at construction.
 */
package de.meldalio.tv.cts.model

import de.meldalio.tv.configuration.model.dcm.SpecialRightsProfile
import java.util.concurrent.TimeUnit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be absent from the input, but guid, id and recordingPolicies must
 * be present. instantRestartOptions is read from the "dt$catchupOptions" key.
 */
@Serializable
data class Station(
        val guid: String,
        val id: String,
        val alternateStationIds: List<String> = emptyList(),
        val callSign: String? = null,
        val companies: List<CompanyRelationShipInfo> = emptyList(),
        val description: String? = null,
        val isPayPerView: Boolean? = null,
        val isVirtual: Boolean? = null,
        val language: String? = null,
        val otaChannelNumber: String? = null,
        val onScreenCallSign: Map<String, String> = emptyMap(),
        val recordingPolicies: Map<RecordingMode, StationRecordingPolicyInfo>,
        val shortTitle: String? = null,
        val thumbnails: Map<String, ImageFileInfo> = emptyMap(),
        val timeZone: String? = null,
        val title: String? = null,
        val tuningInstruction: Map<String, List<TuningInfo>> = emptyMap(),
        // era
        @SerialName("era\$mediaPids") val mediaPidMap: Map<String, String> = emptyMap(),
        // dt
        @SerialName("dt\$genres") val genres: List<String> = emptyList(),
        @SerialName("dt\$quality") val quality: CtsQuality = CtsQuality.Unknown,
        @SerialName("dt\$serviceId") val serviceId: String? = null,
        @SerialName("dt\$timeshiftOptions") val timeshiftOptions: StationTimeshiftOptions? = null,
        @SerialName("dt\$catchupOptions") val instantRestartOptions: StationInstantRestartOptions? = null,
        @SerialName("dt\$npvrOptions") val npvrOptions: StationsNpvrOptions? = null,
        @SerialName("dt\$recordingOptions") val recordingOptions: StationRecordingOptions? = null,
        @SerialName("dt\$categoryIds") val categoryIds: List<String> = emptyList(),
        @SerialName("dt\$clientData") val clientData: StationClientData? = null,
        val isEntitledBase: Boolean = false,
        val backendChannelNumber: Int? = null,
        val specialRights: SpecialRightsProfile? = null,
) {

    // last path segment of the guid
    val shortGuid: String = guid.split("/").lastOrNull() ?: guid

    // Null when title is null; otherwise, for example, "News" with quality Unknown gives "News
    // Unknown".
    val titleWithQuality: String? = title?.let { "$title ${quality.name}" }

    // missing special rights do not restrict availability
    val isInstantRestartAvailable
        get() = instantRestartOptions != null && specialRights?.liveTv?.catchupOption ?: true && specialRights?.liveTv?.liveTvOption ?: true

    // Needs npvrOptions, and the recording manageOption if rights are given.
    val isNpvrAvailable
        get() = npvrOptions != null && specialRights?.recording?.manageOption ?: true

    // Elvis binds tighter than &&, so this is (npvrOption ?: true) && isEntitledBase;
    // isEntitledBase false always yields false.
    val isEntitledForPlayback
        get() = specialRights?.recording?.npvrOption ?: true && isEntitledBase

    val isTimeshiftAvailable
        get() = timeshiftOptions != null && specialRights?.liveTv?.timeshiftOption ?: true && specialRights?.liveTv?.liveTvOption ?: true

    // No options object is checked here, only the base entitlement and the live TV right.
    val isRecordable
        get() = isEntitledBase && specialRights?.liveTv?.liveTvOption ?: true

    // paddingStart is a string of seconds; "120" gives 120000, while null or non-numeric text
    // gives 0.
    val recordingStartPaddingMillis
        get() = TimeUnit.SECONDS.toMillis(recordingOptions?.paddingStart?.toLongOrNull() ?: 0L)

    val recordingEndPaddingMillis
        get() = TimeUnit.SECONDS.toMillis(recordingOptions?.paddingEnd?.toLongOrNull() ?: 0L)

    // Null when the map is empty; otherwise the first value in the map's iteration order.
    fun getFirstMediaPid() = mediaPidMap.values.firstOrNull()

    // Prefers "station-logo" and falls back to "stationLogo", giving null if neither key exists.
    fun getStationLogo() = thumbnails["station-logo"] ?: thumbnails["stationLogo"]

    fun getStationBackground() = thumbnails["stationBackground"]

    fun getStationBarker() = thumbnails["stationBarker"]
}
