/*
 * Builds a demo page of Tiles.FlashingTile variants in Compose, held as three composable lambda
 * values on one object. demoPageContent places containerContent in a Container on the default
 * layer. containerContent stacks a heading and three rows of three tiles, each row and tile
 * separated by fixed spacers. Each tile varies which optional FlashingTile parameters it passes.
 * Only tile01 reacts to clicks, by showing an Info notification through the root component read
 * during composition.
 */
package app.demo.tiles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import app.notification.show
import app.notification.subscribe
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.lane.resourceUrl
import app.navigation.DrawableIds
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.demo4.StringKeys
import app.notification.NotificationModel as NotificationModel2
import app.notification.showNotification
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.ui.molecules.tile.FlashingTile
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.dev.uidesign.molecules.tiles.Tile03DemoIntent
import compose.router.RouteScope
import tv.theme.AppTheme
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width

/**
 * Members are vals holding lambdas rather than functions, so they can be handed over directly as
 * content parameters, as demoPageContent does with containerContent.
 */
internal object TileDemoContent {

    /**
     * The RouteScope receiver is not used in the body, which only calls
     * Tile02PreviewHost.render().
     */
    val registerItemContent: @Composable RouteScope<MainRouterIntent, Tile03DemoIntent>.() -> Unit = {
        Tile02PreviewHost.render()
    }

    /**
     * The ContainerScope receiver is unused. The Column aligns everything to the top-start, so
     * rows of unequal tile height stay top-aligned.
     */
    val containerContent: @Composable (ContainerScope.() -> Unit) = {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The style is the current LocalTextStyle value merged with
            // AppTheme.typography.style02, so the heading follows the theme style on top of
            // whatever ambient style is in effect.
            StringText(
                text = "M_Tile_Content",
                modifier = Modifier,
                style = LocalTextStyle.current.merge(AppTheme.typography.style02)
            )
            // Dp division keeps the unit: 48.dp / 2 gives a 24.dp gap between the heading and the
            // first row.
            Spacer(modifier = Modifier.height(48.dp / 2))
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Read during composition so the click callback can use it later
                val rootComponent = LocalRootComponent.current
                // tile01 is the only tile given a callback. On click it builds a notification
                // handle from the captured rootComponent, shows a model with text "Klick" and
                // NotificationType.Info, and calls subscribe() on the result of show.
                Tiles.FlashingTile(
                    id = "tile01",
                    subLine = "Bitte klicken",
                    headLine = "",
                    imageResId = DrawableIds.tileImage.resourceUrl(),
                    brandImageResId = DrawableIds.brandLogo,
                    callback = {
                        showNotification(
                            rootComponent = rootComponent
                        ).show(NotificationModel2("Klick", NotificationType.Info)).subscribe()
                    }
                )
                // 32.dp / 2 gives 16.dp. The same horizontal gap sits between every pair of tiles,
                // and the same value is used vertically between rows.
                Spacer(modifier = Modifier.width(32.dp / 2))
                Tiles.FlashingTile(
                    id = "tile02",
                    subLine = "The Big Bang Theory",
                    headLine = "",
                    imageResId = DrawableIds.tileImage.resourceUrl(),
                    brandImageResId = DrawableIds.brandLogo,
                    brandDescription = StringKeys.firstSampleImage.resourceUrl()
                )
                Spacer(modifier = Modifier.width(32.dp / 2))
                // tile03 passes progress as the Float 0.55f, while tile06 passes currentProgress
                // as the Int 100. These are two separate FlashingTile parameters with different
                // types.
                Tiles.FlashingTile(
                    id = "tile03",
                    subLine = "The Big Bang Theory",
                    headLine = "",
                    imageResId = DrawableIds.tileImage.resourceUrl(),
                    brandImageResId = DrawableIds.brandLogo,
                    brandDescription = StringKeys.secondSampleImage.resourceUrl(),
                    progress = 0.55f,
                )
            }
            Spacer(modifier = Modifier.height(32.dp / 2))
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // tile04 passes mediumImageResId without a mediumDescription and without a
                // subLine. tile05 passes the same icon together with a description, so the two
                // show the variant with and without it.
                Tiles.FlashingTile(
                    id = "tile04",
                    headLine = "",
                    imageResId = DrawableIds.tileImage.resourceUrl(),
                    brandImageResId = DrawableIds.brandLogo,
                    brandDescription = StringKeys.firstSampleImage.resourceUrl(),
                    mediumImageResId = DrawableIds.mediumIcon
                )
                Spacer(modifier = Modifier.width(32.dp / 2))
                Tiles.FlashingTile(
                    id = "tile05",
                    subLine = "The Big Bang Theory",
                    headLine = "",
                    imageResId = DrawableIds.tileImage.resourceUrl(),
                    brandImageResId = DrawableIds.brandLogo,
                    mediumImageResId = DrawableIds.mediumIcon,
                    mediumDescription = "Neue Staffel"
                )
                Spacer(modifier = Modifier.width(32.dp / 2))
                Tiles.FlashingTile(
                    id = "tile06",
                    headLine = "",
                    imageResId = DrawableIds.tileImage.resourceUrl(),
                    brandImageResId = DrawableIds.brandLogo,
                    currentProgress = 100
                )
            }
            Spacer(modifier = Modifier.height(32.dp / 2))
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // tile07 adds only locationIcon and tile08 adds only a dateTime string. Everything
                // else they leave out falls back to FlashingTile's defaults.
                Tiles.FlashingTile(
                    id = "tile07",
                    headLine = "",
                    imageResId = DrawableIds.tileImage.resourceUrl(),
                    brandImageResId = DrawableIds.brandLogo,
                    locationIcon = DrawableIds.locationIcon
                )
                Spacer(modifier = Modifier.width(32.dp / 2))
                Tiles.FlashingTile(
                    id = "tile08",
                    headLine = "",
                    imageResId = DrawableIds.tileImage.resourceUrl(),
                    brandImageResId = DrawableIds.brandLogo,
                    dateTime = "Do. 14.12"
                )
                Spacer(modifier = Modifier.width(32.dp / 2))
                // tile09 passes no imageResId at all, only the brand logo, so it shows the tile
                // without a main image.
                Tiles.FlashingTile(
                    id = "tile09",
                    headLine = "",
                    brandImageResId = DrawableIds.brandLogo
                )
            }
        }
    }

    /**
     * The BoxScope receiver is not used. The content is placed in a Container on
     * LayerScope.DEFAULT under the id "navTile03Demo", with containerContent passed as its content
     * lambda.
     */
    val demoPageContent: @Composable BoxScope.() -> Unit = {
        LayerScope.DEFAULT.Container(
            id = "navTile03Demo",
            content = containerContent
        )
    }
}
