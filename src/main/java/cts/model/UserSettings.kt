/*
 * Serializable user settings whose three parts each fall back to a default when missing from
 * input.
 */
package cts.model

import app.config3.CtsRecordingBaseParameters
import kotlinx.serialization.Serializable

@Serializable
data class UserSettings(
    val recordingSettings: RecordingSettings = RecordingSettings(),
    val deviceStatistics: List<DeviceStatistics> = emptyList(),
    val browserSettings: BrowserSettings? = null
) {

    /**
     * Fills in only the recording settings; device statistics stay empty and browser settings stay
     * null.
     */
    constructor(recordingParameters: CtsRecordingBaseParameters) : this(
        RecordingSettings(recordingParameters)
    )
}
