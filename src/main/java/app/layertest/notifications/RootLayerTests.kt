/*
 * A test page with three rows of buttons, for notifications, dialogs and option panels, each of
 * which asks the root component for a service and shows something after a 20 000 ms delay inside a
 * block started by launchOnMain. The three buttons in a row differ only in which steps run before
 * the delay: the service lookup, the building of the reactive chain, or only the final subscribe.
 * Every chain is passed through logOnEvents with the companion's tag, so its events show up in the
 * log under one name. The root component read during composition is the one state that all nine
 * click handlers share.
 */
package app.layertest.notifications

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import app.coroutines.launchOnMain
import app.demo4.DemoPageFrame
import app.dialog.createDialogService
import app.dialog.showMessage
import app.keyboard.Spacings.medium as spacedArrangement
import app.lane.TextComposables.StringText
import app.navigation.layer.LocalRootComponent
import app.notification.NotificationModel as NotificationModel2
import app.notification.notificationService
import optionpanel.OptionPanelActionItem
import optionpanel.OptionPanelModel
import optionpanel.OptionPanelRootPage
import optionpanel.findOptionPanel
import app.rx.extensions.logOnEvents
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.app.dev.layertest.LayerRootTestIntent
import kotlinx.coroutines.delay

interface RootLayerTests {
    companion object {
        /**
         * Builds a panel model with one root page, "idRoot", holding one action item, "id1_1";
         * only the title varies between the three option panel buttons, so their log output can be
         * told apart.
         */
        private fun buildRootPage(title: String): OptionPanelModel<String> = OptionPanelModel(
            page = OptionPanelRootPage(
                id = "idRoot",
                title = title,
                items = listOf(
                    OptionPanelActionItem(
                        id = "id1_1",
                        text = "Action 1.1"
                    )
                )
            )
        )

        /** The page as the portal calls it, with the route scope as receiver. */
        @JvmName("routeContent")
        @Composable
        fun RouteScope<MainRouterIntent, LayerRootTestIntent>.Content() = Content(this)

        // Each row has three variants that differ in how much of the call chain
        // is prepared before the 20 s delay and how much only after it.
        @Composable
        fun Content(
            ctx: RouteScope<MainRouterIntent, LayerRootTestIntent>,
        ) {
            // Read once per composition and captured by every click lambda below, so a handler
            // that fires 20 s later still uses this root, even if the page has been left or
            // recomposed in the meantime.
            val root = LocalRootComponent.current
            DemoPageFrame {
                // The tag joins the companion's tag and the current route name with a double
                // underscore, so a tag "T" and a route "R" give "T__R".
                Container(
                    tag = "${this@Companion.getTag()}__${ctx.location.routeName()}",
                ) {
                    Column(
                        verticalArrangement = spacedArrangement,
                    ) {
                        StringText("Root layer tests")
                        Row(
                            horizontalArrangement = spacedArrangement,
                        ) {
                            // Variant 1: the delay comes first, and the service lookup, the
                            // building of the chain and the subscribe all run after it.
                            ButtonComponents.TaggedButton(
                                text = "notification timeout 1",
                                tag = "but1_1",
                                onClick = {
                                    launchOnMain {
                                        // delay is a suspend call, so this only compiles because
                                        // launchOnMain's block is a suspend lambda; the 20 000 ms
                                        // wait does not block the click handler itself.
                                        delay(20000L)
                                        root.notificationService()
                                            .observe(NotificationModel2("Test Timeout 1", dismissible = true))
                                            .logOnEvents(this@Companion.getTag())
                                            .subscribe()
                                    }
                                }
                            )
                            // Variant 2: the service is looked up right after the click, and only
                            // observe and subscribe wait out the delay.
                            ButtonComponents.TaggedButton(
                                text = "notification timeout 2",
                                tag = "but1_2",
                                onClick = {
                                    launchOnMain {
                                        // ns is fixed at the time of the click, so the later
                                        // observe goes to this instance even if the root would
                                        // hand out a different one 20 s on.
                                        val ns = root.notificationService()
                                        delay(20000L)
                                        ns.observe(NotificationModel2("Test Timeout 2", dismissible = true))
                                            .logOnEvents(this@Companion.getTag())
                                            .subscribe()
                                    }
                                }
                            )
                            // Variant 3: the whole chain, observe plus logging, is built right
                            // away, and only the subscribe is put off.
                            ButtonComponents.TaggedButton(
                                text = "notification timeout 3",
                                tag = "but1_3",
                                onClick = {
                                    launchOnMain {
                                        // Here r holds the built but not yet subscribed chain;
                                        // what observe does before a subscriber arrives depends on
                                        // the notification service, so this case checks a request
                                        // that is prepared early and started late.
                                        val r = root.notificationService()
                                            .observe(NotificationModel2("Test Timeout 3", dismissible = true))
                                            .logOnEvents(this@Companion.getTag())
                                        delay(20000L)
                                        // subscribe is called without callbacks, so this page
                                        // ignores the results and errors, and logOnEvents is the
                                        // only place where they become visible.
                                        r.subscribe()
                                    }
                                }
                            )
                        }
                        // Same three-step pattern as the first row, but through a dialog service
                        // created for DialogLayer.Layer1 and a showMessage call.
                        Row(
                            horizontalArrangement = spacedArrangement,
                        ) {
                            ButtonComponents.TaggedButton(
                                text = "dialog timeout 1",
                                tag = "but2_1",
                                onClick = {
                                    launchOnMain {
                                        delay(20000L)
                                        // createDialogService runs here only after the delay, so
                                        // the dialog service is created against the root's state
                                        // at that later moment.
                                        root.createDialogService(DialogLayer.Layer1)
                                            .showMessage("Test-Dialog 1", "Lorem ipsum...")
                                            .logOnEvents(this@Companion.getTag())
                                            .subscribe()
                                    }
                                }
                            )
                            ButtonComponents.TaggedButton(
                                text = "dialog timeout 2",
                                tag = "but2_2",
                                onClick = {
                                    launchOnMain {
                                        // The dialog service is created at click time and then
                                        // kept for 20 s before showMessage is called on it.
                                        val ds = root.createDialogService(DialogLayer.Layer1)
                                        delay(20000L)
                                        ds.showMessage("Test-Dialog 2", "Lorem ipsum...")
                                            .logOnEvents(this@Companion.getTag())
                                            .subscribe()
                                    }
                                }
                            )
                            ButtonComponents.TaggedButton(
                                text = "dialog timeout 3",
                                tag = "but2_3",
                                onClick = {
                                    launchOnMain {
                                        // showMessage and logging are chained at click time; the
                                        // message is only requested from the service once r is
                                        // subscribed after the delay.
                                        val r = root.createDialogService(DialogLayer.Layer1)
                                            .showMessage("Test-Dialog 3", "Lorem ipsum...")
                                            .logOnEvents(this@Companion.getTag())
                                        delay(20000L)
                                        r.subscribe()
                                    }
                                }
                            )
                        }
                        // Same pattern again for the option panel, which is looked up through
                        // findOptionPanel instead of being created.
                        Row(
                            horizontalArrangement = spacedArrangement,
                        ) {
                            ButtonComponents.TaggedButton(
                                text = "option panel timeout 1",
                                tag = "but3_1",
                                onClick = {
                                    launchOnMain {
                                        delay(20000L)
                                        // findOptionPanel runs only after the delay, so it finds
                                        // whatever panel the root offers 20 s after the click.
                                        root.findOptionPanel()
                                            .show(buildRootPage("Title 1"))
                                            .logOnEvents(this@Companion.getTag())
                                            .subscribe()
                                    }
                                }
                            )
                            ButtonComponents.TaggedButton(
                                text = "option panel timeout 2",
                                tag = "but3_2",
                                onClick = {
                                    launchOnMain {
                                        // op is the panel found at click time; show is called on
                                        // it after the delay even if the panel the root would
                                        // return has changed by then.
                                        val op = root.findOptionPanel()
                                        delay(20000L)
                                        op.show(buildRootPage("Title 2"))
                                            .logOnEvents(this@Companion.getTag())
                                            .subscribe()
                                    }
                                }
                            )
                            ButtonComponents.TaggedButton(
                                text = "option panel timeout 3",
                                tag = "but3_3",
                                onClick = {
                                    launchOnMain {
                                        // The model from buildRootPage and the show chain are
                                        // built at once; only r.subscribe waits for the 20 s.
                                        val r = root.findOptionPanel()
                                            .show(buildRootPage("Title 3"))
                                            .logOnEvents(this@Companion.getTag())
                                        delay(20000L)
                                        r.subscribe()
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
