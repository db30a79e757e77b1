/*
 * Sets up the in-dialog navigation for the device control wizard by mapping each wizard intent
 * class to the page that renders it. A single router is created with the start-page intent as its
 * initial route, and four routes are registered on it. Every page receives the same dialog props,
 * so all steps read and write one shared wizard model. RouterHost then shows whichever route the
 * router state currently points to.
 */
package app.devicecontrol.pages

import compose.router.Route
import compose.router.RouterState
import de.meldalio.android.compose.intents.MainRouterIntent
import compose.router.RouterHost
import app.dialog.DialogProps
import de.meldalio.app.tv.wizards.deviceControl.DeviceControlCECEndPageIntent
import de.meldalio.app.tv.wizards.deviceControl.DeviceControlDASEndPageIntent
import de.meldalio.app.tv.wizards.deviceControl.DeviceControlStartPageIntent
import de.meldalio.app.tv.wizards.deviceControl.DeviceControlTestPageIntent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun DeviceControlNavHost(props: DialogProps<DeviceControlWizardModel>) {
    // Because remember has no keys, the router and its routes are built once and survive
    // recomposition; the route lambdas keep the props from the first composition.
    val router =
        remember {
            // The class passed here picks the first page shown when the host enters composition.
            RouterState<MainRouterIntent>(DeviceControlStartPageIntent::class).apply {
                registerRoute {
                    // this@apply is the router being configured, so each route is bound to this
                    // same state object.
                    Route(this@apply, DeviceControlStartPageIntent::class) {
                        DeviceControlStartPage.Content(it, props)
                    }
                }
                registerRoute {
                    Route(this@apply, DeviceControlTestPageIntent::class) {
                        DeviceControlTestPage.Content(it, props)
                    }
                }
                registerRoute {
                    Route(this@apply, DeviceControlCECEndPageIntent::class) {
                        DeviceControlCecEndPage.render(it, props)
                    }
                }
                registerRoute {
                    Route(this@apply, DeviceControlDASEndPageIntent::class) {
                        DeviceControlDASEndPage.Content(it, props)
                    }
                }
            }
        }
    // Shows the page for the router's current intent and switches pages as that intent changes.
    RouterHost(routerState = router)
}
