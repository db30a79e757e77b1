package app.compose

import android.content.Context
import app.clientconfig.DcmRepositories
import app.config3.CtsRecordingBaseParameters
import app.clientconfig.mapServiceFlowD
import app.channel2.observeGuestMode
import app.dialog.ConfirmMessage
import app.dialog.DialogButton
import app.dialog.DialogResult
import app.dialog.DialogServiceApi
import app.dialog.StartMessage
import app.dialog.DismissMessage
import app.guestmode.completeOnAnonymousAccess
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.notification.NotificationModel
import app.notification.NotificationService
import app.overlay.ConfirmationData
import app.overlay.DialogMessageConfirmationOption
import app.overlay.OverlayDialogModel2
import app.overlay.OverlayRecordingConfirmationModel
import app.overlay.RecordingSettingsModel
import app.recordings.CacheRepository
import app.recordings.countRecordings
import app.recordings.recordListing
import app.recordings.recordSeriesOnStations
import app.recordings.scheduleSeriesOnStations
import app.recordings.deleteRecording
import app.recordings.deleteSeries
import app.recordings.loadAllRecordings
import recording.ExtendedSeriesRecordingItem
import recording.SingleRecordingItem
import app.recordings.recordSeriesListing
import app.rx.extensions.awaitFirst
import app.text.getFormattedString
import app.text.getString
import app.timing.seriesEditDelay
import compose.router.RouterComponent
import cts.model.RecordingSettings
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.RecordingMenuIntent
import de.meldalio.android.compose.intents.RecordingMenuType
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.templates.overlay.DeleteMode
import de.meldalio.android.compose.ui.templates.overlay.SeriesTimeMode
import de.meldalio.tv.cts.common.CTSQuotaFullError
import de.meldalio.tv.cts.model.PvrDeletionMode
import de.meldalio.tv.cts.model.PvrRecordingMode
import recording.buildOptionsMenu
import recording.findSeries
import recording.findStation
import recording.findSeriesByGuid
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.cts.model.Station
import feeds.LogicalChannelData
import java.util.Calendar
import java.util.Date
import de.meldalio.tv.cts.model.RecordingMode
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsResponse
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsContentInformation
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit
import kotlin.math.min

private val seriesTimeFormatter: DateTimeFormatter by lazy {
    DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
}

