/*
 * Holds the speedtest demo's composables: itemContent is registered with the portal and shows
 * SpeedtestScreen, which frames pageContent.
 */
package app.elvonia

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.keyboard.WebComponent
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.legacycomponents.SpeedtestDemoIntent

object SpeedtestDemos {
    val itemContent: @Composable RouteScope<MainRouterIntent, SpeedtestDemoIntent>.() -> Unit = {
        SpeedtestScreen.Content()
    }

    /**
     * Embeds a WebComponent that loads one fixed URL, at full width and 120 dp tall.
     */
    val pageContent: @Composable BoxScope.() -> Unit = {
        WebComponent(modifier=Modifier.fillMaxWidth().height(120.dp), url="http://bandwidth.example/")
    }
}
