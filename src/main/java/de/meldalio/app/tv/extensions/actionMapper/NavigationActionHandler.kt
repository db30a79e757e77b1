/*
 * Turns an action keyword into a navigation step in the app's router, a dialog or a choice screen,
 * and reports the outcome as an ActionResult. execute first checks that the keyword is listed in
 * isNavigationKeyword and that the type is ActionType.Default, then picks a branch by keyword.
 * Most branches pass an intent and the shared intentType to history.startIntent and wrap the
 * returned flag in ActionResult.Intent. The recording and edit-mode branches run a guest-mode
 * check first, using rootComponent, context and monitoringParams. Anything not handled here is
 * passed to the base class's unhandledAction.
 */
package de.meldalio.app.tv.extensions.actionMapper

import android.content.Context
import app.channel2.checkGuestModeNavigation
import app.channel2.checkGuestModeNavigationRelaxed
import app.clientconfig.DcmRepositories
import app.dialog.createDialogService
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.publicvalue.showPublicValueChoices
import app.ui.compose.SatisfactionRoutesContent
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.AppsGridIntent
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.FenvelorEditModeIntent
import de.meldalio.android.compose.intents.RecordingMenuIntent
import de.meldalio.android.compose.intents.RecordingMenuType
import de.meldalio.android.compose.intents.SearchIntent
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import satisfaction.SatisfactionWizardModel
import tvhs.model.NavigateEPGParameters

/**
 * Maps navigation action keywords to router intents, gated by guest-mode checks where needed, and
 * falls back to unhandledAction otherwise.
 */
