/*
 * Renders the second wizard page as a layer container keyed by the page tag and route location. It
 * shows the dialog model's title and message, a nested counter, and two buttons that move backward
 * or forward through the router history. The counter is a separate composable with saveable state,
 * so each place it is called keeps its own value.
 */
package wizard

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dialog.DialogProps
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import app.ui.button.TaggedButton as ButtonTaggedStyled
import app.ui.button.StyleCatalog
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.app.dev.layertest.wizard.WizardPage2Intent
import de.meldalio.app.dev.layertest.wizard.WizardPage3Intent
import kotlin.random.Random

interface WizardPage2Screen {

    companion object {

        /**
         * The container id joins TAG and the location id with "__", so a location id of 5 gives
         * "WizardPage2__5", and each route location gets its own id.
         */
        @Composable
        fun render(ctx: RouteScope<MainRouterIntent, WizardPage2Intent>, props: DialogProps<WizardDialogModel>) =
            LayerScope.Container(id = TAG + "__" + ctx.location.id) {

                DialogWizardBack(ctx.history, props)

                Column(verticalArrangement = Spacings.small, horizontalAlignment = Alignment.CenterHorizontally) {

                    StringText("Wizard Page 2")
                    StringText("Title: ${props.model.title}")
                    StringText("Message: ${props.model.message}")

                    // The nested "sub1" container wraps the counter; its id is a fixed local name
                    // and is not prefixed with TAG.
                    LayerScope.Container(id = "sub1") {
                        renderCounter("cnt1-in-wizard-page2")
                    }

                    // This asks the history for a backward step instead of starting a new Page 1
                    // intent.
                    StyleCatalog.ButtonTaggedStyled(
                        tag = "but1",
                        text = "goto Page1",
                        onClick = { ctx.history.startIntentAsync(type = BaseIntentType.Backward) })

                    // This starts a fresh WizardPage3Intent built with no arguments; the props are
                    // not handed to it here.
                    StyleCatalog.ButtonTaggedStyled(
                        tag = "but2",
                        text = "goto Page3",
                        onClick = { ctx.history.startIntentAsync(intent = WizardPage3Intent()) })
                }
            }

        // Counter button that starts at a random value and keeps its state across recreation
        @Composable
        fun renderCounter(id: String, modifier: Modifier = Modifier) {
            // nextInt(0, 10) excludes 10, so the starting value is 0 to 9. rememberSaveable keeps
            // the drawn value, so recreation restores it instead of drawing again, and each click
            // adds one.
            val counter = rememberSaveable() { mutableStateOf(Random(System.currentTimeMillis()).nextInt(0, 10)) }
            StyleCatalog.ButtonTaggedStyled(
                modifier = modifier,
                tag = id,
                text = "Counter: ${counter.value}",
                onClick = { counter.value++ }
            )
        }
    }
}
