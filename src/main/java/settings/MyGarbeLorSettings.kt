package settings

import de.meldalio.android.compose.storage.ColorKeyFunctionsEnum
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Date

/**
 * The user's own settings: the continue-watching lane shows what was watched from
 * [filterFromDate] on and leaves out the partner apps of [excludedPackages]; the live player may
 * time-shift while [timeshiftEnabled]; the colour keys run the functions the user gave them.
 */
@SerialName("de.meldalio.android.compose.storage.MyGarbeLorSettings")
@Serializable
data class MyGarbeLorSettings(
    val filterFromMillis: Long = 0L,
    val excludedPackages: List<String> = emptyList(),
    val timeshiftEnabled: Boolean = true,
    val playNextEpisodeEnabled: Boolean = true,
    val colorKeyRed: ColorKeyFunctionsEnum = ColorKeyFunctionsEnum.UNUSED,
    val colorKeyGreen: ColorKeyFunctionsEnum = ColorKeyFunctionsEnum.UNUSED,
    val colorKeyYellow: ColorKeyFunctionsEnum = ColorKeyFunctionsEnum.UNUSED,
    val colorKeyBlue: ColorKeyFunctionsEnum = ColorKeyFunctionsEnum.UNUSED,
) : SettingsModel {
    val filterFromDate: Date get() = Date(filterFromMillis)

    /** The functions the user gave the colour keys (none until one is chosen), as the key filter reads them. */
    val redKeyFunction: ColorKeyFunctionsEnum get() = colorKeyRed
    val greenKeyFunction: ColorKeyFunctionsEnum get() = colorKeyGreen
    val yellowKeyFunction: ColorKeyFunctionsEnum get() = colorKeyYellow
    val blueKeyFunction: ColorKeyFunctionsEnum get() = colorKeyBlue
}
