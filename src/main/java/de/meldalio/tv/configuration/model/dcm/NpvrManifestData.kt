/*
 * Holds recording, padding and deletion-warning settings decoded with kotlinx.serialization from
 * the JSON keys given in each SerialName. Properties with defaults may be missing from the input,
 * but defaultRecordingsMode, defaultPreBuffer, defaultPostBuffer and defaultDeletionMode have
 * none, so decoding fails if any of them is absent.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.concurrent.TimeUnit

/**
 * Both record window offsets default to 15 minutes expressed in milliseconds, which is 15 × 60 ×
 * 1000 = 900000, while the other numeric defaults are stored as written with no unit conversion.
 */
@Serializable
data class NpvrManifestData(
    @SerialName("defaultUseOneClick") val defaultUseOneClick: Boolean = false,
    @SerialName("defaultRecordingsMode") val defaultRecordingsMode: String,
    @SerialName("defaultPreBuffer") val defaultPreBuffer: Int,
    @SerialName("defaultPostBuffer") val defaultPostBuffer: Int,
    @SerialName("defaultDeletionMode") val defaultDeletionMode: String,
    @SerialName("saveBookmarkInterval") val saveBookmarkInterval: Long = 60,
    @SerialName("recordingsSettingsPostPaddingTimes") val recordingsSettingsPostPaddingTimes: List<Int> = listOf(),
    @SerialName("recordingsSettingsPrePaddingTimes") val recordingsSettingsPrePaddingTimes: List<Int> = listOf(),
    @SerialName("recordWindowStartOffset") val recordWindowStartOffset: Long = TimeUnit.MINUTES.toMillis(15),
    @SerialName("recordWindowEndOffset") val recordWindowEndOffset: Long = TimeUnit.MINUTES.toMillis(15),
    @SerialName("daysToWarnBeforeDeletion") val daysToWarnBeforeDeletion: Long = 60,
    @SerialName("daysToShowIconBeforeDeletion") val daysToShowIconBeforeDeletion: Long = 7,
    @SerialName("tvplaylistCheckRelatedVOD") val tvPlaylistCheckRelatedVOD: Boolean = false,
    @SerialName("tvplaylistDeleteRecordings") val tvPlaylistDeleteRecordings: Boolean = false,
    @SerialName("tvplaylistSwitchOff") val tvPlaylistSwitchOff: Boolean = false
)
