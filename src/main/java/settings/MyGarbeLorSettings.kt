package settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Date

/**
 * The user's own settings: the continue-watching lane shows what was watched from
 * [filterFromDate] on and leaves out the partner apps of [excludedPackages]; the live player may
 * time-shift while [timeshiftEnabled].
 */
@SerialName("de.meldalio.android.compose.storage.MyGarbeLorSettings")
@Serializable
data class MyGarbeLorSettings(
    val filterFromMillis: Long = 0L,
    val excludedPackages: List<String> = emptyList(),
    val timeshiftEnabled: Boolean = true,
) : SettingsModel {
    val filterFromDate: Date get() = Date(filterFromMillis)
}
