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
    val defaultUseOneClick: Boolean = false,
    val defaultRecordingsMode: String = "",
    val defaultPreBuffer: Int = 0,
    val defaultPostBuffer: Int = 0,
    val defaultDeletionMode: String = "",
    val daysToWarnBeforeDeletion: Long = 60,
    val daysToShowIconBeforeDeletion: Long = 7,
    /** Whether recordings (and series recordings) are offered; the npvr section has no switch, so both stay on. */
    val isEnabled: Boolean = true,
    val isSeriesEnabled: Boolean = true,
)
