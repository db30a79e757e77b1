/*
 * Resolves a teaser "show recording" action to one cached recording and carries out the requested
 * action type on it. The companion `create` parses the JSON parameter and looks the recording up
 * in the cached recordings list, either by id or by position within a kind. `execute` then sends
 * the recording to a deletion dialog, the detail page or the live TV player. A series recording is
 * handled through its representative single recording, and playback first checks channel
 * entitlement. Once the action keyword matches, every branch returns `ActionResult.Intent`, which
 * is false unless navigation was started.
 */
package de.meldalio.app.tv.extensions.actionMapper

import android.content.Context
import app.recordings.CacheRepository
import app.recordings.loadAllRecordings
import app.compose.deleteRecordingWithDialog
import recording.findStation
import de.meldalio.android.compose.intents.ContentIdType
import de.meldalio.android.compose.intents.DetailPageLTVIntent
import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendStreamPlaybackStart
import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import de.meldalio.tv.vod.model.tvhs.TeaserShowRecordingsType
import app.dialog.createDialogService
import feeds.LogicalChannelData
import io.reactivex.rxjava3.core.Observable
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.notification.NotificationModel
import app.notification.notificationService
import recording.ExtendedSeriesRecordingItem
import recording.RecordingItem
import recording.SingleRecordingItem
import recording.findRecordingById
import app.R
import compose.router.RouterComponent
import app.rx.extensions.awaitFirst
import tvhs.model.TeaserShowRecordings
import app.ui.compose.toPlaybackLaunchReason

/**
 * Holds one already resolved recording plus the router, dialog and monitoring context that
 * `execute` needs. `action` defaults to the teaser keyword. A null `disposeComposable` is replaced
 * by `Observable.never()` wherever a deletion dialog is opened.
 */
