/*
 * Turns a live TV detail-page action into either navigation or recording work, depending on the
 * action type invoked. fromParameter parses a parameter string into NavigateTVDetailsParameters,
 * and execute then reads that data's fullGuid or id. Navigation results come from
 * history.startIntent, wrapped in ActionResult.Intent. Before acting, the Play, Record and Delete
 * paths wait in turn on a login or guest-mode check and on cached or fetched recording and
 * broadcast data, all awaited one after another inside the suspend call.
 */
package de.meldalio.app.tv.extensions.actionMapper

import io.reactivex.rxjava3.core.Observable
import android.content.Context
import app.dialog.createDialogService
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.notification.notificationService
import app.recordings.CacheRepository
import app.recordings.loadRecordings
import app.rx.extensions.awaitFirst
import app.channel2.checkGuestModeNavigation
import app.login3.ApplicationClientSam
import app.compose.deleteRecordingWithDialog
import app.ui.compose.handleRecordingResponse
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.ContentIdType
import de.meldalio.android.compose.intents.DetailPageLTVIntent
import de.meldalio.android.compose.intents.LaunchSource
import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsResponse
import recording.findRecordingByAssetId
import tvhs.model.NavigateTVDetailsParameters

/**
 * Holds the parsed parameters and UI dependencies for one action. The action defaults to the TV
 * detail keyword, but execute still refuses any other keyword passed in.
 */
