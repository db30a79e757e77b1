/*
 * Renders a demo screen with a button that opens the Android system settings, followed by a list
 * of the device's non-loopback host addresses. The content sits inside the demo page frame and a
 * layer container, and the container's id combines the screen tag with the route's location id.
 */
package app.demo.system

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import app.demo4.DemoPageFrame as DemoPortalContainer
import app.keyboard.Spacings
import app.lane.TextComposables
import app.navigation.DrawableIds
import app.navigation.layer.LayerScope
import app.ui.button.ButtonIcon
import app.ui.button.StyleCatalog
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.android.system.SystemSettingsDemoIntent
import net.zennezo.NetworkAddresses

interface SystemSettingsDemoScreen {
  companion object {
    @Composable
    fun Content(ctx: RouteScope<MainRouterIntent, SystemSettingsDemoIntent>) {
      // The context is read during composition so that the click handler can start the settings
      // activity from it later.
      val context = LocalContext.current

      DemoPortalContainer {
        LayerScope.Container(
          id = "${SystemSettingsDemoScreen.Companion.tag}__${ctx.location.id}",
        ) {
          Column(
            verticalArrangement = Spacings.small,
            horizontalAlignment = Alignment.Start,
          ) {
            TextComposables.StringText(text = "Here you can call Android system settings")

            StyleCatalog.ButtonIcon(
              tag = "btnSystemSettings",
              icon = DrawableIds.settings,
              onClick = {
                val intent = Intent(Settings.ACTION_SETTINGS)
                ContextCompat.startActivity(context, intent, null)
              },
            )

            TextComposables.StringText(
              text = "IP-Addresses:\n${NetworkAddresses.getNonLoopbackHostAddresses().joinToString()}",
            )
          }
        }
      }
    }
  }
}
