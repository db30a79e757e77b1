/*
 * Renders the datasource-reload demo page: a DemoPageFrame wrapping a layer Container whose
 * content comes from DatasourceReloadSingletons.
 */
package app.compose.demo

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.backend.DatasourceReloadDemoIntent

interface DemoPageScreens {
    companion object {
        @Composable
        fun renderPage(ctx: RouteScope<MainRouterIntent, DatasourceReloadDemoIntent>) {
            DemoPageFrame {
                // The tag joins TAG and the route location id with a double underscore, e.g.
                // DatasourceReloadDemo__42 for id 42, so each location gets its own container tag.
                LayerScope.Container(
                    tag = "${TAG}__${ctx.location.id}",
                    content = DatasourceReloadSingletons.datasourceReloadContent
                )
            }
        }
    }
}