suspend fun addRecordingWithDialog(
    broadcastDetails: BroadcastDetailsContentInformation,
    desiredQuality: Metadata.Constants.VideoQuality? = null,
    forceDialog: Boolean = false,
    context: Context,
    history: RouterComponent<MainRouterIntent>,
    dialogService: DialogServiceApi,
    notificationService: NotificationService,
    disposeComposable: Observable<Unit>,
    monitoringParams: SystemMonitoringParameter
) {
    if (broadcastDetails.end?.isBefore(ZonedDateTime.now()) == true) return

    val currentRecordings = CacheRepository.getInstance().loadAllRecordings(monitoringParams).awaitFirst()
    if (broadcastDetails.episodeInformation.series?.guid?.let { currentRecordings.findSeriesByGuid(it) }?.recordings?.any { it.program.baseGuid == broadcastDetails.id } == true) return

    //With Guestmode it mustn't be possible to trigger a recording
    if (!observeGuestMode(monitoringParams).map { !it }
            .awaitFirst(false)
    ) {
        notificationService.observe(NotificationModel(getString(context, ResourceIds.recording_not_allowed)))
            .subscribe()
        return
    }

    val id = broadcastDetails.id ?: return
    val channels = CacheRepository.observeChannels(monitoringParams = monitoringParams).awaitFirst()
    // only listings on the channel of the broadcast
    val listings = channels.broadcastListings(broadcastDetails, monitoringParams).awaitFirst()
        .filter { channels.findByStationId(it.stationId)?.id == broadcastDetails.channelId }
    val options = channels.toRecordingOptions(listings.filter { it.hasNPVR })
    if (options.isEmpty()) {
        val channelRecordable = listings.any { channels.findByStationId(it.stationId)?.isRecordable == true }
        val noStreamRecordable = channelRecordable && listings.none { listing ->
            channels.findByStationId(listing.stationId)?.findPhysicalChannel(listing.stationId)?.isRecordable == true
        }
        val message = getString(
            context,
            if (noStreamRecordable) ResourceIds.recording_no_recordable_stream
            else if (channelRecordable) ResourceIds.recording_no_permitted_stream
            else ResourceIds.recording_channel_not_recordable
        )
        notificationService.observe(NotificationModel(message)).subscribe()
        return
    }

    val seriesAlreadyRecorded = currentRecordings.items.any { item ->
        item is ExtendedSeriesRecordingItem && item.series?.seriesGuid != null &&
            item.series?.seriesGuid == broadcastDetails.episodeInformation.series?.guid
    }

    val recordingSettings = CacheRepository.recordingSettings(monitoringParams).awaitFirst(RecordingSettings())

    val recordingConfig =
        DcmRepositories.ctsConfigFlow().mapServiceFlowD(monitoringParams).awaitFirst().recordingBaseParameters

    val recordingSettingsModel = RecordingSettingsModel(
        getString(context, ResourceIds.recording_add_headline),
        broadcastDetails.title,
        broadcastDetails.start,
        broadcastDetails.end,
        broadcastDetails.channelName,
        broadcastDetails.image.url,
        recordingSettings.preBufferDuration,
        recordingSettings.postBufferDuration,
        (!recordingSettings.useOneClick || forceDialog) &&
            broadcastDetails.episodeInformation.series?.guid != null && !seriesAlreadyRecorded,
        recordingSettings.recordingsMode.asSeriesTimeMode(),
        recordingSettings.deletionMode.asDeleteMode(),
        recordingConfig.recordingsSettingsPrePaddingTimes.map { Duration.ofMinutes(it.toLong()) },
        recordingConfig.recordingsSettingsPostPaddingTimes.map { Duration.ofMinutes(it.toLong()) },
        context = context
    )

    // with saved settings the dialog is skipped unless it is forced
    val result: DialogResult = if (recordingSettings.useOneClick && !forceDialog) {
        ConfirmMessage("")
    } else {
        dialogService.show(ComposeSingletons.pageItemContent, recordingSettingsModel)
            .filter { it !is StartMessage }
            .takeUntil(disposeComposable)
            .awaitFirst(DismissMessage("null"))
    }
    if (result !is ConfirmMessage) return

    val (quality, bestListing, bestStream) = options.maxByOrNull { it.quality.priority } ?: return

    if (recordingSettingsModel.getRecordSeriesMode() == SeriesTimeMode.NoSeriesRecording) {
        CacheRepository.getInstance().recordListing(
            bestListing,
            recordingSettingsModel.getSelectedPreBuffer() ?: Duration.ZERO,
            recordingSettingsModel.getSelectedPostBuffer() ?: Duration.ZERO,
            recordingSettingsModel.getDeleteMode() != DeleteMode.ManualOnly,
            monitoringParams
        ).onErrorComplete { error ->
            if (error is CTSQuotaFullError) {
                val title = getString(context, ResourceIds.recording_quota_full_title)
                val message = getString(context, ResourceIds.recording_quota_full_message)
                val buttons = listOf(
                    DialogButton(
                        "",
                        getString(context, ResourceIds.recording_quota_full_manage),
                        ConfirmMessage::class,
                        autofocus = true
                    ),
                    DialogButton(
                        "close",
                        getString(context, ResourceIds.recording_quota_full_close),
                        DismissMessage::class
                    )
                )
                dialogService.show(
                    ComposeSingletons.dialogContent,
                    OverlayDialogModel2(title, message, buttons = buttons)
                ).doOnNext { dialogResult ->
                    if (dialogResult is ConfirmMessage) history.startIntentAsync(RecordingMenuIntent(RecordingMenuType.RecordingListFinishedMenu))
                }.takeUntil(disposeComposable).subscribe()
            } else {
                notificationService.observe(
                    NotificationModel(getString(context, ResourceIds.recording_add_error), NotificationType.Error)
                ).takeUntil(disposeComposable).subscribe()
                logError("unable to create Recording - $error")
            }
            true
        }.doOnNext {
            val message = if (desiredQuality != null && desiredQuality != quality) {
                getFormattedString(
                    context,
                    ResourceIds.recording_added_in_quality,
                    getString(context, quality.displayName)
                )
            } else {
                getString(context, ResourceIds.recording_added)
            }
            notificationService.observe(NotificationModel(message, NotificationType.Info))
                .takeUntil(disposeComposable).subscribe()
        }.take(1).subscribe()
        return
    }

    val seriesId = broadcastDetails.episodeInformation.series?.guid ?: return
    val seriesConfig =
        DcmRepositories.ctsConfigFlow().mapServiceFlowD(monitoringParams).awaitFirst().recordingBaseParameters
    CacheRepository.getInstance().recordSeriesOnStations(
        seriesId,
        listOf(bestStream.shortGuid),
        recordingSettingsModel.getSelectedPreBuffer() ?: Duration.ZERO,
        recordingSettingsModel.getSelectedPostBuffer() ?: Duration.ZERO,
        recordingSettingsModel.getDeleteMode().numKeep,
        broadcastDetails.seriesStartTime(recordingSettingsModel.getRecordSeriesMode().asPvrRecordingMode(), seriesConfig),
        broadcastDetails.seriesEndTime(recordingSettingsModel.getRecordSeriesMode().asPvrRecordingMode(), seriesConfig),
        monitoringParams
    ).onErrorComplete { error ->
        notificationService.observe(
            NotificationModel(getString(context, ResourceIds.series_recording_add_error), NotificationType.Error)
        ).takeUntil(disposeComposable).subscribe()
        logError("unable to create Series Recording - $error")
        true
    }.doOnNext {
        notificationService.observe(
            NotificationModel(getString(context, ResourceIds.series_recording_added), NotificationType.Info)
        ).takeUntil(disposeComposable).subscribe()
    }.take(1).subscribe()
}

