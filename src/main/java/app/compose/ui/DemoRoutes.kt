/*
 * Builds a demo routing page from a row of two columns. The left column has three buttons that
 * start sub intents on the route scope's history, and the right column holds three Route entries
 * on the secondary navigation holder, each rendering the sub content composable for its intent
 * class. Each sub content shows a label and one to three buttons, and every one of those buttons
 * starts the same RouterTest02Intent. Screens holds the composables, and the companion exposes
 * that object as screens. Button tags link the parts: the second and third routes ask for focus on
 * left-column buttons by tag.
 */
package app.compose.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.lane.TextComposables.StringText as Text
import app.navigation.NavigationHolders
import app.navigation.layer.FocusInit
import app.navigation.layer.LayerScope
import compose.router.Route
import app.ui.button.TaggedButton
import compose.router.RouteScope
import app.ui.button.Button
import app.ui.button.StyleCatalog
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.app.dev.routertest.RouterTest02Intent
import de.meldalio.app.dev.routertest.RouterTestSub01Intent
import de.meldalio.app.dev.routertest.RouterTestSub02Intent
import de.meldalio.app.dev.routertest.RouterTestSub03Intent
import de.meldalio.app.dev.routertest.RouterTestSubIntent

interface DemoRoutes {

    object Screens {

        @Composable
        fun mainRouteContent(ctx: RouteScope<MainRouterIntent,RouterTestSubIntent>) {
            DemoPageFrame {
                LayerScope.Container("RoutingSubPage") {
                    Row {
                        Column(
                            verticalArrangement = Spacings.small,
                        ) {
                            Text("Sub routes")
                            // The FocusInit calls in the second and third Route look up the tags
                            // but2 and but3 as plain strings, so renaming either tag needs the
                            // matching focus string changed too. No focus call refers to but1.
                            StyleCatalog.TaggedButton(
                                tag = "but1",
                                text = "Sub page 1",
                                onClick = {
                                        ctx.history.startIntentAsync(
                                            RouterTestSub01Intent("Page01"),
                                            BaseIntentType.Replace
                                        )
                                }
                            )
                            StyleCatalog.TaggedButton(
                                tag = "but2",
                                text = "Sub page 2",
                                onClick = {
                                    ctx.history.startIntentAsync(
                                        RouterTestSub02Intent("Page02"),
                                        BaseIntentType.Replace
                                    )
                                }
                            )

                            StyleCatalog.TaggedButton(
                                tag = "but3",
                                text = "Sub page 3",
                                onClick = {
                                    ctx.history.startIntentAsync(
                                        RouterTestSub03Intent("Page03"),
                                        BaseIntentType.Replace
                                    )
                                }
                            )
                        }

                        // This is half of 64.dp, which leaves a 32.dp gap between the button
                        // column and the routed content.
                        Spacer(Modifier.width(64.dp / 2))
                        Column(
                            verticalArrangement = Arrangement.Top,
                        ) {
                            // Each Route is keyed by an intent class on
                            // NavigationHolders.secondaryHolder. It passes its typed scope, as it,
                            // to the matching sub content composable.
                            Route(NavigationHolders.secondaryHolder, RouterTestSub01Intent::class) {
                                sub01RouteContent(it)
                            }

                            Route(NavigationHolders.secondaryHolder, RouterTestSub02Intent::class) {
                                sub02RouteContent(it)
                                // Hand focus back to the button that opened this sub route
                                LayerScope.FocusInit { focus("but2") }
                            }

                            Route(NavigationHolders.secondaryHolder, RouterTestSub03Intent::class) {
                                sub03RouteContent(it)
                                // This follows the pattern of the route above and points focus at
                                // but3, the button that starts RouterTestSub03Intent.
                                LayerScope.FocusInit { focus("but3") }
                            }
                        }
                    }
                }
            }
        }

        @Composable
        fun sub01RouteContent(ctx: RouteScope<MainRouterIntent,RouterTestSub01Intent>) {
            Column(
                verticalArrangement = Spacings.small,
            ) {
                Text("Sub content 1")
                StyleCatalog.TaggedButton(
                    tag = "sub1_but1__" + ctx.location.id,
                    text = "Button 1",
                ){ ctx.history.startIntentAsync(RouterTest02Intent("Page02 entry")) }
            }
        }

        @Composable
        fun sub02RouteContent(ctx: RouteScope<MainRouterIntent,RouterTestSub02Intent>) {
            Column(
                verticalArrangement = Spacings.small,
            ) {
                Text("Sub content 2")
                StyleCatalog.TaggedButton(
                    tag = "sub2_but1__" + ctx.location.id,
                    text = "Button 1",
                ){ ctx.history.startIntentAsync(RouterTest02Intent("Page02 entry")) }
                StyleCatalog.TaggedButton(
                    tag = "sub2_but2__" + ctx.location.id,
                    text = "Button 2",
                ){ ctx.history.startIntentAsync(RouterTest02Intent("Page02 entry")) }
            }
        }

        @Composable
        fun sub03RouteContent(ctx: RouteScope<MainRouterIntent,RouterTestSub03Intent>) {
            Column(
                verticalArrangement = Spacings.small,
            ) {
                Text("Sub content 3")
                StyleCatalog.TaggedButton(
                    tag = "sub3_but1__" + ctx.location.id,
                    text = "Button 1",
                ){ ctx.history.startIntentAsync(RouterTest02Intent("Page02 entry")) }
                StyleCatalog.TaggedButton(
                    tag = "sub3_but2__" + ctx.location.id,
                    text = "Button 2",
                ){ ctx.history.startIntentAsync(RouterTest02Intent("Page02 entry")) }
                StyleCatalog.TaggedButton(
                    tag = "sub3_but3__" + ctx.location.id,
                    text = "Button 3",
                ){ ctx.history.startIntentAsync(RouterTest02Intent("Page02 entry")) }
            }
        }
    }

    companion object {
        /**
         * Callers can reach the composables as DemoRoutes.screens, which refers to the Screens
         * object itself.
         */
        val screens = Screens
    }
}
