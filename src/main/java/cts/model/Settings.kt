/*
 * Holds a serializable settings record keyed by id, and builds one from a string map in which the
 * user settings arrive as a JSON string decoded with the shared JSON configuration.
 */
package cts.model

import cache.JsonConfig
import app.codeid.CodeID
import app.config3.CtsRecordingBaseParameters
import app.userdata.SystemMonitorRequest
import de.meldalio.systemmonitoring.reportIfFailed
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

@Serializable
@SerialName("de.meldalio.tv.cts.model.Settings")
data class Settings(
    val id: String,
    val userSettings: UserSettings = UserSettings(),
) {
    companion object {
        /**
         * A missing key or a decode failure gives UserSettings built from recordingParameters, not
         * the constructor default UserSettings().
         */
        fun fromMap(
            id: String,
            map: Map<String, String>,
            scope: SystemMonitorRequest,
            recordingParameters: CtsRecordingBaseParameters,
        ) =
            Settings(
                id = id,
                userSettings =
                runCatching {
                    // A missing key gives null without throwing, so only a decode exception
                    // reaches reportIfFailed, tagged with the class id, code id 1 and the
                    // request's call id.
                    map["userSettings"]?.let { JsonConfig.json.decodeFromString<UserSettings>(it) }
                }.reportIfFailed(
                    classID(),
                    CodeID(1, "Settings"),
                    scope.callId,
                ).getOrNull() ?: UserSettings(recordingParameters),
            )
    }
}