suspend fun deleteRecordingWithDialog(
    dialogService: DialogServiceApi,
    disposeComposable: Observable<Unit>,
    singleRecording: SingleRecordingItem?,
    seriesRecordingItem: ExtendedSeriesRecordingItem? = null,
    showPlayNext: Boolean? = null,
    forceSeriesDeletionWithSpecialConfirmation: OverlayRecordingConfirmationModel? = null,
    showDeleteAllOption: Boolean = true,
    skipDialog: Boolean = false,
    notificationService: NotificationService,
    context: Context,
    monitoringParams: SystemMonitoringParameter
): String? {
    if (!observeGuestMode(monitoringParams).map { !it }
            .awaitFirst(false)
    ) {
        notificationService.observe(NotificationModel(getString(context, ResourceIds.recording_not_allowed)))
            .subscribe()
        return null
    }

    val channels = CacheRepository.observeChannels(monitoringParams = monitoringParams).awaitFirst()
    val channel = channels.findByStationId(singleRecording?.listing?.stationId)
    val seriesRecording = seriesRecordingItem ?: singleRecording?.findSeries(monitoringParams)

    val result: DialogResult = if (skipDialog) {
        DialogMessageConfirmationOption(
            "skipped",
            if (singleRecording != null && singleRecording.isPlanned && singleRecording.isPartOfSeriesRecordingFlag) "all" else ""
        )
    } else {
        val model = forceSeriesDeletionWithSpecialConfirmation
            ?: singleRecording?.buildOptionsMenu(context, channel, seriesRecording, showPlayNext, showDeleteAllOption)
            ?: throw IllegalArgumentException()
        dialogService.show(ComposeSingletons.messageContent, model)
            .filter { it !is StartMessage }
            .takeUntil(disposeComposable)
            .awaitFirst(DismissMessage("null"))
    }
    if (result !is DialogMessageConfirmationOption) return null

    val recordingsToDelete =
        if (result.option != "all" && forceSeriesDeletionWithSpecialConfirmation == null || seriesRecording == null) {
            listOfNotNull(singleRecording)
        } else {
            seriesRecording.recordings
                .filter { !it.isPendingDeletion }
                .filter { recording ->
                    when (recording.isPlanned) {
                        true -> !seriesRecording.hasNoFlaggedRecording() && singleRecording != null && singleRecording.isPlanned
                        false -> singleRecording != null && !singleRecording.isPlanned &&
                            recording.isPartOfSeriesRecordingFlag != !seriesRecording.hasNoFlaggedRecording()
                    }
                }
        }

    if (recordingsToDelete.isNotEmpty()) {
        val deletedCount = CacheRepository.getInstance()
            .countRecordings(recordingsToDelete, monitoringParams)
            .awaitFirst(0)
        notificationService.observe(
            NotificationModel(
                when {
                    recordingsToDelete.size > deletedCount && recordingsToDelete.size > 1 ->
                        getString(context, ResourceIds.recordings_delete_partial_error)
                    recordingsToDelete.size > deletedCount ->
                        getString(context, ResourceIds.recording_delete_error)
                    recordingsToDelete.size > 1 ->
                        getString(context, ResourceIds.recordings_deleted)
                    else -> getString(context, ResourceIds.recording_deleted)
                },
                if (recordingsToDelete.size > deletedCount) NotificationType.Error else NotificationType.Info
            )
        ).subscribe()
    }

    if (seriesRecording != null &&
        (singleRecording == null || singleRecording.isPartOfSeriesRecordingFlag && singleRecording.isPlanned) &&
        (result.option == "all" || forceSeriesDeletionWithSpecialConfirmation != null)
    ) {
        CacheRepository.getInstance().deleteSeries(seriesRecording, monitoringParams)
            .completeOnAnonymousAccess()
            .onErrorComplete { error ->
                notificationService.observe(
                    NotificationModel(
                        getString(context, ResourceIds.series_recording_delete_error),
                        NotificationType.Error
                    )
                ).takeUntil(disposeComposable).subscribe()
                logError("unable to delete series Recording - $error")
                true
            }.doOnNext {
                notificationService.observe(
                    NotificationModel(
                        getString(context, ResourceIds.series_recording_deleted),
                        NotificationType.Info
                    )
                ).subscribe()
            }.take(1).subscribe()
    }
    return result.option ?: "okay"
}

