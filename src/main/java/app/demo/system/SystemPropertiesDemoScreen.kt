package app.demo.system

import app.demo4.DemoPageFrame
import app.navigation.layer.LayerDefault
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.android.system.SystemPropertiesDemoIntent
import androidx.compose.runtime.Composable

internal interface SystemPropertiesDemoScreen {
    companion object SystemPropertiesDemoContent {
        @Composable
        fun render(ctx: RouteScope<MainRouterIntent, SystemPropertiesDemoIntent>) {
            DemoPageFrame {
                // The key joins TAG with the route location name. The container body comes from
                // systemPropertiesContainer.
                LayerDefault.Container(
                    "${TAG}__${ctx.location.name()}",
                    onClearFocus = { it.clearFocus() },
                    content = systemPropertiesContainer,
                )
            }
        }
    }
}
