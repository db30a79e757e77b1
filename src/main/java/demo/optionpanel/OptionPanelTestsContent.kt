/*
 * Builds a demo page for the option panel: a fixed, nested menu model, a button that subscribes to
 * the panel's events for that model, and an on-screen log of what arrives. The model and the log
 * lines are remembered once and shared by three paths. A one-second ticker rewrites the root title
 * and one nested item's text. The button's handler logs every event and flips checkable items on
 * OK. The log renderer draws the collected lines at the bottom of the frame.
 */
package demo.optionpanel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.runtime.subscriptionEffect as SubscriptionEffect
import app.demo4.DemoPageFrame
import app.keyboard.Spacings.itemSpacing as itemArrangement
import app.lane.ConsoleLog
import app.lane.TextComposables.StringText as Text
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import optionpanel.CheckableItem
import optionpanel.OptionPanelActionItem
import optionpanel.OptionPanelCheckableItem
import optionpanel.CheckableItem2 as OptionPanelCheckableItem2
import optionpanel.OptionPanelListItem
import optionpanel.OptionPanelMessageOK
import optionpanel.OptionPanelModel
import optionpanel.OptionPanelRootPage
import optionpanel.OptionPanelSeparatorItem
import optionpanel.deselectGroupMembers
import optionpanel.findContainer
import optionpanel.findOptionPanel
import de.meldalio.app.dev.layertest.LayerOptionPanelTestIntent
import io.reactivex.rxjava3.core.Observable
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Serves only as a namespace: the interface declares no members of its own, and callers reach the
 * page through its companion as OptionPanelTestsContent.Content.
 */
interface OptionPanelTestsContent {