suspend fun editFinishedRecordingWithDialog(
    broadcastDetails: BroadcastDetailsContentInformation?,
    singleRecording: SingleRecordingItem,
    context: Context,
    dialogService: DialogServiceApi,
    notificationService: NotificationService,
    disposeComposable: Observable<Unit>,
    monitoringParams: SystemMonitoringParameter
) {
    if (!observeGuestMode(monitoringParams).map { !it }
            .awaitFirst(false)
    ) {
        notificationService.observe(NotificationModel(getString(context, ResourceIds.recording_not_allowed)))
            .subscribe()
        return
    }

    if (!singleRecording.isExpired) return

    if (singleRecording.isPartOfSeriesRecordingFlag) {
        // without details the broadcast is looked up via the content of the series' first past recording
        val details = broadcastDetails ?: singleRecording.findSeries(monitoringParams)
            ?.finishedRecordings?.firstOrNull()?.program?.baseGuid
            ?.let { contentId ->
                (ApplicationClientVod.contentDetails(contentId, monitoringParams).awaitFirst().second as? BroadcastDetailsResponse)
                    ?.content?.contentInformation
            }

        if (details != null) {
            val title = getString(context, ResourceIds.recording_edit_choice_title)
            val message = getString(context, ResourceIds.recording_edit_choice_message)
            val buttons = listOf(
                DialogButton(
                    "single",
                    getString(context, ResourceIds.recording_edit_single),
                    ConfirmMessage::class
                ),
                DialogButton(
                    "series",
                    getString(context, ResourceIds.recording_edit_series),
                    ConfirmMessage::class
                )
            )
            val choice = dialogService.show(
                ComposeSingletons.dialogContent,
                OverlayDialogModel2(title, message, buttons = buttons)
            ).filter { it !is StartMessage }.awaitFirst()
            if (choice is DismissMessage) return
            if (choice is ConfirmMessage && choice.id == "series") {
                editRecordingWithDialog(
                    details,
                    singleRecording,
                    context,
                    dialogService,
                    notificationService,
                    disposeComposable,
                    monitoringParams
                )
                return
            }
        }
    }

    val channels = CacheRepository.observeChannels(monitoringParams = monitoringParams).awaitFirst()
    val channel = singleRecording.findStation(channels)
    val stream = channel?.findPhysicalChannel(singleRecording.listing.stationId)
    if (channel == null || stream == null || !stream.isNpvrAvailable || !stream.isRecordable) return

    val recordingSettingsModel = RecordingSettingsModel(
        getString(context, ResourceIds.recording_edit_headline),
        singleRecording.program.titleComplete ?: singleRecording.programName,
        singleRecording.startDateTime,
        singleRecording.endDateTime,
        stream.title,
        singleRecording.program.wideThumbnail,
        singleRecording.startOffset,
        singleRecording.endOffset,
        false,
        SeriesTimeMode.NoSeriesRecording,
        if (singleRecording.keep) DeleteMode.ManualOnly else DeleteMode.WhenDiskFull,
        listOf(singleRecording.startOffset),
        listOf(singleRecording.endOffset),
        context = context
    )

    val result = dialogService.show(ComposeSingletons.pageItemPreview, recordingSettingsModel)
        .filter { it !is StartMessage }
        .takeUntil(disposeComposable)
        .awaitFirst(DismissMessage("null"))

    if (result is ConfirmMessage) {
        val keepManually = recordingSettingsModel.getDeleteMode() == DeleteMode.ManualOnly
        if (keepManually != singleRecording.keep) {
            CacheRepository.getInstance().recordSeriesListing(
                singleRecording.listing,
                singleRecording.startOffset,
                singleRecording.endOffset,
                !keepManually,
                monitoringParams
            ).completeOnAnonymousAccess().onErrorComplete { error ->
                notificationService.observe(
                    NotificationModel(getString(context, ResourceIds.recording_update_error), NotificationType.Error)
                ).takeUntil(disposeComposable).subscribe()
                logError("unable to update Recording - $error")
                true
            }.doOnNext {
                notificationService.observe(
                    NotificationModel(getString(context, ResourceIds.recording_updated), NotificationType.Info)
                ).takeUntil(disposeComposable).subscribe()
            }.take(1).subscribe()
        }
    }
}

