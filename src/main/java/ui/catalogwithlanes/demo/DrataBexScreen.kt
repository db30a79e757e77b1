/*
 * Renders the CatalogWithLanes template as a demo page with a fixed lane of three tiles and one
 * spacer, plus a homepage header. Content builds the item list, creates remembered state holders
 * inside DemoPageFrame for background, theme, preview, lane data and image-ratio mode, and passes
 * the holders themselves to CatalogWithLanes.Template. The template is tagged with the screen TAG
 * plus the current route URL.
 */
package ui.catalogwithlanes.demo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.compose.ui.templates.catalogWithLanes.CatalogWithLanes
import de.meldalio.android.compose.ui.templates.catalogWithLanes.Template
import de.meldalio.app.dev.uidesign.templates.catalogwithlanes.CatalogWithLanes01DemoIntent
import app.demo4.DemoPageFrame
import headerstyle.HeaderStyle
import homepage.Header
import app.function.HomepageHeader
import fenvelor.FenveLor
import resources.Drawables
import compose.router.RouteScope
import scroll.rememberPageScrollState
import stage.Stage
import tv.theme.AppTheme

/**
 * Demo screen for the CatalogWithLanes template.
 */
interface DrataBexScreen {

    companion object {

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, CatalogWithLanes01DemoIntent>) {
            // Created outside DemoPageFrame and handed to the template as its scroll state.
            val scrollState = rememberPageScrollState()

            // The list is rebuilt on every composition, but only the first build reaches the
            // template, because lanesData is remembered without keys. Clicking any tile starts a
            // DemoPortalIntent through the route's router.
            val items = listOf<FenveLor.Item<String>>(
                FenveLor.Tile(
                    id = 0,
                    onClick = { ctx.router.startIntent(DemoPortalIntent()) },
                    title = "Startseite",
                    iconRes = Drawables.home,
                    background = SolidColor(AppTheme.colors.highlight),
                ),
                FenveLor.Spacer("spacer1"),
                FenveLor.Tile(
                    id = 1,
                    onClick = { ctx.router.startIntent(DemoPortalIntent()) },
                    title = "Einstellungen",
                    iconRes = null,
                    background = SolidColor(AppTheme.colors.primary),
                ),
                FenveLor.Tile(
                    id = 2,
                    onClick = { ctx.router.startIntent(DemoPortalIntent()) },
                    title = "Demo-Portal",
                    iconRes = null,
                    background = Tiles.gradientBrush(AppTheme.colors.primary, Color(142, 0, 73)),
                ),
            )

            DemoPageFrame {

                // background and backgroundUrl are separate holders, and both start as
                // Background.None.
                val background = remember {
                    mutableStateOf<CatalogWithLanes.Background>(CatalogWithLanes.Background.None)
                }
                val backgroundUrl = remember {
                    mutableStateOf<CatalogWithLanes.Background>(CatalogWithLanes.Background.None)
                }
                val theme = remember { mutableStateOf(Stage.Style.Variant.Default) }
                val previewState = remember { mutableStateOf<Previews.State>(Previews.State.None) }
                // The second argument is the index of the first spacer. With the order Tile 0,
                // Spacer, Tile 1, Tile 2 it is 1, and a list with no spacer would pass -1.
                val lanesData = remember {
                    mutableStateOf(
                        CatalogWithLanes.Data(
                            FenveLor.Row.Items(
                                items,
                                items.indexOfFirst { it is FenveLor.Spacer },
                            )
                        )
                    )
                }

                // Starts as true and is passed as a holder, so the template reads the current
                // value on each recomposition.
                val singleImageRatioEqualMode = remember { mutableStateOf(true) }

                // The tag joins TAG and the URL with a double underscore, for example
                // "CatalogWithLanes01Demo__" followed by the URL. headerContent forwards the
                // template's enabled flag and focus callback to the homepage header.
                CatalogWithLanes.Template(
                    DrataBexScreen.TAG + "__" + ctx.location.url,
                    background,
                    backgroundUrl,
                    theme,
                    previewState,
                    lanesData,
                    singleImageRatioEqualMode = singleImageRatioEqualMode,
                    scrollState = scrollState,
                    headerContent = { headerContext ->
                        HomepageHeader.Header(
                            tag = "header",
                            enabled = headerContext.enabled,
                            style = HeaderStyle.create(3),
                            onFocus = headerContext.onFocus,
                        )
                    },
                )
            }
        }
    }
}