class NavigationActionHandler(
    action: String,
    rootComponent: FocusRegistry,
    private val laneTitle: String?,
    private val parameter: String?,
    private val context: Context,
    private val history: RouterComponent<MainRouterIntent>,
    private val intentType: BaseIntentType,
    private val monitoringParams: SystemMonitoringParameter,
) : ActionHandler(action, rootComponent) {

    /**
     * The result depends only on action, type and the constructor values; callId is not used by
     * any handled branch and is only forwarded to unhandledAction.
     */
    override suspend fun execute(type: ActionType, callId: String?): ActionResult {
        return when {
            // Only ActionType.Default is handled here; any other type, or a keyword outside
            // isNavigationKeyword, goes to unhandledAction.
            isNavigationKeyword(action) && type == ActionType.Default -> {
                // The inner else catches a keyword that isNavigationKeyword accepts but that has
                // no branch below, so both lists fall back the same way.
                when (action) {
                    // Any exception thrown by NavigateEPGParameters.parse is caught by runCatching
                    // and becomes null. For example, a null parameter, a parameter that fails to
                    // parse, or a parsed value without a category all give an EpgPageIntent with
                    // category "".
                    ActionKeywords.EPG.id -> ActionResult.Intent(
                        history.startIntent(
                            EpgPageIntent(
                                category = parameter?.let { runCatching { NavigateEPGParameters.parse(it) }.getOrNull() }?.category ?: ""
                            ),
                            intentType,
                        )
                    )

                    // When the guest-mode check returns false, no intent is started and the result
                    // is Intent(false).
                    ActionKeywords.NAVIGATE_MY_RECORDINGS.id -> ActionResult.Intent(
                        checkGuestModeNavigation(rootComponent, context, true, monitoringParams)
                            .takeIf { it }
                            ?.let { history.startIntent(RecordingMenuIntent(RecordingMenuType.RecordingListFinishedMenu), intentType) }
                            ?: false
                    )

                    // This branch uses the relaxed guest-mode check, which takes no Boolean flag,
                    // unlike the two recording branches that pass true to
                    // checkGuestModeNavigation.
                    ActionKeywords.NAVIGATE_FENVELOR_EDIT.id -> ActionResult.Intent(
                        checkGuestModeNavigationRelaxed(rootComponent, context, monitoringParams)
                            .takeIf { it }
                            ?.let { history.startIntent(FenvelorEditModeIntent(), intentType) }
                            ?: false
                    )

                    // This branch has the same gating as NAVIGATE_MY_RECORDINGS; only the menu
                    // type differs, RecordingListPlannedMenu instead of RecordingListFinishedMenu.
                    ActionKeywords.NAVIGATE_SCHEDULED_RECORDINGS.id -> ActionResult.Intent(
                        checkGuestModeNavigation(rootComponent, context, true, monitoringParams)
                            .takeIf { it }
                            ?.let { history.startIntent(RecordingMenuIntent(RecordingMenuType.RecordingListPlannedMenu), intentType) }
                            ?: false
                    )

                    // Search is not gated, so the result is exactly what startIntent returns.
                    ActionKeywords.SEARCH.id ->
                        ActionResult.Intent(history.startIntent(SearchIntent.create(), intentType))

                    // The three app-grid branches differ only in the apps and games flags: both
                    // true, apps only, or games only. laneTitle is passed on unchanged, even when
                    // it is null.
                    ActionKeywords.NAVIGATE_INSTALLED_APPS_AND_GAMES.id ->
                        ActionResult.Intent(history.startIntent(AppsGridIntent(apps = true, games = true, title = laneTitle), intentType))

                    ActionKeywords.NAVIGATE_INSTALLED_APPS.id ->
                        ActionResult.Intent(history.startIntent(AppsGridIntent(apps = true, games = false, title = laneTitle), intentType))

                    ActionKeywords.NAVIGATE_INSTALLED_GAMES.id ->
                        ActionResult.Intent(history.startIntent(AppsGridIntent(apps = false, games = true, title = laneTitle), intentType))

                    // Shows the choices directly rather than starting a router intent, so the
                    // result is always Intent(false).
                    ActionKeywords.RESET_PUBLIC_VALUE_CHANNELS.id -> {
                        showPublicValueChoices(context, rootComponent, monitoringParams)
                        ActionResult.Intent(false)
                    }

                    // The dialog is shown on DialogLayer.Layer1 of rootComponent's dialog service,
                    // with qrCodeUrls taken from the emitted config. execute does not suspend on
                    // this chain; it only subscribes to it and returns.
                    ActionKeywords.NAVIGATE_SATISFACTION_OVERLAY.id -> {
                        // Takes the first config emission and shows the satisfaction wizard dialog for it
                        ServiceClientCacheConfiguration.fetchSatisfactionOverlayConfiguration(DcmRepositories.factory.configurationModel(), monitoringParams).map { it.data }
                            .take(1)
                            .switchMap { config ->
                                rootComponent.createDialogService(DialogLayer.Layer1).show(
                                    dialog = SatisfactionRoutesContent,
                                    model = SatisfactionWizardModel(0, true, config.qrCodeUrls),
                                )
                            }
                            .subscribe()
                        // Intent(false) is returned no matter what the config chain yields, since
                        // no router intent is started here.
                        ActionResult.Intent(false)
                    }

                    else -> return unhandledAction(type, callId = callId)
                }
            }

            else -> unhandledAction(type, callId = callId)
        }
    }

    /**
     * isNavigationKeyword lives in the companion so callers can test a keyword without building a
     * handler.
     */
    companion object {
        /**
         * This list must match the branches in execute(): a keyword handled there but missing here
         * never reaches its branch and goes to unhandledAction instead.
         */
        fun isNavigationKeyword(keyword: String) = when (keyword) {
            // The ten keywords listed here match the ten branches in execute one for one, and
            // their order has no effect.
            ActionKeywords.EPG.id,
            ActionKeywords.NAVIGATE_MY_RECORDINGS.id,
            ActionKeywords.NAVIGATE_FENVELOR_EDIT.id,
            ActionKeywords.NAVIGATE_SCHEDULED_RECORDINGS.id,
            ActionKeywords.NAVIGATE_INSTALLED_APPS_AND_GAMES.id,
            ActionKeywords.NAVIGATE_INSTALLED_APPS.id,
            ActionKeywords.NAVIGATE_INSTALLED_GAMES.id,
            ActionKeywords.NAVIGATE_SATISFACTION_OVERLAY.id,
            ActionKeywords.RESET_PUBLIC_VALUE_CHANNELS.id,
            ActionKeywords.SEARCH.id,
            -> true

            else -> false
        }
    }
}
