/*
 * Turns a tile's action string and the pressed key into one ActionHandler and runs it. The
 * key-based execute first resolves an ActionType from the key, the lane action and the action
 * string, which is compared as the tile keyword. executeAction then picks a handler by testing the
 * action against each handler's keyword check in a fixed order, and runHandler calls that
 * handler's execute to get the ActionResult. When nothing matches, a warning is logged and
 * Intent(false) is returned without running anything. The async variants launch runHandler in a
 * background coroutine and hand back only its Job, and the companion holding every entry point
 * keeps no state.
 */
package de.meldalio.app.tv.extensions.actionMapper

import android.content.Context
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Job
import app.channel2.ActionContext
import app.codeid.CodeIDBase
import app.coroutines.launchOnBackground
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.tv.vod.model.tvhs.PartnerInfos
import de.meldalio.util.log.Logger
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import compose.router.RouterComponent

/**
 * Flexible action mapper for various action keywords and different handling
 * based on how they were invoked, e.g. record the content or navigate to the detail page.
 */
class FlexActionMapper {
    /**
     * Monitoring code IDs for this mapper; ActionHandler.unhandledAction reports UnhandledAction
     * with each action it cannot handle.
     */
    enum class CodeIDs(
        override val id: Int,
        override val title: String,
    ) : CodeIDBase {
        UnhandledAction(1, "unhandledAction"),
        OpenDocumentGroup(2, "openDocumentGroup"),
        ;
    }