suspend fun editRecordingWithDialog(
    broadcastDetails: BroadcastDetailsContentInformation,
    singleRecording: SingleRecordingItem,
    context: Context,
    dialogService: DialogServiceApi,
    notificationService: NotificationService,
    disposeComposable: Observable<Unit>,
    monitoringParams: SystemMonitoringParameter
) {
    if (!observeGuestMode(monitoringParams).map { !it }
            .awaitFirst(false)
    ) {
        notificationService.observe(NotificationModel(getString(context, ResourceIds.recording_not_allowed)))
            .subscribe()
        return
    }

    val seriesRecording = if (singleRecording.isPartOfSeriesRecordingFlag) {
        singleRecording.findSeries(monitoringParams)
    } else {
        null
    }
    if (singleRecording.isPartOfSeriesRecordingFlag && seriesRecording == null) return

    if (broadcastDetails.id == null) return
    val channels = CacheRepository.observeChannels(monitoringParams = monitoringParams).awaitFirst()
    val listings = channels.broadcastListings(broadcastDetails, monitoringParams).awaitFirst()
        .filter { it.hasNPVR }
    val options = channels.toRecordingOptions(listings)

    val recordingConfig =
        DcmRepositories.ctsConfigFlow().mapServiceFlowD(monitoringParams).awaitFirst().recordingBaseParameters

    val timeMode = if (seriesRecording?.series?.hasCustomRecordWindow == true) {
        SeriesTimeMode.RecordThisTimeframeOnly
    } else if (seriesRecording != null) {
        SeriesTimeMode.RecordEverything
    } else {
        SeriesTimeMode.NoSeriesRecording
    }
    val deleteMode = if (seriesRecording?.series?.keepLastRecordings == 5) {
        DeleteMode.KeepLast5Episodes
    } else if (singleRecording.keep) {
        DeleteMode.ManualOnly
    } else {
        DeleteMode.WhenDiskFull
    }
    val recordingSettingsModel = RecordingSettingsModel(
        getString(
            context,
            if (seriesRecording != null) ResourceIds.series_recording_edit_headline else ResourceIds.recording_edit_headline
        ),
        seriesRecording?.title ?: singleRecording.program.titleComplete ?: singleRecording.programName
        ?: broadcastDetails.title,
        broadcastDetails.start,
        broadcastDetails.end,
        broadcastDetails.channelName,
        broadcastDetails.image.url,
        seriesRecording?.series?.startOffset ?: singleRecording.startOffset,
        seriesRecording?.series?.endOffset ?: singleRecording.endOffset,
        broadcastDetails.episodeInformation.series?.guid != null,
        timeMode,
        deleteMode,
        recordingConfig.recordingsSettingsPrePaddingTimes.map { Duration.ofMinutes(it.toLong()) },
        recordingConfig.recordingsSettingsPostPaddingTimes.map { Duration.ofMinutes(it.toLong()) },
        context = context
    )

    val result = dialogService.show(ComposeSingletons.pageItemPreview, recordingSettingsModel)
        .filter { it !is StartMessage }
        .takeUntil(disposeComposable)
        .awaitFirst(DismissMessage("null"))
    if (result !is ConfirmMessage) return

    val seriesConfig =
        DcmRepositories.ctsConfigFlow().mapServiceFlowD(monitoringParams).awaitFirst().recordingBaseParameters
    val bestListing = options.maxByOrNull { it.quality.priority }?.listing
    val bestStream = options.maxByOrNull { it.quality.priority }?.stream
    val selectedTimeMode = recordingSettingsModel.getRecordSeriesMode() ?: SeriesTimeMode.NoSeriesRecording

    // a single recording is upgraded to a series recording
    if (seriesRecording == null && selectedTimeMode != SeriesTimeMode.NoSeriesRecording) {
        val seriesId = broadcastDetails.episodeInformation.series?.guid
        if (seriesId != null) {
            CacheRepository.getInstance().recordSeriesOnStations(
                seriesId,
                listOfNotNull(bestStream?.shortGuid),
                recordingSettingsModel.getSelectedPreBuffer() ?: Duration.ZERO,
                recordingSettingsModel.getSelectedPostBuffer() ?: Duration.ZERO,
                recordingSettingsModel.getDeleteMode().numKeep,
                broadcastDetails.seriesStartTime(recordingSettingsModel.getRecordSeriesMode().asPvrRecordingMode(), seriesConfig),
                broadcastDetails.seriesEndTime(recordingSettingsModel.getRecordSeriesMode().asPvrRecordingMode(), seriesConfig),
                monitoringParams
            ).completeOnAnonymousAccess().onErrorComplete { error ->
                notificationService.observe(
                    NotificationModel(
                        getString(context, ResourceIds.series_recording_create_error),
                        NotificationType.Error
                    )
                ).takeUntil(disposeComposable).subscribe()
                logError("unable to update Recording - $error")
                true
            }.doOnNext {
                notificationService.observe(
                    NotificationModel(getString(context, ResourceIds.series_recording_created), NotificationType.Info)
                ).subscribe()
            }.take(1).subscribe()
        }
        return
    }

    if (seriesRecording == null) {
        // another listing than the recorded one is re-recorded, otherwise the recording is updated in place
        val update: Observable<Unit> =
            if (bestListing != null && bestListing.id != singleRecording.listing.id) {
                CacheRepository.getInstance().deleteRecording(singleRecording, monitoringParams).switchMap {
                    CacheRepository.getInstance().recordListing(
                        bestListing,
                        recordingSettingsModel.getSelectedPreBuffer() ?: Duration.ZERO,
                        recordingSettingsModel.getSelectedPostBuffer() ?: Duration.ZERO,
                        recordingSettingsModel.getDeleteMode() != DeleteMode.ManualOnly,
                        monitoringParams
                    )
                }
            } else {
                CacheRepository.getInstance().recordSeriesListing(
                    singleRecording.listing,
                    recordingSettingsModel.getSelectedPreBuffer() ?: Duration.ZERO,
                    recordingSettingsModel.getSelectedPostBuffer() ?: Duration.ZERO,
                    recordingSettingsModel.getDeleteMode() != DeleteMode.ManualOnly,
                    monitoringParams
                )
            }
        update.completeOnAnonymousAccess().onErrorComplete { error ->
            notificationService.observe(
                NotificationModel(getString(context, ResourceIds.recording_update_error), NotificationType.Error)
            ).takeUntil(disposeComposable).subscribe()
            logError("unable to update Recording - $error")
            true
        }.doOnNext {
            notificationService.observe(
                NotificationModel(getString(context, ResourceIds.recording_updated), NotificationType.Info)
            ).takeUntil(disposeComposable).subscribe()
        }.take(1).subscribe()
        return
    }

    if (selectedTimeMode != SeriesTimeMode.NoSeriesRecording) {
        CacheRepository.getInstance().scheduleSeriesOnStations(
            seriesRecording.seriesGuid,
            seriesRecording.series?.stationReferences.orEmpty(),
            recordingSettingsModel.getSelectedPreBuffer() ?: Duration.ZERO,
            recordingSettingsModel.getSelectedPostBuffer() ?: Duration.ZERO,
            recordingSettingsModel.getDeleteMode().numKeep,
            broadcastDetails.seriesStartTime(recordingSettingsModel.getRecordSeriesMode().asPvrRecordingMode(), seriesConfig),
            broadcastDetails.seriesEndTime(recordingSettingsModel.getRecordSeriesMode().asPvrRecordingMode(), seriesConfig),
            monitoringParams
        ).completeOnAnonymousAccess().onErrorComplete { error ->
            notificationService.observe(
                NotificationModel(
                    getString(context, ResourceIds.series_recording_update_error),
                    NotificationType.Error
                )
            ).takeUntil(disposeComposable).subscribe()
            logError("unable to update Recording - $error")
            true
        }.doOnNext {
            notificationService.observe(
                NotificationModel(getString(context, ResourceIds.series_recording_updated), NotificationType.Info)
            ).takeUntil(disposeComposable).subscribe()
        }.take(1).subscribe()
        return
    }

    // the series recording is downgraded: delete the series, then record the planned episode on its own
    val seriesDeletion = CacheRepository.getInstance().deleteSeries(seriesRecording, monitoringParams)
        .completeOnAnonymousAccess()
        .onErrorComplete { error ->
            notificationService.observe(
                NotificationModel(
                    getString(context, ResourceIds.series_recording_delete_error),
                    NotificationType.Error
                )
            ).takeUntil(disposeComposable).subscribe()
            logError("unable to update Recording - $error")
            true
        }.doOnNext {
            notificationService.observe(
                NotificationModel(getString(context, ResourceIds.series_recording_deleted), NotificationType.Info)
            ).takeUntil(disposeComposable).subscribe()
        }.take(1)
    seriesDeletion.awaitFirst(Unit)

    if (singleRecording.isPlanned && bestListing != null) {
        Observable.timer(
            seriesEditDelay(seriesRecording.recordings.size).inWholeMilliseconds,
            TimeUnit.MILLISECONDS
        ).switchMap {
            CacheRepository.getInstance().recordListing(
                bestListing,
                recordingSettingsModel.getSelectedPreBuffer() ?: Duration.ZERO,
                recordingSettingsModel.getSelectedPostBuffer() ?: Duration.ZERO,
                recordingSettingsModel.getDeleteMode() != DeleteMode.ManualOnly,
                monitoringParams
            )
        }.completeOnAnonymousAccess().onErrorComplete { error ->
            notificationService.observe(
                NotificationModel(getString(context, ResourceIds.recording_update_error), NotificationType.Error)
            ).takeUntil(disposeComposable).subscribe()
            logError("unable to update Recording - $error")
            true
        }.doOnNext {
            notificationService.observe(
                NotificationModel(getString(context, ResourceIds.recording_updated), NotificationType.Info)
            ).takeUntil(disposeComposable).subscribe()
        }.take(1).subscribe()
    }
}