    /**
     * The companion is named TestPageContent because the TAG extension property is declared on it,
     * and the container tag below reads TestPageContent.TAG.
     */
    companion object TestPageContent {
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, LayerOptionPanelTestIntent>) {
            // Read from the composition local here, outside the click lambda, because composition
            // locals can only be read during composition and not later inside onClick.
            val rootComponent = LocalRootComponent.current
            // Remembered so that recompositions keep the same LogLines instance that the click
            // handler writes to and the renderer reads from.
            val logLines = remember { ConsoleLog.LogLines() }
            // Built once inside remember, so the ticker and the click handler mutate the same tree
            // across recompositions. The root holds the list "id1" with five children, a
            // separator, checkables "id2" (checked) and "id3" (unchecked), and the list "id4".
            // Inside "id4" is the group "id4_13": four checkables that share group "group4_13",
            // and only "id4_13_2" starts checked.
            val model = remember {
                OptionPanelModel(
                    OptionPanelRootPage(
                        id = "idRoot",
                        title = "Title",
                        text2 = "Text2",
                        text5 = "Aktuelle Einstellung:",
                        items = listOf(
                            OptionPanelListItem(
                                id = "id1",
                                text = "Subtitle 1",
                                items = listOf(
                                    OptionPanelListItem(
                                        id = "id1_1",
                                        text = "Subtitle 1.1",
                                        items = emptyList(),
                                    ),
                                    OptionPanelListItem(
                                        id = "id1_2",
                                        text = "Subtitle 1.2",
                                        drawableResId = 13,
                                        items = emptyList(),
                                    ),
                                    OptionPanelActionItem(
                                        id = "id1_3",
                                        text = "Action 1.3",
                                        drawableResId = 14
                                    ),
                                    OptionPanelCheckableItem2(
                                        id = "id1_4",
                                        text = "Action 1.4",
                                        title = "HD-Qualität",
                                        checked = true,
                                        testData = "TestData"
                                    ),
                                    OptionPanelListItem(
                                        id = "id1_5",
                                        text = "Subtitle 1.5",
                                        items = emptyList(),
                                    )
                                )

                            ),
                            OptionPanelSeparatorItem(),
                            OptionPanelCheckableItem(
                                id = "id2",
                                text = "Action 2",
                                helpText = "Action id2",
                                checked = true
                            ),
                            OptionPanelCheckableItem(
                                id = "id3",
                                text = "Action 3",
                                checked = false
                            ),
                            OptionPanelListItem(
                                "id4",
                                4,
                                "Subtitle 4",
                                items = listOf(
                                    OptionPanelListItem(
                                        id = "id4_1",
                                        text = "Subtitle 4.1",
                                        items = emptyList()
                                    ),
                                    OptionPanelListItem(
                                        id = "id4_2",
                                        text = "Subtitle 4.2",
                                        items = emptyList()
                                    ),
                                    OptionPanelActionItem(
                                        id = "id4_3",
                                        text = "Action 4.3"
                                    ),
                                    OptionPanelActionItem(
                                        id = "id4_4",
                                        text = "Action 4.4"
                                    ),
                                    OptionPanelActionItem(
                                        id = "id4_5",
                                        text = "Action 4.5"
                                    ),
                                    OptionPanelActionItem(
                                        id = "id4_6",
                                        text = "Action 4.6"
                                    ),
                                    OptionPanelActionItem(
                                        id = "id4_7",
                                        text = "Action 4.7"
                                    ),
                                    OptionPanelActionItem(
                                        id = "id7_8",
                                        text = "Action 4.8"
                                    ),
                                    OptionPanelActionItem(
                                        id = "id4_9",
                                        text = "Action 4.9"
                                    ),
                                    OptionPanelActionItem(
                                        id = "id4_10",
                                        text = "Action 4.10",
                                        finish = true
                                    ),
                                    OptionPanelActionItem(
                                        id = "id4_11",
                                        text = "Action 4.11",
                                        reinit = true
                                    ),
                                    OptionPanelListItem(
                                        id = "id4_12",
                                        text = "Subtitle 4.12",
                                        items = listOf(
                                            OptionPanelActionItem(
                                                id = "id4_12_1",
                                                text = "Action 4.12.1"
                                            ),
                                            OptionPanelActionItem(
                                                id = "id4_12_2",
                                                text = "Action 4.12.2"
                                            )
                                        )
                                    ),
                                    OptionPanelListItem(
                                        id = "id4_13",
                                        text = "Group 4.13",
                                        items = listOf(
                                            OptionPanelCheckableItem(
                                                id = "id4_13_1",
                                                text = "Group 4.13.1",
                                                checked = false,
                                                group = "group4_13"
                                            ),
                                            OptionPanelCheckableItem(
                                                id = "id4_13_2",
                                                text = "Group 4.13.1",
                                                checked = true,
                                                group = "group4_13"
                                            ),
                                            OptionPanelCheckableItem(
                                                id = "id4_13_3",
                                                text = "Group 4.13.3",
                                                checked = false,
                                                group = "group4_13"
                                            ),
                                            OptionPanelCheckableItem(
                                                id = "id4_13_4",
                                                text = "Group 4.13.4",
                                                checked = false,
                                                group = "group4_13"
                                            )
                                        )
                                    ),
                                    OptionPanelActionItem(
                                        id = "id4_14",
                                        text = "Action 4.14"
                                    ),
                                    OptionPanelActionItem(
                                        id = "id4_15",
                                        text = "Action 4.15"
                                    )
                                )
                            )
                        )
                    )
                )
            }
            // The effect wraps an Observable rather than a one-off action, so the ticker below
            // keeps running for as long as the effect keeps its subscription.
            SubscriptionEffect(Unit) {
                // interval waits one full period before its first tick, so the first rewrite comes
                // about one second after the subscription starts, and then once per second.
                Observable.interval(1000, TimeUnit.MILLISECONDS)
                    .doOnNext {
                        // Date().time is epoch milliseconds, so both texts change every tick. The
                        // cast expects the first root item to be the list "id1", whose items[1] is
                        // "id1_2" ("Subtitle 1.2"). Reordering the root items or the children of
                        // "id1" changes which item is rewritten, or makes the cast fail.
                        model.root.title = "Time: ${Date().time}"
                        (model.root.items[0] as OptionPanelListItem<String>).items[1].text =
                            "Time: ${Date().time}"
                    }
            }

            // DemoPageFrame's content lambda hosts both the container and the log renderer. The
            // renderer's align call below is the two-axis Box form, so the log is placed inside
            // the frame's box rather than in the column flow.
            DemoPageFrame {
                // The tag joins the constant TAG and the route location id, so a location id of
                // "abc" gives "OptionPanelTests__abc". onLeave clears focus when the container is
                // left.
                LayerScope.DEFAULT.Container(
                    tag = TestPageContent.TAG + "__" + ctx.location.id,
                    onLeave = { focus -> focus.clearFocus() },
                ) {
                    // itemArrangement is the shared item spacing, imported under an alias, and it
                    // is used for both the column and the button row.
                    Column(
                        verticalArrangement = itemArrangement,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Text here is the app's StringText, imported under an alias, not the
                        // Compose material Text.
                        Text("Layer Option Panel tests")
                        Row(
                            horizontalArrangement = itemArrangement,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Each click calls findOptionPanel on the root component, asks for an
                            // event stream for the remembered model, and subscribes to it. No
                            // disposable is kept, so every click starts a separate subscription on
                            // the same model.
                            ButtonComponents.TaggedButton(
                                tag = "but1_1",
                                text = "Button 1.1 (panel)",
                                onClick = {
                                    rootComponent.findOptionPanel()
                                        .events(model)
                                        .doOnNext { event ->
                                            logLines.addLine("Message: $event")
                                            // Every event is logged first. Only
                                            // OptionPanelMessageOK gets further handling, and any
                                            // other event type stops after the log line.
                                            when (event) {
                                                is OptionPanelMessageOK<*> -> {
                                                    // Only items that are CheckableItem are toggled.
                                                    // Action and list items skip the toggle but still
                                                    // reach the container log below.
                                                    when (val item = event.item) {
                                                        is CheckableItem -> {
                                                            // The flip is made on the shared model item itself,
                                                            // so later events and the ticker see the new value.
                                                            // For example, OK on "id4_13_3" turns its false into
                                                            // true.
                                                            item.isChecked = !item.isChecked

                                                            // Called after the flip, so deselectGroupMembers
                                                            // receives the item with its new checked value
                                                            // rather than the old one.
                                                            model.root.deselectGroupMembers(item)
                                                        }
                                                    }
                                                    // This runs for every OK message, checkable or not.
                                                    // Because it comes after the toggle, the logged
                                                    // container already reflects any change made above.
                                                    logLines.addLine(
                                                        "List: ${
                                                            model.root.findContainer(
                                                                event.item
                                                            )
                                                        }"
                                                    )

                                                }
                                            }
                                        }
                                        .subscribe()
                                }
                            )
                        }
                    }
                }
                // The height is 600.dp / 2, that is 300.dp, and fillMaxWidth stretches the log
                // across the bottom edge of the frame.
                ConsoleLog.Renderer(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .fillMaxWidth()
                        .height(600.dp / 2),
                    lines = logLines,
                )
            }
        }
    }
}
