package app.ixdetix

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.molecules.buttons.Buttons01DemoIntent
import de.meldalio.app.dev.uidesign.molecules.buttons.Buttons02DemoIntent
import de.meldalio.app.dev.uidesign.molecules.buttons.Buttons05DemoIntent
import de.meldalio.app.dev.uidesign.molecules.buttons.IxdeTixIntent

/** The pages that the button demos' registrations hand to the portal, each the demo's own composable. */
internal object Buttons01DemoFactory {
    fun create(): @Composable RouteScope<MainRouterIntent, Buttons01DemoIntent>.() -> Unit = { Buttons01DemoScreen.Show(this) }
}

internal object Theme {
    fun defaultName(): @Composable RouteScope<MainRouterIntent, Buttons02DemoIntent>.() -> Unit = { Buttons02Demo.render(this) }
}

internal object IxdeTixFactory {
    fun create(): @Composable RouteScope<MainRouterIntent, IxdeTixIntent>.() -> Unit = { IxdeTixScreens.Content(this) }
}

internal object BadgeModel {
    val instance: @Composable RouteScope<MainRouterIntent, Buttons05DemoIntent>.() -> Unit = { ToggleButtonDemo.Content(this) }
}