class LiveTvDetailPageHandler(
    action: String = ActionKeywords.TV_DETAIL_PAGE.id,
    rootComponent: FocusRegistry,
    private val context: Context,
    private val backgroundImageUrl: String?,
    private val data: NavigateTVDetailsParameters,
    private val history: RouterComponent<MainRouterIntent>,
    private val intentType: BaseIntentType,
    private val disposeComposable: Observable<Unit>,
    private val monitoringParams: SystemMonitoringParameter,
) : ActionHandler(action, rootComponent) {

    override suspend fun execute(type: ActionType, callId: String?): ActionResult {
        // A foreign keyword is the only case that returns unhandledAction. Every action type on the
        // right keyword ends in Handled, including the else branch.
        if (!isTvDetailPageKeyword(action))
            return unhandledAction(type, callId = callId)
        // Awaited for every action type on this keyword, although only the Delete branch reads it.
        val isLoggedIn = ApplicationClientSam.loggedInState().awaitFirst()
        return when (type) {
            ActionType.Default -> {
                // Without a fullGuid no detail page can be opened, so the result is Intent(false)
                // and no navigation is attempted.
                data.fullGuid?.let {
                    val intent = DetailPageLTVIntent(
                        contentGuid = it,
                        backgroundImage = backgroundImageUrl,
                    )
                    // The caller-supplied intentType is used only here; both player paths always
                    // use ForwardSingleTop.
                    val intentLoaded = history.startIntent(intent, intentType)
                    ActionResult.Intent(intentLoaded)
                } ?: ActionResult.Intent(false)
            }

            ActionType.Play -> {
                // A listing id takes precedence. When data.id is set, the fullGuid lookup below
                // never runs, because this let block always yields a non-null result.
                data.id?.let {
                    // opens the live TV player for the listing
                    val isContinue = checkGuestModeNavigation(
                        rootComponent,
                        context,
                        checkLiveTV = true,
                        monitoringParams = monitoringParams
                    )
                    // The guest-mode check runs before any intent is built, so a refused check
                    // leaves navigation untouched.
                    if(!isContinue) return@let ActionResult.Intent(false)

                    val liveTvPlayerIntent = LiveTVPlayerPageIntent(
                        contentId = data.id,
                        contentIdType = ContentIdType.LISTING_GUID
                    )
                    val intentLoaded = history.startIntent(liveTvPlayerIntent, BaseIntentType.ForwardSingleTop)
                    ActionResult.Intent(intentLoaded)
                } ?: run {
                    // Fallback when there is no listing id: the broadcast's channel is looked up
                    // from its fullGuid, and the player is opened on that channel instead.
                    data.fullGuid?.let {
                        // Only the second element of the fetched pair is used. When it is not a
                        // BroadcastDetailsResponse, serviceId stays null and the result is
                        // Intent(false).
                        val serviceId = ApplicationClientVod.getBroadcastDetails(it,monitoringParams = monitoringParams)
                            .awaitFirst().second
                            .let { tvBroadcastDetailsResponse ->
                                if (tvBroadcastDetailsResponse is BroadcastDetailsResponse) {
                                    tvBroadcastDetailsResponse.content.contentInformation.channelId
                                } else
                                    null
                            }

                        // On this path the network fetch happens before the guest-mode check,
                        // unlike the listing path above.
                        serviceId?.let {
                            val isContinue = checkGuestModeNavigation(
                                rootComponent,
                                context,
                                checkLiveTV = true,
                                monitoringParams = monitoringParams
                            )
                            if(!isContinue) return@let ActionResult.Intent(false)

                            // opens the live TV player for the broadcast's channel
                            val liveTvPlayerIntent = LiveTVPlayerPageIntent(
                                contentId = it,
                                contentIdType = ContentIdType.CHANNEL_SERVICE_ID,
                                launchSource = LaunchSource.LIVE_TV_DP_TO_LIVE_BUTTON
                            )
                            val intentLoaded =
                                history.startIntent(liveTvPlayerIntent, BaseIntentType.ForwardSingleTop)
                            ActionResult.Intent(intentLoaded)
                        } ?: ActionResult.Intent(false)
                    } ?: ActionResult.Intent(false)
            }
            }

            ActionType.Record -> {
                data.fullGuid?.let {recordingId ->
                    // shows the recording dialog for the broadcast
                    val isContinue = checkGuestModeNavigation(
                        rootComponent,
                        context,
                        checkLiveTV = true,
                        monitoringParams = monitoringParams
                    )
                    // Leaves the let early; the overall Record result is still the Intent(false)
                    // below.
                    if(!isContinue) return@let ActionResult.Intent(false)

                    // Four things are gathered in this order: the cached recording list, the
                    // matching recording (null when none has this asset id), the broadcast details
                    // and the recording settings. All of them go to handleRecordingResponse
                    // together with the dialog and navigation dependencies.
                    val recordingList =
                        CacheRepository.getInstance().loadRecordings(monitoringParams = monitoringParams).awaitFirst()
                    val record = recordingList.findRecordingByAssetId(recordingId)
                    val liveTvDetail = ApplicationClientVod.getBroadcastDetails(
                        bcId = recordingId,
                        monitoringParams = monitoringParams
                    ).awaitFirst().second
                    val recordingSettings =
                        CacheRepository.getSettings(monitoringParams = monitoringParams)
                            .awaitFirst()

                    handleRecordingResponse(recordingList, record, liveTvDetail, recordingSettings, context, rootComponent, disposeComposable, history, monitoringParams = monitoringParams)
                }
                // Record reports Intent(false) whatever happened inside the block, including when
                // fullGuid is null.
                ActionResult.Intent(false)
            }

            ActionType.Delete -> {
                // Delete uses the awaited login state rather than the guest-mode check. It does
                // nothing when the user is logged out, fullGuid is null or no cached recording
                // matches.
                data.fullGuid?.let {recordingId ->
                    if (isLoggedIn) {
                        val findRecording = CacheRepository.getInstance().loadRecordings(
                                monitoringParams = monitoringParams
                            ).awaitFirst().findRecordingByAssetId(recordingId)

                        findRecording?.let {
                            // The confirmation dialog is placed on DialogLayer.Layer1, and the
                            // root component's notification service is handed to
                            // deleteRecordingWithDialog along with it.
                            val dialogService = rootComponent.createDialogService(DialogLayer.Layer1)
                            val notificationService = rootComponent.notificationService()
                            deleteRecordingWithDialog(
                                dialogService = dialogService,
                                disposeComposable = disposeComposable ,
                                singleRecording = findRecording,
                                notificationService = notificationService,
                                context = context,
                                monitoringParams = monitoringParams,
                            )
                        }
                    }
                }
                // As with Record, the result is Intent(false) whether or not a deletion dialog was
                // shown.
                ActionResult.Intent(false)
            }

            else ->{ ActionResult.Intent(false)}
        }
    }

    companion object {
        /**
         * A null parameter string and one that NavigateTVDetailsParameters.parse returns null for
         * both end in the same IllegalArgumentException. Callers therefore never receive a handler
         * without parsed data.
         */
        fun fromParameter(
            action: String,
            rootComponent: FocusRegistry,
            context: Context,
            backgroundImageUrl: String?,
            parameter: String?,
            history: RouterComponent<MainRouterIntent>,
            intentType: BaseIntentType,
            disposeComposable: Observable<Unit>,
            monitoringParams: SystemMonitoringParameter,
        ): LiveTvDetailPageHandler =
            parameter?.let {
                val data = NavigateTVDetailsParameters.parse(it)
                data?.let {
                    LiveTvDetailPageHandler(action = action, rootComponent, context, backgroundImageUrl, data, history, intentType, disposeComposable, monitoringParams = monitoringParams)
                }
            } ?: throw IllegalArgumentException("$action - No parameters were provided for this action!")

        /**
         * Exact string comparison with the TV detail keyword id; execute uses it to refuse other
         * actions.
         */
        fun isTvDetailPageKeyword(keyword: String): Boolean = keyword == ActionKeywords.TV_DETAIL_PAGE.id
    }
}