fun PvrDeletionMode?.asDeleteMode(): DeleteMode =
    when (this) {
        PvrDeletionMode.ManuallyOnly -> DeleteMode.ManualOnly
        PvrDeletionMode.KeepNewest5 -> DeleteMode.KeepLast5Episodes
        else -> DeleteMode.WhenDiskFull
    }

fun DeleteMode?.asPvrDeletionMode(): PvrDeletionMode =
    when (this) {
        DeleteMode.ManualOnly -> PvrDeletionMode.ManuallyOnly
        DeleteMode.KeepLast5Episodes -> PvrDeletionMode.KeepNewest5
        else -> PvrDeletionMode.SpaceFull
    }

fun SeriesTimeMode?.asPvrRecordingMode(): PvrRecordingMode =
    when (this) {
        SeriesTimeMode.RecordThisTimeframeOnly -> PvrRecordingMode.SeriesThisTimeFrame
        SeriesTimeMode.RecordEverything -> PvrRecordingMode.SeriesAll
        else -> PvrRecordingMode.Single
    }

fun PvrRecordingMode?.asSeriesTimeMode(): SeriesTimeMode = when (this) {
    PvrRecordingMode.Single -> SeriesTimeMode.NoSeriesRecording
    PvrRecordingMode.SeriesAll -> SeriesTimeMode.RecordEverything
    PvrRecordingMode.SeriesThisTimeFrame -> SeriesTimeMode.RecordThisTimeframeOnly
    else -> SeriesTimeMode.NoSeriesRecording
}

