/*
 * Turns an HTTP or HTTPS action string into navigation or a side effect. execute works through a
 * fixed order of checks. First comes a direct partner deeplink, then the public-value channel
 * selector, and only then getTargetIntent. getTargetIntent fetches the URL's content and maps the
 * response class and the ActionType to a router intent, or runs a watchlist, recording or delete
 * action itself. It returns the intent plus a flag telling whether the action was consumed.
 * execute reports playback starts to system monitoring, starts the intent through history, and
 * turns any non-cancellation failure into ActionResult.Intent(false).
 */
package de.meldalio.app.tv.extensions.actionMapper

import android.content.Context
import app.channel2.ActionContext
import app.channel2.checkGuestModeInObservable
import app.channel2.checkGuestModeNavigation
import app.codeid.CodeID
import app.compose.deleteRecordingWithDialog
import app.dialog.createDialogService
import app.keyboard.asFunctionButtonInfo
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.navigation.layer.FocusRegistry
import app.notification.NotificationModel as NotificationModel2
import app.notification.notificationService
import app.publicvalue.showPublicValueChannels
import app.recordings.CacheRepository
import app.recordings.loadAllRecordings
import app.rx.extensions.awaitFirst
import app.tv.teaser.deeplinkForPartner
import app.tv.teaser.validHostOrNull
import app.ui.compose.UrlActionContext
import app.ui.compose.handleRecordingResponse
import app.ui.compose.toPlaybackLaunchReason
import compose.router.RouterComponent
import deeplink.startDeeplinkActivity
import de.meldalio.android.compose.intents.ArticlePageIntent
import de.meldalio.android.compose.intents.ContentIdType
import de.meldalio.android.compose.intents.DetailPageCastIntent
import de.meldalio.android.compose.intents.DetailPageLTVIntent
import de.meldalio.android.compose.intents.DetailPageVodIntent
import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.StructuredGridIntent
import de.meldalio.android.compose.intents.UnstructuredGridIntent
import de.meldalio.android.compose.intents.VodPlayerPageIntent
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.FunctionButtonInfo
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportError
import de.meldalio.systemmonitoring.sendStreamPlaybackStart
import de.meldalio.util.log.Logger
import de.meldalio.tv.sam3.common.AnonymousAccessDenied
import de.meldalio.tv.vod.backend.ServiceClientVod
import de.meldalio.tv.vod.common.VoDActionType
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.ArticlePageResponse
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsResponse
import de.meldalio.tv.vod.model.tvhs.PartnerInfos
import de.meldalio.tv.vod.model.tvhs.PersonDetailsResponse
import de.meldalio.tv.vod.model.tvhs.StructuredGridResponse
import de.meldalio.tv.vod.model.tvhs.UnstructuredGridResponse
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse
import de.meldalio.tv.vod.model.tvhs.VodPlayerResponse
import de.meldalio.tv.vod.model.tvhs.VodProductInformationResponse
import io.reactivex.rxjava3.core.Observable
import kotlin.coroutines.cancellation.CancellationException
import recording.findRecordingByAssetId
import tvhs.model.PublicValueParameters
import vod.output.EmptyResponse
import vod.output.regex

/**
 * Handles only URL actions; every non-URL action string goes to unhandledAction. The constructor
 * values beyond the base arguments are passed into the intents this class builds, such as the
 * background image, lane title and active partner. disposeComposable ends any subscriptions
 * started here.
 */
