/*
 * Renders a demo page of list item pills in two columns: FlashingPill on the left and
 * FlashingPillAlt on the right. Each column shows the same four cases: short or long text, each
 * with and without an icon. All eight pills share one click handler, which shows an Info
 * notification reading "Klick" on the root component's notification layer. The page is wrapped in
 * DemoPageFrame and a LayerScope.Container whose tag joins TAG from ListItemDemoTag with the route
 * location id. Content needs a RouteScope typed to MainRouterIntent and ListItem02DemoIntent.
 */
package app.demo.listitem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.navigation.DrawableIds
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.notification.NotificationModel as NotificationModel2
import app.notification.show
import app.notification.notificationLayer
import app.recordinglist.FlashingPill
import app.recordinglist.FlashingPillAlt
import app.recordinglist.Singletons
import app.recordinglist.instance
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.app.dev.uidesign.molecules.listitem.ListItem02DemoIntent
import tv.theme.AppTheme

/**
 * Has no members of its own; its companion object, ListItemDemoScreen, holds the composable and is
 * the receiver of the TAG extension property.
 */
interface ListItemDemoScreens {
    companion object ListItemDemoScreen {
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, ListItem02DemoIntent>) {
            // Read during composition; the click lambda captures this value, so clicks go to the
            // root component that was current when the page was composed.
            val rootComponent = LocalRootComponent.current

            // A single handler is passed to every pill, so all of them react the same way. Each
            // click builds a new notification model and calls start() on the result of show.
            val onPillClick: () -> Unit = {
                rootComponent.notificationLayer().show(
                    NotificationModel2(
                        message = "Klick",
                        notificationType = NotificationType.Info
                    )
                ).start()
            }

            DemoPageFrame {
                // The tag is TAG, two underscores, then the location id, for example
                // "ListItem02Demo__" followed by the id. Locations with different ids therefore
                // get different container tags.
                LayerScope.Container(
                    tag = TAG + "__" + ctx.location.id
                ) {
                    // The heading typography is merged into the current LocalTextStyle rather than
                    // replacing it.
                    StringText(
                        text = "M_ListItem_Pill(_Option)",
                        modifier = Modifier,
                        style = LocalTextStyle.current.merge(AppTheme.typography.heading)
                    )
                    // 240.dp / 2 gives 120 dp of top padding, and 96.dp / 2 gives 48 dp between
                    // the two columns.
                    Row(
                        modifier = Modifier.padding(top = 240.dp / 2),
                        horizontalArrangement = Arrangement.spacedBy(96.dp / 2)
                    ) {
                        // Items in this column are spaced 48 dp apart (96.dp / 2), the same as the
                        // gap between columns.
                        Column(
                            verticalArrangement = Arrangement.spacedBy(96.dp / 2)
                        ) {
                            StringText(
                                text = "M_ListItem_Pill",
                                style = LocalTextStyle.current.merge(AppTheme.typography.subheading)
                            )
                            // Ids follow the pattern item<column>_<row>. Pills 2 and 4 pass
                            // DrawableIds.sampleIcon as value, and pills 3 and 4 use the longer
                            // text, so each mix of text length and icon appears once.
                            Singletons.instance.FlashingPill(
                                id = "item1_1",
                                text = "Maecenas aliquam",
                                onClick = onPillClick
                            )
                            Singletons.instance.FlashingPill(
                                id = "item1_2",
                                text = "Maecenas aliquam",
                                value = DrawableIds.sampleIcon,
                                onClick = onPillClick
                            )
                            Singletons.instance.FlashingPill(
                                id = "item1_3",
                                text = "Die Abenteuer von Tim und Struppi",
                                onClick = onPillClick
                            )
                            Singletons.instance.FlashingPill(
                                id = "item1_4",
                                text = "Die Abenteuer von Tim und Struppi",
                                value = DrawableIds.sampleIcon,
                                onClick = onPillClick
                            )
                        }
                        // Shows the same four text and icon cases as the first column, with ids
                        // item2_1 to item2_4.
                        Column(
                            verticalArrangement = Arrangement.spacedBy(96.dp / 2)
                        ) {
                            StringText(
                                text = "M_ListItem_Pill_Option",
                                style = LocalTextStyle.current.merge(AppTheme.typography.subheading)
                            )
                            // Calls FlashingPillAlt with the same arguments as the matching
                            // FlashingPill, so the two columns line up row by row.
                            Singletons.instance.FlashingPillAlt(
                                id = "item2_1",
                                text = "Maecenas aliquam",
                                onClick = onPillClick
                            )
                            Singletons.instance.FlashingPillAlt(
                                id = "item2_2",
                                text = "Maecenas aliquam",
                                value = DrawableIds.sampleIcon,
                                onClick = onPillClick
                            )
                            Singletons.instance.FlashingPillAlt(
                                id = "item2_3",
                                text = "Die Abenteuer von Tim und Struppi",
                                onClick = onPillClick
                            )
                            Singletons.instance.FlashingPillAlt(
                                id = "item2_4",
                                text = "Die Abenteuer von Tim und Struppi",
                                value = DrawableIds.sampleIcon,
                                onClick = onPillClick
                            )
                        }
                    }
                }
            }
        }
    }
}
