package app.config3

import java.util.concurrent.TimeUnit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The recording settings of the manifest's npvr section, as CtsConfiguration.create copies them.
 * The defaults are those of the npvr section.
 */
@Serializable
@SerialName("de.meldalio.tv.configuration.model.frontend.CtsRecordingBaseParameters")
data class CtsRecordingBaseParameters(
    val recordWindowEndOffset: Long = TimeUnit.MINUTES.toMillis(15),
    val recordWindowStartOffset: Long = TimeUnit.MINUTES.toMillis(15),
    val recordingsSettingsPrePaddingTimes: List<Int> = listOf(),
    val recordingsSettingsPostPaddingTimes: List<Int> = listOf(),
    val useOneClick: Boolean = false,
    val recordingsMode: String = "",
    val preBuffer: Int = 0,
    val postBuffer: Int = 0,
    val deletionMode: String = "",
    val daysToWarnBeforeDeletion: Long = 60,
    val daysToShowIconBeforeDeletion: Long = 7,
)
