/*
 * Builds a Compose demo page whose buttons open dialogs through dialog services taken from the
 * root component, so that stacking, layering and disposal can be tried by hand. Every button
 * handler creates a service for a DialogLayer, calls show or showMessage with a dialog composable
 * and a model, and subscribes to the returned stream. Each emitted result is appended to a shared
 * log, and that log is rendered at the bottom of the page. Two remembered indices carry the last
 * chosen option list entries from one dialog opening to the next, and one remembered signal source
 * can cut short the timed title updates of button 1.1.
 */
package app.layertest.notifications

import app.compose.runtime.signalFlow as rememberActionSignals
import app.dialog.ConfirmMessage as ButtonClickedResult
import app.dialog.CancelMessage as CancelResult
import app.dialog.DialogButton
import app.dialog.createDialogService
import app.dialog.showMessage
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.layertest.notifications.dialog.Container
import app.lane.ConsoleLog
import app.lane.TextComposables.StringText as Text
import app.list.ListSelection
import app.login.LoginDialog
import app.login.LoginViewModel
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.LayerScope as Root
import app.overlay.CenteredDialog
import app.overlay.InfoDialog
import app.overlay.OptionListDialog
import app.overlay.OptionListModel
import app.overlay.OptionSelectedResult
import app.overlay.OverlayDialogModel2
import app.overlay.OverlayModel
import app.ui.R
import app.ui.button.PromotionButton
import app.ui.button.StyleCatalog
import app.ui.button.buttonHeight
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.app.dev.layertest.LayerDialogTestIntent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.reactivex.rxjava3.core.Observable
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Demo screen for testing layered dialog stacking.
 *
 * Buttons 1.x (Layer1 dialogs):
 * - 1.1: Opens a Layer1 dialog and updates its text over time until the signal fires.
 * - 1.2: Opens two Layer1 dialogs (stacked).
 */
interface LayerDialogDemo {

