/*
 * Renders the wizard's new-customer page inside a layer container. It shows a back control, the
 * login background image, and a padded column with a title, BBCode-formatted description text and
 * a button that navigates backward through the route history.
 */
package app.login2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.dialog.DialogProps
import app.keyboard.Spacings
import app.lane.AnnotatedText as TVFormattedText
import app.lane.TVImage
import app.lane.TextComposables.StringText as TVText
import app.navigation.layer.LayerScope
import app.ui.button.Button
import app.ui.button.TextButton
import bbcode.FormattedText
import bbcode.appendBBCode
import compose.router.RouteScope
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.tv.backend.handler.wizard.LoginWizardNewCustomerIntent
import tv.theme.AppTheme

interface NewCustomerPage {

    companion object {
        @Composable
        fun Render(ctx: RouteScope<MainRouterIntent, LoginWizardNewCustomerIntent>, props: DialogProps<LoginWizardModel>) {
            // The container key joins this page's tag and the location id; for id 7 it is
            // LoginWizardNewCustomerPage__7, so each location gets its own key.
            LayerScope.Container("${TAG}__${ctx.location.id}") {
                // Receives the same route history that the back button below uses.
                LoginWizardBack(ctx.history, props)
                TVImage(Modifier.fillMaxWidth(), AppTheme.tvBackgrounds.A_Background_Login)
                Column(
                    modifier = Modifier.padding(vertical = 100.dp / 2, horizontal = 72.dp / 2),
                    verticalArrangement = Spacings.medium
                ) {
                    // The title wraps to at most two lines.
                    TVText(
                        stringResource(R.string.login_wizard_new_customer_title),
                        maxLines = 2,
                        style = AppTheme.typography.title
                    )
                    val description = stringResource(R.string.login_wizard_new_customer_text)
                    // The description resource is parsed as BBCode, then built with the shared
                    // styles spread in as mappings.
                    TVFormattedText(
                        FormattedText.Builder().apply { appendBBCode(description) }
                            .buildWithMappings(*styles)
                    )
                    // The click requests a Backward intent through the route history rather than
                    // naming a target page.
                    Button.TextButton(
                        id = "back",
                        text = stringResource(R.string.login_wizard_new_customer_back),
                        onClick = { ctx.history.startIntentAsync(type = BaseIntentType.Backward) }
                    )
                }
            }
        }
    }
}