    companion object {
        /** Runs a recording tile's action, the [RecordingHandler] that [parameters] describe, as [type] asks. */
        suspend fun execute(type: ActionType, parameters: ActionParameters): ActionResult =
            runHandler(type, parameters.toRecordingHandler())


        /**
         * This method maps an incoming action in combination with the actionKey to the correct action and executes it.
         *
         * @return a ActionResult
         * @param action: This String contains the target(action) which should be executed
         * @param actionKey: The pressed key, used to resolve the action type, e.g. OK_KEY, RECORD, PLAY, etc
         */
        suspend fun execute(
            context: Context,
            history: RouterComponent<MainRouterIntent>,
            action: String,
            parameter: String? = null,
            partnerInfos: List<PartnerInfos>? = null,
            backgroundImageUrl: String? = null,
            laneAction: String? = null,
            laneTitle: String? = null,
            publicValueSelectorUrl: String? = null,
            rootComponent: FocusRegistry,
            actionKey: KeyCodeConfig = KeyCodeConfig.OK_KEY,
            intentType: BaseIntentType = BaseIntentType.Forward,
            activePartner: String? = null,
            disposeComposable: Observable<Unit>? = null,
            actionContext: ActionContext? = null,
            monitoringParams: SystemMonitoringParameter,
        ): ActionResult =
            executeAction(
                ActionType.resolveType(
                    actionKey,
                    laneAction,
                    action,
                ),
                action,
                parameter,
                partnerInfos,
                activePartner,
                backgroundImageUrl,
                laneTitle,
                publicValueSelectorUrl,
                context,
                history,
                intentType,
                rootComponent,
                disposeComposable = disposeComposable,
                actionContext = actionContext,
                monitoringParams,
            )

        /**
         * Core dispatcher: the caller has already resolved actionType, so this only chooses the
         * handler and runs it. Each handler receives just the parameters its constructor or
         * factory takes. For example, a null action with a valid first partner launches that
         * partner's app, while a null action with null partnerInfos ends with a null handler and
         * yields Intent(false).
         */
        suspend fun executeAction(
            actionType: ActionType,
            action: String?,
            parameter: String? = null,
            partnerInfos: List<PartnerInfos>? = null,
            activePartner: String? = null,
            backgroundImageUrl: String? = null,
            laneTitle: String? = null,
            publicValueSelectorUrl: String? = null,
            context: Context,
            history: RouterComponent<MainRouterIntent>,
            intentType: BaseIntentType = BaseIntentType.Forward,
            rootComponent: FocusRegistry,
            disposeComposable: Observable<Unit>? = null,
            actionContext: ActionContext? = null,
            monitoringParams: SystemMonitoringParameter,
        ): ActionResult {
            Logger.debug {
                "executeAction - action, parameter, actionType, type, partner: $action, " +
                    "$parameter, $actionType, $intentType, $partnerInfos"
            }
            // If only partnerInfos are available and the partner is a valid partner
            // create the handler directly.
            // Otherwise the handler is based on the given action keyword/url.
            val handler =
                if (action == null && partnerInfos?.firstOrNull()?.let { partner -> LaunchAppByIdHandler.isValidPartner(partner) } == true) {
                    // Reached only when action is null; the == true check above skips this branch
                    // for null or empty partnerInfos or an invalid first partner, so first()
                    // cannot throw here.
                    LaunchAppByIdHandler.createForPartner(
                        context = context,
                        partner = partnerInfos.first(),
                        rootComponent = rootComponent,
                    )
                } else if (action != null) {
                    // The branches below are tried top to bottom and the first match wins, so an
                    // action accepted by isHttpUrl always goes to UrlActionHandler even if a later
                    // keyword check would also accept it; reordering them changes which handler
                    // runs.
                    if (UrlActionHandler.isHttpUrl(action)) {
                        UrlActionHandler(
                            action,
                            rootComponent,
                            actionContext,
                            parameter,
                            partnerInfos,
                            activePartner,
                            backgroundImageUrl,
                            laneTitle,
                            publicValueSelectorUrl,
                            context,
                            history,
                            intentType,
                            // without a dispose trigger a source that never emits is used
                            disposeComposable ?: Observable.never(),
                            monitoringParams
                        )
                    } else if (LaunchAppByIdHandler.isAppKeyword(action)) {
                        // Built through a factory from the keyword and parameter, unlike the
                        // partner branch above, which uses the partner entry directly.
                        LaunchAppByIdHandler.createFromParameter(
                            action,
                            rootComponent,
                            parameter,
                            actionContext,
                            context
                        )
                    } else if (SettingsKeywordsHandler.isKeyword(action)) {
                        // Settings keywords take no parameter; only the keyword, router, context,
                        // intent type and monitoring parameters reach the handler.
                        SettingsKeywordsHandler(action, rootComponent, history, context, intentType, monitoringParams)
                    } else if (NavigationActionHandler.isNavigationKeyword(action)) {
                        // Tested before the Android navigation check, so a keyword accepted here
                        // never reaches AndroidNavigationKeywordsHandler.
                        NavigationActionHandler(
                            action = action,
                            rootComponent,
                            laneTitle,
                            parameter = parameter,
                            context = context,
                            history = history,
                            intentType = intentType,
                            monitoringParams = monitoringParams
                        )
                    } else if (AndroidNavigationKeywordsHandler.isNavigationKeyword(action)) {
                        // Unlike the navigation handler above, this one gets no intentType or lane
                        // title.
                        AndroidNavigationKeywordsHandler(action, rootComponent, parameter, context, history, monitoringParams)
                    } else if (PersonDetailPageHandler.isPersonDetailPageKeyword(action)) {
                        // Built from the action keyword and the raw parameter string, without
                        // context or monitoring parameters.
                        PersonDetailPageHandler.fromParameter(action, rootComponent, parameter, history, intentType)
                    } else if (RecordingHandler.isRecordingAction(action)) {
                        // The dispose trigger is passed as given here, so this handler may receive
                        // null, while the URL and live TV branches substitute Observable.never().
                        RecordingHandler.create(
                            action,
                            rootComponent,
                            backgroundImageUrl,
                            parameter,
                            history,
                            intentType,
                            disposeComposable,
                            context,
                            monitoringParams
                        )
                    } else if (TuneHandler.matchesKeyword(action)) {
                        // Besides the URL and app-launch branches, this is the only branch that
                        // forwards actionContext to its handler.
                        TuneHandler.create(action, actionContext, rootComponent, context, parameter, history, intentType, monitoringParams)
                    } else if (LiveTvDetailPageHandler.isTvDetailPageKeyword(action)) {
                        // As in the URL branch, a missing dispose trigger becomes
                        // Observable.never().
                        LiveTvDetailPageHandler.fromParameter(action, rootComponent, context, backgroundImageUrl, parameter, history, intentType, disposeComposable ?: Observable.never(), monitoringParams)
                    } else if (VodDetailPageHandler.matchesKeyword(action)) {
                        // VOD detail pages get the background image and parameter but no context
                        // or monitoring parameters.
                        VodDetailPageHandler.create(action, rootComponent, backgroundImageUrl, parameter, history, intentType)
                    } else if (SetControlFocusHandler.isSetControlFocusKeyword(action)) {
                        // Needs only the keyword and the focus registry; no router or context is
                        // passed.
                        SetControlFocusHandler(action, rootComponent)
                    } else {
                        // An action that no check accepts leaves handler null, which is handled
                        // below.
                        null
                    }
                } else {
                    // Reached when action is null and no valid partner is available.
                    null
                }

            // A missing handler is only logged as a warning; nothing is sent to
            // SystemMonitoringEvents, unlike ActionHandler.unhandledAction, which reports to
            // monitoring.
            if (handler == null) {
                Logger.warn {
                    "unable to find handler for action: $action, $parameter"
                }
                // Intent(false) tells the caller nothing changed, the same result
                // ActionHandler.unhandledAction returns.
                return ActionResult.Intent(false)
            } else {
                return runHandler(actionType, handler)
            }
        }

        /**
         * Every path that runs a handler ends here; callId is forwarded to execute for monitoring
         * and stays null when coming from executeAction.
         */
        suspend fun runHandler(actionType: ActionType, handler: ActionHandler, callId: String? = null): ActionResult = handler.execute(actionType, callId)

        /**
         * Non-suspending variant: runHandler runs inside launchOnBackground, so callers need no
         * coroutine of their own.
         */
        fun executeActionAsync(actionType: ActionType, handler: ActionHandler, callId: String? = null): Job =
            launchOnBackground {
                // The ActionResult is discarded; callers can only cancel or join the returned Job.
                runHandler(actionType, handler, callId)
            }

        /** [executeAction] in the call form of the VOD player's next-episode callback (the action is its url). */
        suspend fun executeAction(
            actionType: ActionType,
            url: String?,
            context: Context,
            router: RouterComponent<MainRouterIntent>,
            baseIntentType: BaseIntentType = BaseIntentType.Forward,
            focusRegistry: FocusRegistry,
            monitoringParams: SystemMonitoringParameter,
        ): ActionResult = executeAction(actionType, action = url, context = context, history = router, intentType = baseIntentType, rootComponent = focusRegistry, monitoringParams = monitoringParams)

        /** [executeActionAsync] in the call form of the detail pages' tiles (a handler, not an action string). */
        fun executeAction(actionType: ActionType, handler: ActionHandler): Job = executeActionAsync(actionType, handler)
    }
}
