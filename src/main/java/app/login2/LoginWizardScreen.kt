/*
 * Hosts the login wizard dialog in a centered full-width box. A router inside it maps four wizard
 * intents to their screens, and each screen is handed the dialog props.
 */
package app.login2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dialog.DialogProps
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.tv.backend.handler.wizard.LoginWizardCodeIntent
import de.meldalio.app.tv.backend.handler.wizard.LoginWizardFederateAmazonIntent
import de.meldalio.app.tv.backend.handler.wizard.LoginWizardNewCustomerIntent
import de.meldalio.app.tv.backend.handler.wizard.LoginWizardStartIntent

@Composable
fun LoginWizardScreen(props: DialogProps<LoginWizardModel>) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // The router and its routes are created once and kept across recompositions.
        val routerState = remember {
            // The router is built around the start intent class. The routes below each pair an
            // intent class with the composable shown for it.
            val router = RouterState<MainRouterIntent>(LoginWizardStartIntent::class)
            // remember has no keys, so these lambdas keep the props from the first composition,
            // and a later props value does not reach the routes.
            router.registerRoute {
                Route(router, LoginWizardStartIntent::class) { LoginWizardScreens.Content(it, props) }
            }
            router.registerRoute {
                Route(router, LoginWizardNewCustomerIntent::class) { NewCustomerPage.Render(it, props) }
            }
            router.registerRoute {
                Route(router, LoginWizardCodeIntent::class) { LoginWizardCodeScreen(it, props) }
            }
            router.registerRoute {
                Route(router, LoginWizardFederateAmazonIntent::class) { FederateAmazonScreen.Show(it, props) }
            }
            router
        }
        // The host receives the same remembered state object on each recomposition.
        RouterHost(routerState = routerState)
    }
}
