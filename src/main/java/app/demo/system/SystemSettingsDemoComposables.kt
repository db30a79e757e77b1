/*
 * Routes the system settings demo intent to SystemSettingsDemoScreen.Content, handing it the
 * current route scope as its argument.
 */
package app.demo.system

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.android.system.SystemSettingsDemoIntent

object SystemSettingsDemoComposables {
    val systemSettingsItem: @Composable RouteScope<MainRouterIntent, SystemSettingsDemoIntent>.() -> Unit =
        {
            SystemSettingsDemoScreen.Content(this)
        }
}
