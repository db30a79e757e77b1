/*
 * Builds a demo page of three buttons, each opening an overlay dialog made from an
 * OverlayDialogModel2 with a title, a message, an optional icon and zero, one or two buttons.
 * DemoPage reads the root focus registry and an action signal during composition and hands both to
 * showDialog on each click. showDialog opens the dialog on DialogLayer.Layer1, stops listening
 * once the signal emits, and logs each message the dialog emits when debug logging is on.
 */
package dialogs.demo

import io.reactivex.rxjava3.core.Observable
import app.detail.ltv.ActionSignals
import app.demo4.DemoPageFrame
import app.dialog.DialogButton
import app.dialog.DismissMessage as DialogCancelMessage
import app.dialog.ConfirmMessage as DialogOkMessage
import app.dialog.createDialogService
import app.keyboard.Spacings
import app.navigation.DrawableIds
import app.navigation.layer.FocusRegistry
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.overlay.OverlayDialogModel2
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import compose.router.RouteScope
import compose.router.path
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.app.dev.uidesign.dialogs.Dialogs01DemoIntent
import de.meldalio.util.log.Logger
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment

/**
 * Demo page showcasing the dialog system with separate title and message fields.
 */
interface Dialogs01Demo {

    companion object {

        @Composable
        fun DemoPage(ctx: RouteScope<MainRouterIntent, Dialogs01DemoIntent>) {

            // The root component is read here during composition because showDialog runs from
            // click handlers, outside composition, and must receive it as a FocusRegistry
            // parameter.
            val layer = LocalRootComponent.current
            // Every dialog stream started by showDialog ends when this signal emits, through
            // takeUntil.
            val signal = ActionSignals.signalFlow()
            // Counter for the unique button tags
            var nextId = 0
            DemoPageFrame {
                // The tag joins TAG, a double underscore and the current route path, so each route
                // location gets its own container tag; the container is marked focusable.
                LayerScope.Container(tag = TAG + "__" + ctx.location.path, focusable = true) {
                    Column(
                        verticalArrangement = Spacings.small,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // remember stores the counter value from the first composition, so the
                        // three buttons are tagged btn0, btn1 and btn2; on recomposition the
                        // stored values come back, the increment does not run again, and the tags
                        // stay the same.
                        ButtonComponents.TaggedButton(tag = "btn${remember { nextId++ }}", text = "Simple dialog with icon") {
                            // Two buttons are listed: "cancel" is paired with the DismissMessage
                            // class and "ok" with the ConfirmMessage class, both imported under
                            // aliases.
                            showDialog(
                                layer, signal,
                                OverlayDialogModel2(
                                    title = "Test erfolgreich",
                                    message = "Sie können 1080i High Definition (HD) übernehmen. Dieser Test endet in 12 Sekunden automatisch.",
                                    iconId = DrawableIds.iconSuccess,
                                    buttons = listOf(
                                        DialogButton(
                                            buttonId = "cancel",
                                            text = "Zurück zur Auswahl",
                                            messageType = DialogCancelMessage::class
                                        ),
                                        DialogButton(
                                            buttonId = "ok",
                                            text = "Bildformat übernehmen",
                                            messageType = DialogOkMessage::class
                                        )
                                    )
                                )
                            )
                        }
                        ButtonComponents.TaggedButton(tag = "btn${remember { nextId++ }}", text = "Simple dialog without buttons") {
                            // An empty buttons list is passed, so this model carries only the
                            // icon, title and message.
                            showDialog(
                                layer, signal,
                                OverlayDialogModel2(
                                    title = "Wartungsarbeiten",
                                    message = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore. Stet clita kasd gubergren, no sea takimata sanctus est Lorem ipsum dolor sit amet.",
                                    buttons = listOf(),
                                    iconId = DrawableIds.iconMaintenance
                                )
                            )
                        }

                        ButtonComponents.TaggedButton(tag = "btn${remember { nextId++ }}", text = "Simple dialog with one buttons") {
                            // No iconId is passed here, so the model keeps that parameter's
                            // default.
                            showDialog(
                                layer, signal,
                                OverlayDialogModel2(
                                    title = "Fehler Kreditkarte",
                                    message = "Entschuldigung, es ist ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna.",
                                    buttons = listOf(
                                        DialogButton(
                                            buttonId = "ok",
                                            text = "Andere Bezahlverfahren",
                                            messageType = DialogOkMessage::class
                                        )
                                    )
                                )
                            )
                        }
                    }
                }
            }
        }

        /**
         * Show a dialog and log its results.
         */
        private fun showDialog(layer: FocusRegistry, signal: Observable<Unit>, dialogModel: OverlayDialogModel2) {
            // A new dialog service is created on DialogLayer.Layer1 for every call, bound to the
            // given focus registry.
            val focusedLayer = createDialogService(layer, DialogLayer.Layer1)

            // show gets the list content from the shared Dialogs01Previews instance along with the
            // model and returns a stream of dialog messages. takeUntil ends that stream as soon as
            // the signal emits.
            focusedLayer.show(
                Dialogs01Previews.instance.listContent,
                dialogModel
            ).takeUntil(signal)
                .doOnNext {
                    val printer = Logger.printer
                    // The printer is copied to a local value so that the null check and the call
                    // use the same value. A message is logged only when a printer is set and the
                    // level is DEBUG or lower.
                    if (printer != null && Logger.level <= Logger.Level.DEBUG) {
                        printer("Dialogs01Demo", "Message: $it", null, null, null)
                    }
                }
                .subscribe()
        }
    }
}
