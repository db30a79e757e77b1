/*
 * Shows a three-page wizard inside a dialog, where a router picks each page by its intent class
 * and is given the page-1 intent class when it is created. WizardDialog lays out a top-centred box
 * and builds the router state once with remember. RouterHost then renders the route for the
 * current intent. DialogWizardBack is called from page content, as page 1 does, and maps the back
 * key onto a backward navigation step. When no step back is possible, it emits a DialogMessage on
 * props.message instead.
 */
package wizard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dialog.DialogMessage
import app.dialog.DialogProps
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import compose.router.RouterComponent
import compose.router.RouterHost
import compose.router.RouterState
import compose.router.Route
import de.meldalio.android.compose.intents.MainRouterIntent
import kotlinx.coroutines.launch
import androidx.compose.runtime.rememberCoroutineScope
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.app.dev.layertest.wizard.WizardPage1Intent
import de.meldalio.app.dev.layertest.wizard.WizardPage2Intent
import de.meldalio.app.dev.layertest.wizard.WizardPage3Intent

@Composable
fun WizardDialog(props: DialogProps<WizardDialogModel>) {
    Box(
        modifier = Modifier.fillMaxWidth().wrapContentSize(Alignment.TopCenter),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .height(966.dp / 2)
                .padding(start = 0.dp, top = 137.dp, end = 0.dp, bottom = 0.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Without remember, each recomposition would build a fresh RouterState with freshly
            // registered routes.
            val routerState = remember {
                val state = RouterState<MainRouterIntent>(WizardPage1Intent::class)

                // Each registration pairs an intent class with its content. The route scope and
                // the dialog props are passed on so each page can read the model and the
                // navigation history.
                state.registerRoute {
                    Route(state, WizardPage1Intent::class) {
                        WizardNavigation.Route(it, props)
                    }
                }
                state.registerRoute {
                    Route(state, WizardPage2Intent::class) {
                        WizardPage2Screen.render(it, props)
                    }
                }
                state.registerRoute {
                    Route(state, WizardPage3Intent::class) {
                        WizardPage3Screen.render(it, props)
                    }
                }

                state
            }
            RouterHost(routerState = routerState)
        }
    }
}

@Composable
fun DialogWizardBack(history: RouterComponent<MainRouterIntent>, props: DialogProps<WizardDialogModel>) {
    val scope = rememberCoroutineScope()
    LayerScope.Key(
        filter = KeyFilter(KeyCodeConfig.BACK_KEY)
    ) {
        // startIntent runs inside a launched coroutine, so the key handler itself returns without
        // waiting.
        scope.launch {
            val res = history.startIntent(type = BaseIntentType.Backward)
            // A false result means the history had no backward step to take, so the dialog
            // receives a "key" message instead.
            if (!res) {
                props.message.onNext(DialogMessage("key"))
            }
        }
        // The key is reported as handled whether or not the backward navigation later succeeds.
        true
    }
}
