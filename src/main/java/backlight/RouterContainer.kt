package backlight

import androidx.compose.runtime.Composable
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import compose.router.RouterComponent
import compose.router.routerHistoryLocal
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig

/**
 * The key filter container [name] (the colour keys' call form; here, so that the other
 * containers' calls do not see it): [content] gets the history of the router it is shown in, and
 * its key filters take that router's keys whatever holds the focus (they join the enclosing
 * layer; a focus container without elements would never get a key); outside a router nothing is
 * shown. BACK runs [onBack] when one is given.
 */
@Composable
internal fun LayerScope.Container(name: String, onBack: (() -> Unit)?, content: @Composable (RouterComponent<MainRouterIntent>) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    val history = routerHistoryLocal.current?.history as? RouterComponent<MainRouterIntent> ?: return
    if (onBack != null) LayerScope.Key(KeyFilter(KeyCodeConfig.BACK_KEY)) { onBack(); true }
    content(history)
}