val DeleteMode.numKeep: Int
    get() = when (this) {
        DeleteMode.KeepLast5Episodes -> 5
        else -> 0
    }

fun LogicalChannelData.toRecordingOptions(
    listings: List<Listing>?,
    useGuestMode: Boolean = false
): List<RecordingOption> = listings.orEmpty()
    .mapNotNull { listing ->
        val stream = findByStationId(listing.stationId)?.findPhysicalChannel(listing.stationId)
        if (stream != null && (useGuestMode || stream.isEntitledForPlayback) && stream.isRecordable) {
            stream.quality.toVideoQuality()?.let { quality -> RecordingOption(quality, listing, stream) }
        } else {
            null
        }
    }
    .distinctBy { it.quality }
    .sortedBy { it.quality.priority }

fun BroadcastDetailsContentInformation.seriesEndTime(
    recordingMode: PvrRecordingMode,
    config: CtsRecordingBaseParameters
): String? = when {
    recordingMode == PvrRecordingMode.SeriesThisTimeFrame -> {
        end?.plusSeconds(
            TimeUnit.MILLISECONDS.toSeconds(
                config.recordWindowEndOffset
            )
        )?.toInstant()?.atZone(ZoneId.of("UTC"))?.format(seriesTimeFormatter)?.let { "$it" }
    }
    else -> null
}

fun BroadcastDetailsContentInformation.seriesStartTime(
    recordingMode: PvrRecordingMode,
    config: CtsRecordingBaseParameters
): String? = when {
    recordingMode == PvrRecordingMode.SeriesThisTimeFrame -> {
        start?.minusSeconds(
            TimeUnit.MILLISECONDS.toSeconds(
                config.recordWindowStartOffset
            )
        )?.toInstant()?.atZone(ZoneId.of("UTC"))?.format(seriesTimeFormatter)?.let { "$it" }
    }
    else -> null
}

