/*
 * A test page that shows a column of tagged buttons, each of which hands a different navigation
 * intent to the route scope's history when clicked. The sealed interface has no members of its
 * own; its companion object holds the single composable, reachable as SubDeepRoutes.Content. Data
 * flows one way: the RouteScope passed in supplies the location id for the container and the
 * history that receives each intent, and nothing is read back from either.
 */
package app.compose.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import de.meldalio.android.compose.intents.BelviLiaIntent
import de.meldalio.android.compose.intents.GarbeLorSettingDestinations
import de.meldalio.android.compose.intents.GarbeLorSettingIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.routertest.RouterTestSub02Intent
import de.meldalio.app.dev.routertest.RouterTestSub03Intent
import de.meldalio.app.dev.routertest.RouterTestSubDeepIntent
import app.demo4.DemoPageFrame
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import app.keyboard.getSmall as columnArrangement

/**
 * Serves here only as a holder for the companion; nothing is declared on the interface itself.
 */
sealed interface SubDeepRoutes {
    companion object SubDeepScreen {
        /** Test page whose buttons each start a navigation intent on the route history. */
        @Composable fun Content(
            ctx: RouteScope<MainRouterIntent, RouterTestSubDeepIntent>
        ) {
            DemoPageFrame {
                // The id embeds the current location id, so a location with id "abc" yields
                // "SubDeep1__abc" and each location gets its own container id.
                LayerScope.Container(
                    id = "SubDeep1__${ctx.location.id}",
                ) {
                    // Spacing comes from the aliased getSmall import, and buttons line up at the
                    // start edge.
                    Column(
                        verticalArrangement = columnArrangement(),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Every tag on this page is distinct, so each button can be told apart by
                        // its tag alone.
                        StyleCatalog.TaggedButton(
                            tag = "sub_but_deep_02",
                            text = "Button Deep 02"
                        ) {
                            // The click only launches the intent; the call's result is not kept or
                            // awaited, so this page does not react to how the navigation turns
                            // out.
                            ctx.history.startIntentAsync(RouterTestSub02Intent())
                        }
                        StyleCatalog.TaggedButton(
                            tag = "sub_but_deep_03",
                            text = "Button Deep 03"
                        ) {
                            ctx.history.startIntentAsync(RouterTestSub03Intent())
                        }
                        StyleCatalog.TaggedButton(
                            tag = "sub_but_settings_user_lv1",
                            text = "Settings User Level 1"
                        ) {
                            // This button and the next build the same intent type and differ only
                            // in the destination value passed.
                            ctx.history.startIntentAsync(GarbeLorSettingIntent(GarbeLorSettingDestinations.Audio))
                        }
                        StyleCatalog.TaggedButton(
                            tag = "sub_but_settings_user_lv2",
                            text = "Settings User Level 2"
                        ) {
                            ctx.history.startIntentAsync(
                                GarbeLorSettingIntent(
                                    GarbeLorSettingDestinations.LanteNexComfortFeature
                                )
                            )
                        }
                        StyleCatalog.TaggedButton(
                            tag = "sub_but_belviLia_dynamic_lv1_view",
                            text = "Help&Contact Level 1 to View 1"
                        ) {
                            // Only the top-level id is set here; this button and the next differ
                            // solely in that id ("1" versus "0").
                            ctx.history.startIntentAsync(
                                BelviLiaIntent(
                                    topLevelId = "1",
                                    subLevelId = null
                                )
                            )
                        }
                        StyleCatalog.TaggedButton(
                            tag = "sub_but_belviLia_dynamic_lv1_submenu",
                            text = "Help&Contact Level 1 to Submenu 0"
                        ) {
                            ctx.history.startIntentAsync(
                                BelviLiaIntent(
                                    topLevelId = "0",
                                    subLevelId = null
                                )
                            )
                        }
                        StyleCatalog.TaggedButton(
                            tag = "sub_but_belviLia_dynamic_lv3_0_Focus",
                            text = "Help&Contact Level 1 1_3_Focus"
                        ) {
                            // This button and the next pass identical ids and differ only in the
                            // focus flag, which is set to true here.
                            ctx.history.startIntentAsync(
                                BelviLiaIntent(
                                    topLevelId = "1",
                                    subLevelId = "2",
                                    contentShouldHaveFocus = true
                                )
                            )
                        }
                        StyleCatalog.TaggedButton(
                            tag = "sub_but_belviLia_dynamic_lv3_0_NoFocus",
                            text = "Help&Contact Level 1 1_3_NoFocus"
                        ) {
                            // The focus argument is omitted, so the intent's own default for
                            // contentShouldHaveFocus applies.
                            ctx.history.startIntentAsync(
                                BelviLiaIntent(
                                    topLevelId = "1",
                                    subLevelId = "2",
                                )
                            )
                        }
                        StyleCatalog.TaggedButton(
                            tag = "sub_but_belviLia_dynamic_lv3_1",
                            text = "Help&Contact Licenses"
                        ) {
                            // The ids here are words rather than digits, so both id fields take
                            // free-form strings, not numeric indices.
                            ctx.history.startIntentAsync(
                                BelviLiaIntent(
                                    topLevelId = "librariesAndLicenses",
                                    subLevelId = "licenses"
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
