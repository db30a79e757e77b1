/*
 * Route content for ChannelNumberInputFieldDemoIntent, which brings ChannelNumberInputDemo into
 * scope and calls its render with the route scope as receiver.
 */
package app.inputdemo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.input.ChannelNumberInputFieldDemoIntent

object ChannelNumberInputFieldDemoPreview {
    val content: @Composable RouteScope<MainRouterIntent, ChannelNumberInputFieldDemoIntent>.() -> Unit = {
        with(ChannelNumberInputDemo) { render() }
    }
}
