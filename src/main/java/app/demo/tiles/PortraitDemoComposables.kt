/*
 * Builds the portrait tile demo screen that Tile04DemoPortal registers. registerItemContent calls
 * Tile03PreviewHolder.render, which places pageFrameContent inside DemoPageFrame. pageFrameContent
 * opens a layer container whose body is containerContent: a title above a row of two flashing
 * tiles. Only the first tile handles clicks, and it does so by sending an info notification.
 */
package app.demo.tiles

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.ui.molecules.tile.FlashingTile
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.dev.uidesign.molecules.tiles.Tile04DemoIntent
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.lane.resourceUrl
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope
import app.navigation.DrawableIds
import app.notification.NotificationModel as NotificationModel2
import app.notification.notificationLayer
import app.notification.send
import app.notification.show
import compose.router.RouteScope
import tv.theme.AppTheme
import tv.theme.textColors

internal object PortraitDemoComposables {
    /**
     * Route content typed with Tile04DemoIntent, which matches the typ that Tile04DemoPortal
     * registers.
     */
    val registerItemContent: @Composable RouteScope<MainRouterIntent, Tile04DemoIntent>.() -> Unit = {
        Tile03PreviewHost.Tile03PreviewHolder.render()
    }

    val containerContent: @Composable ContainerScope.() -> Unit = {
        Column {

            StringText(
                text = "M_Tile_Portrait",
                modifier = Modifier,
                style =
                    LocalTextStyle.current.merge(
                        AppTheme.textColors().textPrimary
                    )
            )

            // gap below the title
            Spacer(modifier = Modifier.height(48.dp / 2f))

            // The row sits 24.dp below the title (48.dp / 2f), and the tiles inside it are 16.dp
            // apart (32.dp / 2f).
            Row {
                // Read here during composition because a composition local can't be read inside
                // the non-composable onClick lambda, which captures this value instead.
                val rootComponent = LocalRootComponent.current

                // Shows DrawableIds.tile01Image through resourceUrl. A click sends a "Klick" Info
                // notification to the root component's notification layer, then calls show on the
                // result.
                Tiles.FlashingTile(
                    id = "tile01",
                    title = "",
                    imageUrl = resourceUrl(DrawableIds.tile01Image),
                    icon = DrawableIds.tile01Icon,
                    onClick = {
                        rootComponent.notificationLayer().send(NotificationModel2("Klick", NotificationType.Info)).show()
                    },
                )

                // gap between the two tiles
                Spacer(modifier = Modifier.width(32.dp / 2f))

                // Passes neither imageUrl nor onClick, so both fall back to FlashingTile's
                // defaults.
                Tiles.FlashingTile(
                    id = "tile03",
                    title = "",
                    icon = DrawableIds.tile03Icon,
                )
            }
        }
    }

    /**
     * The receiver is BoxScope under the alias DemoPageFrameScope. It wraps containerContent in a
     * layer container with id "navTile04Demo".
     */
    val pageFrameContent: @Composable DemoPageFrameScope.() -> Unit = {
        LayerScope.Container(
            id = "navTile04Demo",
            content = containerContent,
        )
    }
}
