/*
 * Shows a purchase dialog whose first page depends on whether the purchase options pass
 * validation, and reports invalid options to monitoring as a failed purchase. Four routed pages
 * (start, confirm, success, error) all receive the same dialog props. A second composable installs
 * back and exit key handlers that either step backward through the router history or close the
 * dialog with a message naming the key.
 */
package app.purchase

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.coroutines.launchOnMain
import app.dialog.DialogMessage as DialogCloseMessage
import app.dialog.DialogProps
import app.navigation.layer.Key
import app.navigation.layer.LayerScope as KeyboardFilters
import app.navigation.layer.KeyFilter
import compose.router.Route
import compose.router.RouterComponent
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.app.tv.wizards.purchase.PurchaseConfirmPageIntent
import de.meldalio.app.tv.wizards.purchase.PurchaseErrorPageIntent
import de.meldalio.app.tv.wizards.purchase.PurchaseStartPageIntent
import de.meldalio.app.tv.wizards.purchase.PurchaseSuccessPageIntent
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportError
import de.meldalio.systemmonitoring.sendPurchaseResult

@Composable
fun PurchaseWizardContent(
    props: DialogProps<PurchaseWizardModel>,
) {

    Box(modifier = Modifier.Companion.fillMaxSize(), contentAlignment = Alignment.Companion.Center) {

        // remember has no keys, so validation, error reporting and route registration run once
        // when this enters composition; later changes to props do not rebuild the router or re-run
        // the check.
        val purchaseRouterState = remember() {
            // Options are only usable when there is at least one and none has a negative price
            val isPurchaseOptionsValid = props.model.purchaseOptions.run {
                // For example, options priced 4.99 and 0 pass, while an empty list or any option
                // priced -1 fails and the router starts on the error page.
                isNotEmpty() && none { it.price < 0f }
            }
            val purchaseRouterState = RouterState<MainRouterIntent>(
                if (isPurchaseOptionsValid) PurchaseStartPageIntent::class else PurchaseErrorPageIntent::class
            ).apply {
                // Both events are sent here, inside remember, so a recomposition does not report
                // the same invalid offer again.
                if (!isPurchaseOptionsValid) {
                    val exception =
                        java.lang.IllegalArgumentException("Purchase Options are invalid - empty or negative price")
                    SystemMonitoringEvents.reportError(
                        error = exception,
                        classID = props.model.classId,
                        codeID = PurchaseWizardModel.Companion.InvalidOffersError.error
                    )
                    SystemMonitoringEvents.sendPurchaseResult(
                        SystemMonitoring.PurchaseOrRentEventResultType.Failed,
                        props.model.itemId
                    )
                }
                // Every route captures the same props, so each page reads the same model and sends
                // on the same message channel.
                registerRoute {
                    Route(this@apply, PurchaseStartPageIntent::class) {
                        PurchaseStartPage.Content(it, props = props)
                    }
                }

                registerRoute {
                    Route(this@apply, PurchaseConfirmPageIntent::class) {
                        PurchaseConfirmPage.Content(it, props = props)
                    }
                }
                registerRoute {
                    Route(this@apply, PurchaseSuccessPageIntent::class) {
                        PurchaseSuccessPage.Content(it, props = props)
                    }
                }
                registerRoute {
                    Route(this@apply, PurchaseErrorPageIntent::class) {
                        PurchaseErrorPage.Content(it, props = props)
                    }
                }

            }
            purchaseRouterState
        }
        RouterHost(
            routerState = purchaseRouterState
        )
    }
}

@Composable
fun PurchaseWizardBack(
    history: RouterComponent<MainRouterIntent>,
    props: DialogProps<PurchaseWizardModel>,
    skipHistory: Boolean = false
) {

    // The handler returns true at once, consuming the key before the launched navigation has
    // finished.
    KeyboardFilters.Key(KeyFilter(KeyCodeConfig.BACK_KEY)) {
        launchOnMain {
            // With skipHistory set, the history is never consulted and the dialog closes directly;
            // otherwise it closes only when startIntent reports that no backward step was taken,
            // such as on the first page.
            val handled = if (!skipHistory) {
                history.startIntent(type = BaseIntentType.Backward)
            } else {
                false
            }
            if (!handled) {
                props.message.onNext(DialogCloseMessage("back_key"))
            }
        }
        true
    }

    KeyboardFilters.Key(KeyFilter(KeyCodeConfig.EXIT_KEY)) {
        // Unlike back, exit ignores the router history and closes the dialog whatever page is
        // shown.
        props.message.onNext(DialogCloseMessage("exit_key"))
        true
    }
}
