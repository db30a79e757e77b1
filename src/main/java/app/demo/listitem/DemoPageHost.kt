/*
 * Shows the ListItem01 demo route inside the shared demo frame. The only content is one layer
 * container holding ListItem01DemoContent.bodyContent.
 */
package app.demo.listitem

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.molecules.listitem.ListItem01DemoIntent

interface DemoPageHost {

    companion object {

        @Composable
        fun content(
            ctx: RouteScope<MainRouterIntent, ListItem01DemoIntent>,
        ) {
            DemoPageFrame(
                content = {
                    LayerScope.Container(
                        tag = "${TAG}__${ctx.location.id}",
                        content = ListItem01DemoContent.bodyContent,
                    )
                }
            )
        }
    }
}