class RecordingHandler(
    action: String = ActionKeywords.TEASER_SHOW_RECORDING.id,
    rootComponent: FocusRegistry,
    private val backgroundImageUrl: String?,
    private val recording: RecordingItem,
    private val history: RouterComponent<MainRouterIntent>,
    private val intentType: BaseIntentType,
    private val disposeComposable: Observable<Unit>? = null,
    private val context: Context,
    private val monitoringParams: SystemMonitoringParameter
) : ActionHandler(action, rootComponent

) {
    /** The structured grid page's form: [idProvider] is the root component, [parentScope] the page's router. */
    constructor(
        idProvider: FocusRegistry,
        sceneBackgroundImage: String?,
        detailItem: RecordingItem,
        parentScope: RouterComponent<MainRouterIntent>,
        navigationType: BaseIntentType,
        disposeSignal: Observable<Unit>?,
        context: Context,
        monitoringParams: SystemMonitoringParameter,
    ) : this(
        rootComponent = idProvider,
        backgroundImageUrl = sceneBackgroundImage,
        recording = detailItem,
        history = parentScope,
        intentType = navigationType,
        disposeComposable = disposeSignal,
        context = context,
        monitoringParams = monitoringParams,
    )

    companion object {

        // Builds a handler from a raw action parameter. It suspends until the cached recordings
        // list emits once. It throws `IllegalArgumentException` with the same message in two
        // cases: when `parameter` is null, and when no recording can be resolved from it.
        suspend fun create(
            action: String,
            rootComponent: FocusRegistry,
            backgroundImageUrl: String?,
            parameter: String?,
            history: RouterComponent<MainRouterIntent>,
            intentType: BaseIntentType,
            disposeComposable: Observable<Unit>?,
            context: Context,
            monitoringParams: SystemMonitoringParameter
        ): RecordingHandler {

            val recording = parameter?.let {
                TeaserShowRecordings.fromJson(it)
            } ?: throw IllegalArgumentException("$action - No parameters were provided for this action!")

            // `awaitFirst` takes only the first emission, so the lookup below works on a single
            // snapshot of the recordings.
            val recordings =
                CacheRepository.getInstance().loadAllRecordings(monitoringParams = monitoringParams)
                    .awaitFirst()

            // Without a matching id, fall back to the n-th recording of the requested kind
            val targetRecording = recordings.findRecordingById(recording.pvrId) ?: recordings.items
                .let { all ->
                    when (recording.type) {
                        // Filtering happens before the drop, so `number` counts only within the
                        // chosen kind. For example, with number = 2 and type Series, the first
                        // `ExtendedSeriesRecordingItem` is dropped and the second is returned. A
                        // number of 0 or below is coerced to a drop of 0 and yields the first
                        // item. A number past the end yields null and throws.
                        TeaserShowRecordingsType.All -> all
                        TeaserShowRecordingsType.Single -> all.filterIsInstance<SingleRecordingItem>()
                        TeaserShowRecordingsType.Series -> all.filterIsInstance<ExtendedSeriesRecordingItem>()
                    }
                }
                .drop((recording.number - 1).coerceAtLeast(0)).firstOrNull()
                ?: throw IllegalArgumentException("$action - No parameters were provided for this action!")

            // Arguments are passed by position in the primary constructor's order, so reordering
            // those parameters would silently mismatch them.
            return RecordingHandler(
                action,
                rootComponent,
                backgroundImageUrl,
                targetRecording,
                history,
                intentType,
                disposeComposable,
                context,
                monitoringParams
            )
        }

        // Only the `TEASER_SHOW_RECORDING` id matches. A handler built with any other action
        // therefore falls through to `unhandledAction` in `execute`.
        fun isRecordingAction(action: String) =
            action == ActionKeywords.TEASER_SHOW_RECORDING.id
    }

    /**
     * Dispatches on the action type. The recording lookup is already done, so each branch works
     * only on the stored item, except Record and Play, which fetch settings or channels.
     */
    override suspend fun execute(type: ActionType, callId: String?): ActionResult {
        if (!isRecordingAction(action)) return unhandledAction(type, callId = callId)

        // Series recordings act through their representative recording. Any other RecordingItem
        // kind leaves this null, and every branch then returns Intent(false).
        val singleRecording = when (recording) {
            is SingleRecordingItem -> recording
            is ExtendedSeriesRecordingItem -> recording.representativeRecording
            else -> null
        }

        return when (type) {
            ActionType.Record -> {

                // Record works only on a single recording. It differs from Delete only in passing
                // the user's one-click setting as `skipDialog`, so the confirmation can be
                // bypassed.
                if (singleRecording is SingleRecordingItem) {
                    val recordingSettings =
                        CacheRepository.recordingSettings(monitoringParams = monitoringParams)
                            .awaitFirst()
                    val oneClickDeletion = recordingSettings.useOneClick

                    // The dialog opens on `DialogLayer.Layer1`. Without a dispose signal,
                    // `Observable.never()` means the dialog gets no external signal to close.
                    deleteRecordingWithDialog(
                        rootComponent.createDialogService(
                            layer = DialogLayer.Layer1
                        ),
                        disposeComposable ?: Observable.never(),
                        singleRecording,
                        skipDialog = oneClickDeletion,
                        notificationService = rootComponent.notificationService(),
                        context = context,
                        monitoringParams = monitoringParams
                    )
                }

                // The result is false whether or not a deletion happened, because the dialog runs
                // on its own and nothing here waits for its outcome.
                ActionResult.Intent(false)
            }

            ActionType.Default -> {
                // A null recording (an unsupported item kind) yields false. Otherwise the result
                // wraps `startIntent`'s return value for the detail page, using the caller's
                // `intentType`.
                when (singleRecording) {
                    null -> ActionResult.Intent(false)
                    else ->
                        ActionResult.Intent(
                            history.startIntent(
                                intent = DetailPageLTVIntent(
                                    contentGuid = singleRecording.listing.shortGuid,
                                    backgroundImage = backgroundImageUrl,
                                    recordingId = singleRecording.id
                                ),
                                type = intentType
                            )
                        )
                }
            }

            ActionType.Delete -> {
                if (singleRecording is SingleRecordingItem) {
                    // Unlike Record, no `skipDialog` is passed, leaving
                    // `deleteRecordingWithDialog`'s default in place.
                    deleteRecordingWithDialog(
                        rootComponent.createDialogService(
                            layer = DialogLayer.Layer1
                        ),
                        disposeComposable ?: Observable.never(),
                        singleRecording,
                        notificationService = rootComponent.notificationService(),
                        context = context,
                        monitoringParams = monitoringParams
                    )
                }

                ActionResult.Intent(false)

            }

            // Play and PlayBinge share this branch. They differ only in the launch reason derived
            // from `type` further down.
            ActionType.Play, ActionType.PlayBinge,  -> {
                // A channel lookup error completes the stream instead of failing. `awaitFirst`
                // then falls back to `LogicalChannelData.empty`, so no channel is found and
                // playback is not blocked by rights.
                val logicalChannels =
                    CacheRepository
                        .observeChannels(
                            monitoringParams = monitoringParams
                        )
                        .onErrorComplete()
                        .awaitFirst(LogicalChannelData.empty)

                if (singleRecording is SingleRecordingItem) {
                    // First the station is resolved, then its physical channel by the listing's
                    // station id. Either step may produce null.
                    val channel =
                        singleRecording.findStation(logicalChannels)
                            ?.findPhysicalChannel(singleRecording.listing.stationId)

                    // An unresolved channel counts as entitled, so only a found channel that is
                    // explicitly not entitled stops playback.
                    val allowPlayback = channel?.isEntitledForPlayback ?: true
                    val npvrBlockingReason =
                        channel?.specialRights?.text?.npvrOption?.description

                    when {
                        !allowPlayback -> {
                            // The channel's own nPVR blocking text is preferred. The generic
                            // no-rights string is used only when that text is missing.
                            val reason =
                                npvrBlockingReason ?: context.getString(R.string.channel_err_no_rights)
                            // The notification is shown without waiting for it, and the action
                            // still returns false.
                            rootComponent.notificationService()
                                .observe(
                                    NotificationModel(message = reason)
                                ).subscribe()

                            ActionResult.Intent(false)
                        }

                        // A recording that is not expired and still recording opens the detail
                        // page. One that is neither expired nor recording returns false. Only the
                        // remaining case reaches the player.
                        !singleRecording.isExpired -> {
                            if (singleRecording.isRecording) {
                                ActionResult.Intent(
                                    history.startIntent(
                                        DetailPageLTVIntent(
                                            contentGuid = singleRecording.listing.shortGuid,
                                            backgroundImage = backgroundImageUrl,
                                            recordingId = singleRecording.id
                                        ), type = intentType
                                    )
                                )
                            } else {
                                ActionResult.Intent(false)
                            }
                        }

                        else -> {
                            // The playback-start monitoring event is sent before navigating,
                            // tagged as a key press in the nPVR context and carrying the recording
                            // id and short GUID.
                            SystemMonitoringEvents.sendStreamPlaybackStart(
                                eventSubType = SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
                                startContext = SystemMonitoring.StartStreamPlaybackEventContext.NPVR,
                                additionalData = listOf(
                                    "id: ${singleRecording.id}",
                                    "shortGuid: ${singleRecording.listing.shortGuid}"
                                )
                            )

                            // Maps the action type to the player's launch reason, which is how
                            // Play and PlayBinge diverge.
                            val startReason = type.toPlaybackLaunchReason()

                            // The player always opens with `ForwardSingleTop`, whatever
                            // `intentType` the caller supplied. Content is addressed by recording
                            // id, not listing GUID.
                            ActionResult.Intent(
                                history.startIntent(
                                    intent = LiveTVPlayerPageIntent(
                                        contentId = singleRecording.id,
                                        contentIdType = ContentIdType.RECORDING_ID,
                                        playbackLaunchReason = startReason
                                    ),
                                    type = BaseIntentType.ForwardSingleTop
                                )
                            )
                        }
                    }
                } else ActionResult.Intent(false)
            }

            else -> ActionResult.Intent(false)
        }
    }

}