class UrlActionHandler(
    action: String,
    rootComponent: FocusRegistry,
    actionContext: ActionContext? = null,
    private val parameter: String? = null,
    private val partnerInformation: List<PartnerInfos>? = null,
    private val activePartner: String? = null,
    private val backgroundImageUrl: String? = null,
    private val laneTitle: String? = null,
    private val publicValueSelectorUrl: String? = null,
    private val context: Context,
    private val history: RouterComponent<MainRouterIntent>,
    private val intentType: BaseIntentType = BaseIntentType.Forward,
    private val disposeComposable: Observable<Unit>,
    private val monitoringParams: SystemMonitoringParameter
) : ActionHandler(action, rootComponent, actionContext) {

    companion object {
        fun isHttpUrl(action: String): Boolean =
            action.startsWith("https://", ignoreCase = true) || action.startsWith("http://", ignoreCase = true)
    }

    /**
     * The order matters because each earlier branch returns before the content is fetched. A
     * single-partner Play deeplink wins over the public-value selector, and both win over URL
     * resolution.
     */
    override suspend fun execute(type: ActionType, callId: String?): ActionResult {
        if (!isHttpUrl(action)) return unhandledAction(type = type, callId = callId)

        try {
            // Only the first partner is used. appId comes from the parameter when it yields a
            // valid host and otherwise from the partner. The launch URL falls back to the action
            // itself when the partner has none.
            val deeplinkData = partnerInformation?.firstOrNull()?.let { partner ->
                deeplinkForPartner(
                    partnerId = partner.partnerId,
                    appId = parameter.validHostOrNull() ?: partner.appId,
                    launchUrl = partner.launchUrl?.href ?: action
                )
            }
            // Any exception thrown while parsing the parameter is caught by the outer catch and
            // ends execute with Intent(false).
            val publicValueReplacement = parameter?.let { PublicValueParameters.fromJson(it) }
            // With two partners, deeplinkData is still built but ignored, and the action falls
            // through to the later branches. Every type other than Play also skips the deeplink.
            if (deeplinkData != null && partnerInformation?.size == 1 && type == ActionType.Play) {
                Logger.debug { "launching: $deeplinkData" }
                context.startDeeplinkActivity(deeplinkData)
                return ActionResult.Intent(false)
            }
            // The channel selector opens only when both the selector URL and a parsed replacement
            // exist. Neither value alone triggers it.
            if (publicValueSelectorUrl != null && publicValueReplacement != null) {
                showPublicValueChannels(
                    rootComponent,
                    publicValueSelectorUrl,
                    publicValueReplacement.replacementId,
                    monitoringParams
                )
                return ActionResult.Intent(false)
            }
            // This is the only step that fetches the URL's content. It may suspend for network
            // calls and for a login prompt.
            val (intent, isHandledByIntent) = getTargetIntent(
                action = action,
                type = type,
                backgroundImageUrl = backgroundImageUrl,
                laneTitle = laneTitle,
                activePartner = activePartner,
                disposeComposable = disposeComposable
            )

            // Systemmonitoring VOD/LaneTile Playback
            if (intent != null && listOf(ActionType.Play, ActionType.PlayBinge).contains(type)) {
                // The monitoring event is sent only for Play and PlayBinge, and only when an
                // intent was found. It is sent before the intent is started, so it fires even if
                // startIntent later fails. The context is LANE whenever laneTitle is set, and
                // listOfNotNull drops a null title from additionalData.
                SystemMonitoringEvents.sendStreamPlaybackStart(
                    eventSubType = SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
                    startContext = if (laneTitle == null) SystemMonitoring.StartStreamPlaybackEventContext.VOD else SystemMonitoring.StartStreamPlaybackEventContext.LANE,
                    additionalData = listOfNotNull(laneTitle, type.name, action)
                )
            }

            // A null intent flagged as handled means a side effect already ran, such as a
            // watchlist or recording action, so no base-class handling follows. An unhandled null
            // goes to unhandledAction.
            if (intent == null) return if (isHandledByIntent) ActionResult.Intent(false)
            else unhandledAction(type, callId = callId)

            // Playback opened with plain Forward is upgraded to ForwardSingleTop. Every other
            // combination keeps the intentType from the constructor.
            val realIntentType =
                if (listOf(ActionType.Play, ActionType.PlayBinge).contains(type) && intentType == BaseIntentType.Forward) BaseIntentType.ForwardSingleTop else intentType
            return ActionResult.Intent(history.startIntent(intent, realIntentType))
        } catch (ex: Throwable) {
            // CancellationException is rethrown so that coroutine cancellation still propagates.
            // Every other throwable is only logged.
            if (ex is CancellationException) throw ex
            Logger.error { "execute - failed to resolve '$action': $ex" }
        }
        // Reached only after a caught failure.
        return ActionResult.Intent(false)
    }

    /**
     * Returns the intent, or null, together with a flag. The flag is true when the action was
     * consumed, including actions that run a side effect without navigating.
     */
    private suspend fun getTargetIntent(
        action: String,
        type: ActionType,
        backgroundImageUrl: String?,
        laneTitle: String?,
        activePartner: String?,
        disposeComposable: Observable<Unit>
    ): Pair<MainRouterIntent?, Boolean> {
        // The code ID depends on the lowercased second group of regex. For example, a group value
        // of "VodDetails" selects GetVodDetailsByUrl. If there is no match, the null value falls
        // to GetResource.
        val codeId = try {
            when (regex.find(action)?.groups?.get(2)?.value?.lowercase()) {
                "structuredgrid" -> ServiceClientVod.CodeIDs.GetStructuredGrid
                "voddetails" -> ServiceClientVod.CodeIDs.GetVodDetailsByUrl
                "unstructuredgrid" -> ServiceClientVod.CodeIDs.GetUnstructuredGrid
                else -> ServiceClientVod.CodeIDs.GetResource
            }
        } catch (ex: Throwable) {
            // An exception while reading the match is reported to monitoring, and the code ID then
            // falls back to GetResource.
            SystemMonitoringEvents.reportError(
                error = ex,
                classID = UrlActionHandler.classID,
                codeID = CodeID(1, "getTargetIntent")
            )
            ServiceClientVod.CodeIDs.GetResource
        }
        // The derived code ID is carried by every later request and guest-mode check in this
        // method.
        val systemMonitoringParams = monitoringParams.withCodeID(codeId)
        // onErrorComplete turns any remaining error into completion. awaitFirst then yields
        // EmptyResponse, which reaches the final else branch and is reported as unhandled.
        val content =
            ApplicationClientVod.fetchUrlContent(action, systemMonitoring = systemMonitoringParams).map { it.data }.retryWhen { errors ->
                // Anonymous users are asked to log in; the request is retried once access is granted
                errors.flatMap {
                    // When access is granted, the emitted value makes retryWhen resubscribe to the
                    // fetch. When it is refused, the original AnonymousAccessDenied is rethrown,
                    // ending the retries. Errors of any other kind are passed on without a retry.
                    if (it is AnonymousAccessDenied) {
                        checkGuestModeInObservable(rootComponent, context, monitoringParams = systemMonitoringParams).map { granted ->
                            if (!granted) throw it
                        }
                    } else Observable.error<Unit>(it)
                }
            }.onErrorComplete().awaitFirst(EmptyResponse)
        when (content) {
            is ArticlePageResponse -> {
                // Article pages open only for Default and Play, and every other type is left
                // unhandled. The grid and person branches below follow the same rule.
                return if (listOf(ActionType.Default, ActionType.Play).contains(type)) {
                    ArticlePageIntent(url = action, backgroundImage = backgroundImageUrl) to true
                } else null to false
            }

            is StructuredGridResponse -> {
                return if (listOf(ActionType.Default, ActionType.Play).contains(type)) {
                    StructuredGridIntent(url = action, backgroundImage = backgroundImageUrl, title = laneTitle) to true
                } else null to false
            }

            is UnstructuredGridResponse -> {
                return if (listOf(ActionType.Default, ActionType.Play).contains(type)) {
                    // The search behaviour comes only from a UrlActionContext. Any other context,
                    // or none, gives false.
                    val enableSearchBehaviour = (this.actionContext as? UrlActionContext)?.useSearchBehaviourOnChannels ?: false
                    return UnstructuredGridIntent(
                        url = action,
                        backgroundImage = backgroundImageUrl,
                        title = laneTitle,
                        publicValueSelectorUrl = publicValueSelectorUrl,
                        useSearchBehaviourOnChannels = enableSearchBehaviour
                    ) to true
                } else null to false
            }

            is PersonDetailsResponse -> {
                return if (listOf(ActionType.Default, ActionType.Play).contains(type)) {
                    DetailPageCastIntent(detailsUrl = action, backgroundImage = backgroundImageUrl) to true
                } else null to false
            }

            is VodPlayerResponse -> {
                // A player response is played only when it has at least one playback URL.
                // Otherwise the details link is opened instead. If there is no link either, the
                // action is unhandled.
                return if (listOf(ActionType.Default, ActionType.Play, ActionType.PlayBinge).contains(type)) {
                    if (content.content.playbackUrls.isNotEmpty()) {
                        VodPlayerPageIntent(action, activePartner, type.toPlaybackLaunchReason()) to true
                    } else content.content.navigation.vodDetails?.href?.let {
                        DetailPageVodIntent(
                            it, backgroundImage = backgroundImageUrl, activePartner = activePartner
                        ) to true
                    } ?: (null to false)
                } else null to false
            }

            is VodDetailsResponse -> {
                return when (type) {
                    ActionType.Play -> {
                        // tryToPlay is true only when no user is logged in.
                        DetailPageVodIntent(
                            url = action,
                            backgroundImage = backgroundImageUrl,
                            activePartner = activePartner,
                            tryToPlay = !ApplicationClientSam.isLoggedIn().awaitFirst(),
                        ) to true
                    }

                    ActionType.Default -> {
                        DetailPageVodIntent(
                            url = action, backgroundImage = backgroundImageUrl, activePartner = activePartner
                        ) to true
                    }

                    // Record on VOD details toggles the watchlist entry rather than recording
                    // anything. A failed product-information fetch becomes EmptyResponse and
                    // leaves the button list empty.
                    ActionType.Record -> {
                        val response = content.content.productInformationLink.href?.let {
                            ApplicationClientVod.fetchUrlContent(it, systemMonitoring = systemMonitoringParams)
                                .map { it.data }
                                .onErrorReturn { EmptyResponse }
                                .awaitFirst()
                        }
                        val buttons = (response as? VodProductInformationResponse)?.allButtons ?: emptyList()
                        // The content ID decides the direction of the toggle. If the ID is already
                        // in the watchlist, the WatchlistRemove button is looked for and Delete is
                        // sent. Otherwise WatchlistAdd is looked for and Add is sent.
                        val infrastructure = ApplicationClientVod.getVoDInfrastructure(systemMonitoringParams).awaitFirst()
                        val watchlistId = content.content.contentInformation.id
                        val isWatchList = infrastructure.watchlist.ids.contains(watchlistId)
                        val button = buttons.find {
                            it.rel.asFunctionButtonInfo() == if (isWatchList) FunctionButtonInfo.WatchlistRemove else FunctionButtonInfo.WatchlistAdd
                        }
                        // The update is started without being awaited. take(1) uses the first
                        // update result to show a notification, and takeUntil cancels the chain
                        // when disposeComposable emits. If no matching button exists, nothing is
                        // sent.
                        button?.href?.let {
                            ApplicationClientVod.updateWatchlist(
                                it, if (isWatchList) VoDActionType.Delete else VoDActionType.Add, systemMonitoringParams
                            ).take(1L).switchMap {
                                rootComponent.notificationService().observe(
                                    NotificationModel2(
                                        context.getString(if (isWatchList) ResourceIds.watchlistRemoved else ResourceIds.watchlistAdded)
                                    )
                                )
                            }.takeUntil(disposeComposable).subscribe({}, { error ->
                                Logger.error { "getTargetIntent - watchlist update failed: $error" }
                            })
                        }
                        // The action is reported as handled, so execute returns without waiting
                        // for the watchlist update.
                        null to true
                    }

                    else -> null to false
                }
            }

            is BroadcastDetailsResponse -> {
                // For broadcasts, every ActionType is consumed. Types outside the cases below
                // return null to true rather than being unhandled.
                when (type) {
                    ActionType.Play -> {
                        // A logged-out user pressing Play goes straight to the live player by
                        // channel service ID. A logged-in user gets the live-TV details page
                        // instead.
                        return if (!ApplicationClientSam.isLoggedIn().awaitFirst()) {
                            val channelServiceId = content.content.contentInformation.channelId
                                ?: error("No ID found in DetailPage")
                            LiveTVPlayerPageIntent(channelServiceId, ContentIdType.CHANNEL_SERVICE_ID) to true
                        } else {
                            val contentId = content.content.contentInformation.id ?: error("No ID found in DetailPage")
                            DetailPageLTVIntent(
                                contentGuid = contentId, backgroundImage = backgroundImageUrl, url = action,
                            ) to true
                        }
                    }

                    ActionType.Default -> {
                        val contentId = content.content.contentInformation.id ?: error("No ID found in DetailPage")
                        return DetailPageLTVIntent(
                            contentGuid = contentId, backgroundImage = backgroundImageUrl, url = action,
                        ) to true
                    }

                    // A null content ID skips everything but still reports the action as handled.
                    // If the user declines the guest-mode check, nothing is recorded either.
                    ActionType.Record -> {
                        content.content.contentInformation.id?.let { contentId ->
                            if (!checkGuestModeNavigation(rootComponent, context, true, systemMonitoringParams)) return null to true
                            val recordings = CacheRepository.getInstance().loadAllRecordings(systemMonitoringParams).awaitFirst()
                            val record = recordings.findRecordingByAssetId(contentId)
                            val recordingSettings = CacheRepository.getSettings(systemMonitoringParams).awaitFirst()
                            // The record may be null when no recording exists for the asset ID.
                            // The recordings list and settings are loaded first so
                            // handleRecordingResponse can use them.
                            handleRecordingResponse(
                                recordings, record, content, recordingSettings, context, rootComponent, disposeComposable,
                                history, systemMonitoringParams,
                            )
                        }
                        return null to true
                    }

                    // The delete dialog appears only when a recording exists for the broadcast's
                    // asset ID. In every case the action is reported as handled.
                    ActionType.Delete -> {
                        content.content.contentInformation.id?.let { contentId ->
                            if (!checkGuestModeNavigation(rootComponent, context, true, systemMonitoringParams)) return null to true
                            val recordings = CacheRepository.getInstance().loadAllRecordings(systemMonitoringParams).awaitFirst()
                            recordings.findRecordingByAssetId(contentId)?.let { record ->
                                deleteRecordingWithDialog(
                                    dialogService = rootComponent.createDialogService(DialogLayer.Layer1),
                                    disposeComposable = disposeComposable,
                                    singleRecording = record,
                                    context = context,
                                    monitoringParams = systemMonitoringParams,
                                    notificationService = rootComponent.notificationService()
                                )
                            }
                        }
                        return null to true
                    }

                    else -> return null to true
                }
            }

            else -> {
                // This branch also catches the EmptyResponse produced by a failed or refused
                // fetch.
                Logger.error { "getTargetIntent - '$content' not handled." }
                return null to false
            }
        }
    }
}
