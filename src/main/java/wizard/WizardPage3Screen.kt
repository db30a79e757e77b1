/*
 * Renders the final wizard page inside a layer container keyed by "WizardPage3" and the route
 * location, showing the dialog model's title and message. Its two buttons do not navigate. They
 * report the outcome by pushing a CancelMessage or FinishMessage into the dialog props' message
 * stream, and the observer of that stream decides what follows.
 */
package wizard

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.dialog.CancelMessage
import app.dialog.FinishMessage
import app.dialog.DialogProps
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import app.ui.button.TaggedButton as ButtonTaggedStyled
import app.ui.button.StyleCatalog
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.layertest.wizard.WizardPage3Intent

interface WizardPage3Screen {

    companion object {

        @Composable
        fun render(ctx: RouteScope<MainRouterIntent, WizardPage3Intent>, props: DialogProps<WizardDialogModel>) =
            LayerScope.Container(id = TAG + "__" + ctx.location.id) {

                DialogWizardBack(ctx.history, props)

                Column(verticalArrangement = Spacings.small, horizontalAlignment = Alignment.CenterHorizontally) {

                    StringText("Wizard Page 3")
                    StringText("Title: ${props.model.title}")
                    StringText("Message: ${props.model.message}")

                    // onNext emits into props.message with the fixed payload "cancel", as the next
                    // button does with "finish".
                    StyleCatalog.ButtonTaggedStyled(
                        tag = "but1",
                        text = "cancel",
                        onClick = { props.message.onNext(CancelMessage("cancel")) })

                    StyleCatalog.ButtonTaggedStyled(
                        tag = "but2",
                        text = "finish",
                        onClick = { props.message.onNext(FinishMessage("finish")) })
                }
            }
    }
}
