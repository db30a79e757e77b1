package mapping

import android.content.Context
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.tv.teaser.baseExecuteAction
import app.tv.teaser.initials as personInitials
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.tv.extensions.actionMapper.ActionResult
import de.meldalio.tv.vod.model.tvhs.PersonItem
import io.reactivex.rxjava3.core.Observable
import tvhs.model.GridItem

// The LTV detail model's lane steps (its nested consumers) in their call form.

/** A lane item's action for the pressed key ([baseExecuteAction]), [navigator] the page's route history. */
suspend fun GridItem.executeAction(
    context: Context,
    navigator: RouterComponent<MainRouterIntent>,
    focusRegistry: FocusRegistry,
    keyCodeConfig: KeyCodeConfig,
    monitoringParams: SystemMonitoringParameter,
): ActionResult = baseExecuteAction(context, navigator, rootComponent = focusRegistry, actionKey = keyCodeConfig, monitoringParams = monitoringParams)

/** A cast tile's action, as OK opens it (its person's page); [events] is the page's dispose signal, which the opened page outlives. */
suspend fun GridItem.resolveActionForTile(
    navigator: RouterComponent<MainRouterIntent>,
    context: Context,
    focusRegistry: FocusRegistry,
    events: Observable<Unit>,
    monitoringParams: SystemMonitoringParameter,
): ActionResult = executeAction(context, navigator, focusRegistry, KeyCodeConfig.OK_KEY, monitoringParams)

/** The person's initials ([PersonItem.initials]), as the person preview's title. */
fun initials(person: PersonItem): String = person.personInitials()
