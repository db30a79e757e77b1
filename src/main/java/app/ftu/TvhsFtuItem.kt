package app.ftu

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.compose.runtime.signalFlow
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.LocalRootComponent
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import compose.router.RouterComponent
import compose.router.routerHistoryLocal
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import de.meldalio.app.tv.extensions.actionMapper.UrlActionHandler

/**
 * A first-time-usage page's link to a TVHS page (the settings' streaming partner selection): a
 * button with [buttonText] that opens the page at [ftuPlayToken] through the action mapper, taking
 * the focus when [focused]. [magentaEnabled] has no slot in the button.
 */
@Composable
fun TvhsFtuItem(
    ftuPlayToken: String,
    buttonText: String,
    focused: Boolean,
    magentaEnabled: Boolean,
    tag: String,
    systemMonitoringParameter: SystemMonitoringParameter,
) {
    val context = LocalContext.current
    val rootComponent = LocalRootComponent.current
    val signals = signalFlow()
    @Suppress("UNCHECKED_CAST")
    val router = routerHistoryLocal.current?.history as RouterComponent<MainRouterIntent>?
    ButtonComponents.TaggedButton(tag = "${tag}__tvhsItem", text = buttonText, autofocus = focused) {
        if (router != null) {
            FlexActionMapper.executeActionAsync(
                ActionType.Default,
                UrlActionHandler(ftuPlayToken, rootComponent, context, router, signals, systemMonitoringParameter),
            )
        }
    }
}