    /**
     * Holds the page composables; the interface declares no members of its own, so callers reach
     * the page through this named companion.
     */
    companion object DemoContent {
        /** The page as the portal calls it, with the route scope as receiver. */
        @JvmName("routeContent")
        @Composable
        fun RouteScope<MainRouterIntent, LayerDialogTestIntent>.Content() = Content(this)

        /**
         * Lays out four rows of buttons above a log panel. No dialog is opened during composition;
         * every dialog call happens inside an onClick lambda, and those lambdas capture the
         * remembered state declared at the top of this function.
         */
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, LayerDialogTestIntent>) {

            // Remembered so the same log object survives recomposition; every handler below writes
            // into it, and ConsoleLog.Content at the end displays it.
            val log = remember {
                ConsoleLog.LogLines()
            }

            // Start selection for the B4.2 option list; it begins at 1 and is overwritten only
            // when that dialog emits an OptionSelectedResult.
            var first by remember {
                mutableStateOf(1)
            }


            // Start selection for the B4.3 list, beginning at 4; it is kept apart from first so
            // the two lists remember their choices independently.
            var second by remember {
                mutableStateOf(4)
            }

            // Read once per composition from the composition local; every handler uses it to
            // create a fresh dialog service on each click.
            val rootComponent = LocalRootComponent.current
            // Only consumed by takeUntil in button 1.1, where any emission ends the remaining
            // timed title updates.
            val signals = rememberActionSignals()

            // Wraps the page in the shared demo frame; the dialogs themselves are shown by the
            // services, not placed inside this tree.
            DemoPageFrame {
                // The container key joins the screen key and the current intent id with "__", so
                // pages opened by different intents get different keys. The focus action clears
                // focus on the value it is handed.
                Root.Container(
                    LayerDialogDemo.screenKey() + "__" + ctx.intent.id,
                    focusAction = { it.clearFocus() },
                ) {
                    // Stacks the button rows and the log panel with large spacing between them.
                    Column(verticalArrangement = Spacings.large) {
                        Text("Layer Dialog tests")

                        // First row: dialogs that all go to Layer1, testing how several dialogs on
                        // one layer stack and how disposal affects them.
                        Row(horizontalArrangement = Spacings.large) {
                            // Opens one centered dialog and then mutates its model from a timer,
                            // to show whether an open dialog reflects later changes to the model
                            // instance it was given.
                            StyleCatalog.PromotionButton(
                                key = "but1_1",
                                label = "Button 1.1 (1 dialog)",
                                onClick = {
                                    val service = rootComponent.createDialogService(DialogLayer.Layer1)
                                    val title = OverlayDialogModel2(
                                        title = "Title",
                                        message = "Message"
                                    )
                                    val subscription = service.show({ CenteredDialog(it) }, title)
                                        .doOnNext {
                                            // Logs each result the dialog stream emits; the
                                            // returned Disposable is kept as subscription so the
                                            // timer chain below can dispose it.
                                            log.addLine("Message1.1: $it")
                                        }.subscribe()

                                    // Update the open dialog once per second, at most four times
                                    Observable.interval(1_000, TimeUnit.MILLISECONDS)
                                        .take(4)
                                        .takeUntil(signals)
                                        .doOnNext {
                                            // Mutates the same model object that was passed to
                                            // show, not a copy. With interval(1000 ms) and
                                            // take(4), this runs at about 1 s, 2 s, 3 s and 4 s
                                            // after the click, unless signals emits first.
                                            title.title = "Time: ${Date()}"
                                        }.doOnDispose {
                                            // Ties disposal of the dialog's result subscription to
                                            // disposal of this interval chain, so both are torn
                                            // down together.
                                            subscription.dispose()
                                        }.subscribe()
                                },
                            )
                            // Creates two separate services on the same layer and shows one dialog
                            // from each right after the other, cs before bs, to test two dialogs
                            // stacked on Layer1.
                            StyleCatalog.PromotionButton(
                                key = "but1_2",
                                label = "Button 1.2 (2 dialogs)",
                                onClick = {
                                    val cs =
                                        OverlayDialogModel2("Title Model1!", "")
                                    val bs =
                                        OverlayDialogModel2("Title Model2!", "")

                                    val ds1 = rootComponent.createDialogService(DialogLayer.Layer1)
                                    ds1.show({ CenteredDialog(it) }, cs).doOnNext {
                                        // The suffixes _1 and _2 in the log text tell apart which
                                        // of the two stacked dialogs produced a result.
                                        log.addLine("Message1.2_1: $it")
                                    }.subscribe()

                                    val ds2 = rootComponent.createDialogService(DialogLayer.Layer1)
                                    ds2.show({ CenteredDialog(it) }, bs).doOnNext {
                                        // Logged independently of the first dialog, so closing one
                                        // of them leaves the other's logging in place.
                                        log.addLine("Message1.2_2: $it")
                                    }.subscribe()
                                },
                            )
                            // Shows three Layer1 dialogs in a row and keeps only the second's
                            // Disposable, so one dialog in the middle of the stack can be disposed
                            // while the other two remain subscribed.
                            StyleCatalog.PromotionButton(
                                key = "but1_3",
                                label = "Button 1.3 (3 dialogs with dispose)",
                                onClick = {
                                    rootComponent.createDialogService(DialogLayer.Layer1)
                                        .show({ CenteredDialog(it) }, OverlayDialogModel2("Title Model1!", ""))
                                        .doOnNext {
                                            // The first and third subscriptions are not stored, so
                                            // nothing in this handler disposes them.
                                            log.addLine("Message1.3_1: $it")
                                        }.subscribe()

                                    val secondDialog = rootComponent.createDialogService(DialogLayer.Layer1)
                                        .show({ CenteredDialog(it) }, OverlayDialogModel2("Title Model2!", ""))
                                        .doOnNext {
                                            // secondDialog holds the Disposable returned by
                                            // subscribe, not the dialog or its model.
                                            log.addLine("Message1.3_2: $it")
                                        }.subscribe()

                                    // Close the second dialog again after one second
                                    Observable.timer(1, TimeUnit.SECONDS).doOnNext {
                                        // Runs once, one second after the click; only the second
                                        // dialog's result subscription is disposed, while the
                                        // first and third keep logging.
                                        secondDialog.dispose()
                                    }.subscribe()

                                    rootComponent.createDialogService(DialogLayer.Layer1)
                                        .show({ CenteredDialog(it) }, OverlayDialogModel2("Title Model3!", ""))
                                        .doOnNext {
                                            // Shown after the timer has been started but before it
                                            // fires, so it is already on top of the second dialog
                                            // when that one is disposed.
                                            log.addLine("Message1.3_3: $it")
                                        }.subscribe()
                                },
                            )

                        }

                        // Second row: a dialog spread across two layers, and the stock message
                        // helper.
                        Row(horizontalArrangement = Spacings.large) {
                            // Puts the first dialog on Layer1 and the second on Layer2, unlike
                            // 1.2, where both go to Layer1, so the two buttons compare stacking
                            // within a layer and across layers.
                            StyleCatalog.PromotionButton(
                                key = "but2_1",
                                label = "Button 2.1 (2 dialogs)",
                                onClick = {
                                    rootComponent.createDialogService(DialogLayer.Layer1)
                                        .show({ CenteredDialog(it) }, OverlayDialogModel2("Title Model1!", ""))
                                        .doOnNext {
                                            // The log prefix 2.1_1 marks the Layer1 dialog.
                                            log.addLine("Message2.1_1: $it")
                                        }.subscribe()

                                    rootComponent.createDialogService(DialogLayer.Layer2)
                                        .show({ CenteredDialog(it) }, OverlayDialogModel2("Title Model2!", ""))
                                        .doOnNext {
                                            // The log prefix 2.1_2 marks the Layer2 dialog.
                                            log.addLine("Message2.1_2: $it")
                                        }.subscribe()
                                },
                            )
                            // Uses the showMessage extension, which takes only a title and a
                            // message, instead of passing a composable and a model.
                            StyleCatalog.PromotionButton(
                                key = "but2_2",
                                label = "Button 2.2 (standard)",
                                onClick = {
                                    rootComponent.createDialogService(DialogLayer.Layer1)
                                        .showMessage("Title", "Standard Message")
                                        .doOnNext {
                                            // Logs whatever result the standard message dialog
                                            // emits, in the same way as the custom dialogs do.
                                            log.addLine("Message2.2: $it")
                                        }.subscribe()
                                },
                            )
                        }

                        // Third row: centered dialog variants with different amounts of content,
                        // plus an info dialog.
                        Row(horizontalArrangement = Spacings.large) {
                            // Fills every model field: a long title, a two-paragraph message, an
                            // icon, a close label and five buttons. Three buttons map to
                            // ButtonClickedResult and two to CancelResult, and only the first is
                            // marked primary.
                            StyleCatalog.PromotionButton(
                                key = "but3_1",
                                label = "B3.1 Centered Full",
                                onClick = {
                                    val service = rootComponent.createDialogService(DialogLayer.Layer1)
                                    val buttons = listOf(
                                        DialogButton("Lorem_ipsum", "Lorem Ipsum", ButtonClickedResult::class, primary = true),
                                        DialogButton("Minion_ipsum", "Minion Ipsum", ButtonClickedResult::class),
                                        DialogButton("Blumenkohl", "Blumenkohl", ButtonClickedResult::class),
                                        DialogButton("cancel", "Abbrechen", CancelResult::class),
                                        DialogButton("cancel2", "Ganz Abbrechen", CancelResult::class),
                                    )
                                    service.show(
                                        { CenteredDialog(it) },
                                        OverlayDialogModel2(
                                            "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Aliquam sed turpis a arcu hendrerit tempus.",
                                            "Minions ipsum elit bananaaaa enim nisi labore. Cillum tatata bala tu po kass magna chasy. Aaaaaah hana dul sae nostrud sed minim jeje aute. Tatata bala tu chasy para t\u00fa baboiii aliquip po kass velit enim duis minim. Jiji tatata bala tu bananaaaa veniam ad tatata bala tu qui daa gelatooo laboris. Baboiii veniam et para t\u00fa bananaaaa. Belloo! jeje irure consequat veniam jiji aliqua aliquip jiji.\n\nOfficia poulet tikka masala jiji quis nisi wiiiii pepete. Irure butt tulaliloo para t\u00fa et. Aliquip para t\u00fa aute dolore chasy me want bananaaa! Chasy belloo! Quis eiusmod. Incididunt dolor poopayee enim enim potatoooo daa adipisicing underweaaar tempor duis. Eiusmod velit poopayee consequat ut. La bodaaa eiusmod aliqua aute me want bananaaa! Hana dul sae esse et qui potatoooo.",
                                            R.drawable.dialog_icon,
                                            "Schlie\u00dfen",
                                            buttons
                                        )
                                    ).doOnNext {
                                        // The logged value shows which result type the dialog
                                        // produced for the button that was pressed.
                                        log.addLine("Message3.1: $it")
                                    }.subscribe()
                                },
                            )
                            // Passes just a title, a message and an empty button list, leaving
                            // every other model field at its default, as the smallest contrast to
                            // 3.1.
                            StyleCatalog.PromotionButton(
                                key = "but3_2",
                                label = "B3.2 Centered Min",
                                onClick = {
                                    rootComponent.createDialogService(DialogLayer.Layer1).show(
                                        { CenteredDialog(it) },
                                        OverlayDialogModel2(
                                            "Lorem ipsum dolor",
                                            "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Aliquam sed turpis a arcu hendrerit tempus. Etiam elementum ultrices mauris, a bibendum dolor imperdiet id. Donec sed ipsum et quam tempus malesuada. Suspendisse rutrum leo ipsum, ut euismod lacus volutpat vel. Nam quis quam magna.",
                                            buttons = emptyList()
                                        )
                                    ).doOnNext {
                                        // Logs the result of the minimal dialog, which has no
                                        // buttons of its own.
                                        log.addLine("Message3.2: $it")
                                    }.subscribe()
                                },
                            )
                            // Same message as 3.2, but with an icon, a close label and a single
                            // primary button.
                            StyleCatalog.PromotionButton(
                                key = "but3_4",
                                label = "B3.4 Centered Icon",
                                onClick = {
                                    val service = rootComponent.createDialogService(DialogLayer.Layer1)
                                    val buttons = listOf(
                                        DialogButton("Lorem_ipsum", "Lorem Ipsum", ButtonClickedResult::class, primary = true)
                                    )
                                    service.show(
                                        { CenteredDialog(it) },
                                        OverlayDialogModel2(
                                            "Lorem ipsum dolor",
                                            "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Aliquam sed turpis a arcu hendrerit tempus. Etiam elementum ultrices mauris, a bibendum dolor imperdiet id. Donec sed ipsum et quam tempus malesuada. Suspendisse rutrum leo ipsum, ut euismod lacus volutpat vel. Nam quis quam magna.",
                                            R.drawable.dialog_icon,
                                            "Schlie\u00dfen",
                                            buttons
                                        )
                                    ).doOnNext {
                                        // Logs the result of the icon variant.
                                        log.addLine("Message3.4: $it")
                                    }.subscribe()
                                },
                            )
                            // Uses InfoDialog with an OverlayModel instead of CenteredDialog with
                            // OverlayDialogModel2; no button list is passed, only a title, a
                            // message, an icon and a close label.
                            StyleCatalog.PromotionButton(
                                key = "but3_5",
                                label = "B3.5 Info",
                                onClick = {
                                    rootComponent.createDialogService(DialogLayer.Layer1).show(
                                        { InfoDialog(it) },
                                        OverlayModel(
                                            "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Aliquam sed turpis a arcu hendrerit tempus.",
                                            "Minions ipsum elit bananaaaa enim nisi labore. Cillum tatata bala tu po kass magna chasy. Aaaaaah hana dul sae nostrud sed minim jeje aute. Tatata bala tu chasy para t\u00fa baboiii aliquip po kass velit enim duis minim. Jiji tatata bala tu bananaaaa veniam ad tatata bala tu qui daa gelatooo laboris. Baboiii veniam et para t\u00fa bananaaaa. Belloo! jeje irure consequat veniam jiji aliqua aliquip jiji.\n\nOfficia poulet tikka masala jiji quis nisi wiiiii pepete. Irure butt tulaliloo para t\u00fa et. Aliquip para t\u00fa aute dolore chasy me want bananaaa! Chasy belloo! Quis eiusmod. Incididunt dolor poopayee enim enim potatoooo daa adipisicing underweaaar tempor duis. Eiusmod velit poopayee consequat ut. La bodaaa eiusmod aliqua aute me want bananaaa! Hana dul sae esse et qui potatoooo.\nMinions ipsum elit bananaaaa enim nisi labore. Cillum tatata bala tu po kass magna chasy. Aaaaaah hana dul sae nostrud sed minim jeje aute. Tatata bala tu chasy para t\u00fa baboiii aliquip po kass velit enim duis minim. Jiji tatata bala tu bananaaaa veniam ad tatata bala tu qui daa gelatooo laboris. Baboiii veniam et para t\u00fa bananaaaa. Belloo! jeje irure consequat veniam jiji aliqua aliquip jiji.",
                                            R.drawable.dialog_icon,
                                            "Schlie\u00dfen"
                                        )
                                    ).doOnNext {
                                        // Logs the info dialog's result.
                                        log.addLine("Message3.5: $it")
                                    }.subscribe()
                                },
                            )
                        }

                        // Fourth row: dialogs with their own view models or selection state.
                        Row(horizontalArrangement = Spacings.large) {
                            // Creates a new LoginViewModel on every click, so no input carries
                            // over from one opening to the next.
                            StyleCatalog.PromotionButton(
                                key = "but4_1",
                                label = "B4.1 User & PWD",
                                onClick = {
                                    rootComponent.createDialogService(DialogLayer.Layer1)
                                        .show({ LoginDialog(it) }, LoginViewModel())
                                        .doOnNext {
                                            // Logs the login dialog's result without reading any
                                            // field from it.
                                            log.addLine("Message4.1: $it")
                                        }.subscribe()
                                },
                            )
                            // Shows four options starting from the remembered first index.
                            // Division binds tighter than addition, so footerHeight is
                            // buttonHeight(Default) plus 5.dp, and 100.dp / 2 passes 50.dp.
                            StyleCatalog.PromotionButton(
                                key = "but4_2",
                                label = "B4.2 OptionList",
                                onClick = {
                                    val service = rootComponent.createDialogService(DialogLayer.Layer1)
                                    val options = listOf("Mono", "Stereo", "Dolby 5.1", "DTS")
                                    val footerHeight = buttonHeight(StyleCatalog.Default) + 10.dp / 2
                                    val selection = ListSelection(first)
                                    service.show(
                                        { OptionListDialog(it) },
                                        OptionListModel(
                                            options,
                                            3,
                                            selection,
                                            100.dp / 2,
                                            footerHeight = footerHeight,
                                            itemContent = { option -> Text(option) }
                                        )
                                    ).doOnNext {
                                        // Every result is logged, whatever its type.
                                        log.addLine("Message4.2: $it")
                                        // Other result types leave first unchanged, so the next
                                        // opening starts from the previous choice.
                                        if (it is OptionSelectedResult) {
                                            // Writes the Compose state, so if it.index is 2, the
                                            // next click passes ListSelection(2) to the list.
                                            first = it.index
                                        }
                                    }.subscribe()
                                },
                            )
                            // Builds 25 entries, "Option 1" to "Option 25", starting from the
                            // remembered second index; apart from the options, the number 7 and
                            // the selection, the model is set up the same way as in 4.2.
                            StyleCatalog.PromotionButton(
                                key = "but4_3",
                                label = "B4.3 Big List",
                                onClick = {
                                    val service = rootComponent.createDialogService(DialogLayer.Layer1)
                                    val options = (1..25).map { "Option $it" }
                                    val selection = ListSelection(second)
                                    val footerHeight = buttonHeight(StyleCatalog.Default) + 10.dp / 2
                                    service.show(
                                        { OptionListDialog(it) },
                                        OptionListModel(
                                            options,
                                            7,
                                            selection,
                                            100.dp / 2,
                                            footerHeight = footerHeight,
                                            itemContent = { option -> Text(option) }
                                        )
                                    ).doOnNext {
                                        // Logs each result of the long list dialog.
                                        log.addLine("Message4.3: $it")
                                        // Only a selection result updates second; other results
                                        // keep the earlier value.
                                        if (it is OptionSelectedResult) {
                                            // Stored in second, so the long list keeps its own
                                            // memory apart from the 4.2 list.
                                            second = it.index
                                        }
                                    }.subscribe()
                                },
                            )
                        }

                        // Shows the shared log lines in a panel that is 560.dp / 2, which is
                        // 280.dp, tall.
                        ConsoleLog.Content(Modifier.height(560.dp / 2), log)
                    }
                }
            }
        }
    }
}