suspend fun upgradeRecordingToSeries(
    broadcastDetails: BroadcastDetailsContentInformation,
    singleRecording: SingleRecordingItem,
    recSettings: RecordingSettings,
    context: Context,
    notificationService: NotificationService,
    disposeComposable: Observable<Unit>,
    monitoringParams: SystemMonitoringParameter
) {
    if (!observeGuestMode(monitoringParams).map { !it }
            .awaitFirst(false)
    ) {
        notificationService.observe(NotificationModel(getString(context, ResourceIds.recording_not_allowed)))
            .subscribe()
        return
    }

    if (broadcastDetails.id == null) return
    val channels = CacheRepository.observeChannels(monitoringParams = monitoringParams).awaitFirst()
    val listings = channels.broadcastListings(broadcastDetails, monitoringParams).awaitFirst()
        .filter { it.hasNPVR }
    val options = channels.toRecordingOptions(listings)

    val recordingSettingsModel = RecordingSettingsModel(
        getString(context, ResourceIds.recording_edit_headline),
        singleRecording.program.titleComplete ?: singleRecording.programName ?: broadcastDetails.title,
        broadcastDetails.start,
        broadcastDetails.end,
        broadcastDetails.channelName,
        broadcastDetails.image.url,
        singleRecording.startOffset,
        singleRecording.endOffset,
        broadcastDetails.episodeInformation.series?.guid != null,
        recSettings.recordingsMode.asSeriesTimeMode(),
        recSettings.deletionMode.asDeleteMode(),
        context = context
    )

    val config =
        DcmRepositories.ctsConfigFlow().mapServiceFlowD(monitoringParams).awaitFirst().recordingBaseParameters
    val bestStream = options.maxByOrNull { it.quality.priority }?.stream

    val seriesId = broadcastDetails.episodeInformation.series?.guid
    if (seriesId != null) {
        val numKeep = recordingSettingsModel.getDeleteMode().numKeep
        val start = broadcastDetails.seriesStartTime(recordingSettingsModel.getRecordSeriesMode().asPvrRecordingMode(), config)
        val end = broadcastDetails.seriesEndTime(recordingSettingsModel.getRecordSeriesMode().asPvrRecordingMode(), config)
        CacheRepository.getInstance().recordSeriesOnStations(
            seriesId,
            listOfNotNull(bestStream?.shortGuid),
            recordingSettingsModel.getSelectedPreBuffer() ?: Duration.ZERO,
            recordingSettingsModel.getSelectedPostBuffer() ?: Duration.ZERO,
            numKeep,
            start,
            end,
            monitoringParams
        ).completeOnAnonymousAccess().onErrorComplete { error ->
            notificationService.observe(
                NotificationModel(
                    getString(context, ResourceIds.series_recording_create_error),
                    NotificationType.Error
                )
            ).takeUntil(disposeComposable).subscribe()
            logError("unable to update Recording - $error")
            true
        }.doOnNext {
            notificationService.observe(
                NotificationModel(getString(context, ResourceIds.series_recording_created), NotificationType.Info)
            ).subscribe()
        }.take(1).subscribe()
    }
}

/** A recordable quality of a broadcast: the listing and the station (stream) that record it. */
data class RecordingOption(val quality: Metadata.Constants.VideoQuality, val listing: Listing, val stream: Station)

/**
 * The listings of the broadcast on its channel's stations: the channel's schedule from the
 * broadcast's start, the listings that start with it.
 */
private fun LogicalChannelData.broadcastListings(
    broadcast: BroadcastDetailsContentInformation,
    monitoringParams: SystemMonitoringParameter
): Observable<List<Listing>> {
    val channel = channels.firstOrNull { it.id == broadcast.channelId }
    val start = broadcast.start?.toInstant()
    if (channel == null || start == null) return Observable.just(emptyList())
    val day = Calendar.getInstance().apply { time = Date.from(start) }
    return CacheRepository.observeEpg(channel.backendChannelNumber.toString(), day, monitoringParams).take(1)
        .map { entries -> entries.flatMap { it.listings.orEmpty() }.filter { it.startTime.toInstant() == start } }
}

private fun logError(message: String) {
    val sink = Logger.sink
    if (sink != null && Logger.level <= Logger.Level.ERROR) {
        sink("RecordingItem.Ext", message, null, null, null)
    }
}

/** The conversions under the names the recording settings page calls them by. */
fun getSeriesTimeMode(mode: PvrRecordingMode?): SeriesTimeMode = mode.asSeriesTimeMode()
fun getDeleteMode(mode: PvrDeletionMode?): DeleteMode = mode.asDeleteMode()
fun getPvrRecordingMode(mode: SeriesTimeMode?): PvrRecordingMode = mode.asPvrRecordingMode()
fun getPvrDeletionMode(mode: DeleteMode?): PvrDeletionMode = mode.asPvrDeletionMode()
