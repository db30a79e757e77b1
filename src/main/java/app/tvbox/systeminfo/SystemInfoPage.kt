package app.tvbox.systeminfo

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.hardware.AndroidDeviceIDs
import app.infoarea.compose.Dimens
import app.infoarea.compose.T_Settings
import app.lane.TextComposables.StringText
import app.navigation.ResourceIds
import compose.router.RouteScope
import de.meldalio.android.compose.intents.GarbeLorSettingIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.organisms.sidenavigation.NavigationLevel

/**
 * The TV box menu's system info page (menu.TvBoxMenuComponent's first entry): the app's and the
 * device's values that [AndroidDeviceIDs] holds, one line each.
 */
class SystemInfoPage {
    @Composable
    fun content(ctx: RouteScope<MainRouterIntent, GarbeLorSettingIntent>) {
        val ids = AndroidDeviceIDs.getInstance()
        // The page takes no focus, so the menu beside it stays expanded and pushes it right by its width
        // (SideNavigation's content offset): its lines end that much before the page's end, at the screen's.
        Dimens.T_Settings(modifier = Modifier.padding(end = NavigationLevel.SecondLevel.expandedMenuWidth), tag = TAG, headline = stringResource(ResourceIds.tvBoxSystemInfo)) {
            listOf(
                "App" to "${ids.appName} ${ids.versionName}",
                "Device" to ids.manufacturerAndModel,
                "${ids.osName()} version" to "${ids.release} (${ids.apiLevel})",
                "Device ID" to ids.deviceId,
                "Serial number" to ids.serialNumber.orEmpty(),
                "Firmware version" to ids.firmwareVersion.orEmpty(),
            ).forEach { (label, value) -> StringText("$label: $value") }
        }
    }

    companion object {
        const val TAG = "SystemInfoPage"
        val instance = SystemInfoPage()
    }
}

/** The operating system's name, as [AndroidDeviceIDs.toString] names it. */
private fun AndroidDeviceIDs.osName() = if (isFireTvDevice) "Fire OS" else "Android"
