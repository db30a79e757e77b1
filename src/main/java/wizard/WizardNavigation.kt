/*
 * Renders page 1 for the wizard router: it shows the model's title and message and a button that
 * moves to page 2. The content sits in a layer container and installs DialogWizardBack, so the
 * back key either steps back or notifies the dialog.
 */
package wizard

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Alignment
import app.keyboard.Spacings
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.lane.TextComposables.StringText
import app.dialog.DialogProps
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.layertest.wizard.WizardPage1Intent
import de.meldalio.app.dev.layertest.wizard.WizardPage2Intent

interface WizardNavigation {

    companion object WizardNavigationHost {

        @Composable
        fun Route(ctx: RouteScope<MainRouterIntent, WizardPage1Intent>, props: DialogProps<WizardDialogModel>) {
            // The container id joins pageTag() and the location id; for a location id "abc" this
            // gives "WizardPage1__abc".
            LayerScope.Container(id = pageTag() + "__" + ctx.location.id) {

                DialogWizardBack(ctx.history, props)

                Column (verticalArrangement = Spacings.small, horizontalAlignment = Alignment.Start) {
                    StringText("Wizard Page 1")
                    StringText("Title: ${props.model.title}")
                    StringText("Message: ${props.model.message}")

                    // onClick is not a coroutine, so it uses the async variant of startIntent.
                    StyleCatalog.TaggedButton(
                        tag = "but1",
                        text = "goto Page2",
                        onClick = {
                            ctx.history.startIntentAsync(WizardPage2Intent())
                        }
                    )
                }
            }
        }
    }
}
