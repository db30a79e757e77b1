package app.compose

import android.content.Context
import app.channels.ChannelList
import app.clientconfig.DcmRepositories
import app.clientconfig.clientConfiguration
import app.config.model.RecordingConfig
import app.consent.consentGiven
import app.dialog.ButtonResult
import app.dialog.CloseResult
import app.dialog.DialogButton
import app.dialog.DialogResult
import app.dialog.DialogServiceApi
import app.dialog.DismissResult
import app.guestmode.applySchedulers
import app.guestmode.pairWith
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.notification.NotificationModel2
import app.notification.NotificationService
import app.overlay.ConfirmationResult
import app.overlay.OverlayDialogModel2
import app.overlay.RecordingConfirmationModel
import app.overlay.RecordingConsentInfo
import app.overlay.RecordingSettingsModel
import app.recordings.CacheRepository
import app.recordings.addRecording
import app.recordings.addSeriesRecording
import app.recordings.deleteRecording
import app.recordings.deleteRecordings
import app.recordings.deleteSeriesRecording
import app.recordings.loadAllRecordings
import recording.ExtendedSeriesRecordingItem
import recording.SingleRecordingItem
import app.recordings.updateRecording
import app.recordings.updateSeriesRecording
import app.rx.extensions.awaitFirst
import app.text.formattedString
import app.text.localizedString
import app.timing.seriesEditDelay
import app.tv.teaser.DetailMapper
import compose.router.RouterComponent
import cts.model.RecordingSettings
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.templates.overlay.DeleteMode
import de.meldalio.android.compose.ui.templates.overlay.SeriesTimeMode
import de.meldalio.tv.cts.common.CTSQuotaFullError
import de.meldalio.tv.cts.model.PvrDeletionMode
import de.meldalio.tv.cts.model.PvrRecordingMode
import recording.RecordingListing
import de.meldalio.tv.cts.model.RecordingMode
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.BroadcastContent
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
    if (DetailMapper.isPast(broadcastDetails)) return

    val currentRecordings = CacheRepository.repository().loadAllRecordings(monitoringParams).awaitFirst()
    if (DetailMapper.findSeriesRecording(broadcastDetails, currentRecordings) != null) return

    //With Guestmode it mustn't be possible to trigger a recording
    if (!CacheRepository.userState(monitoringParams).map { it.isRecordingAllowed }
            .awaitFirst(false)
    ) {
        notificationService.observe(NotificationModel2(localizedString(context, ResourceIds.recording_not_allowed)))
            .subscribe()
        return
    }

    val id = broadcastDetails.id ?: return
    val channels = CacheRepository.channels(params = monitoringParams).awaitFirst()
    // only listings on the channel of the broadcast
    val listings = CacheRepository.listings(null, id, monitoringParams).awaitFirst().items
        .filter { channels.channel(it.streamId)?.id == broadcastDetails.channelId }
    val options = channels.toRecordingOptions(listings.filter { it.isRecordable })
    if (options.isEmpty()) {
        val channelRecordable = listings.any { channels.channel(it.streamId)?.isRecordingEnabled == true }
        val noStreamRecordable = channelRecordable && listings.none { listing ->
            channels.channel(listing.streamId)?.stream(listing.streamId)?.isRecordable == true
        }
        val message = localizedString(
            context,
            if (noStreamRecordable) ResourceIds.recording_no_recordable_stream
            else if (channelRecordable) ResourceIds.recording_no_permitted_stream
            else ResourceIds.recording_channel_not_recordable
        )
        notificationService.observe(NotificationModel2(message)).subscribe()
        return
    }

    val seriesAlreadyRecorded = currentRecordings.items.any { item ->
        item is ExtendedSeriesRecordingItem && item.seriesOptions?.seriesId != null &&
            item.seriesOptions?.seriesId == broadcastDetails.episodeInformation.series?.id
    }

    val (recordingSettings, settingsUnavailable) = CacheRepository.userRecordingSettings(monitoringParams)
        .map { it.recordingSettings }
        .pairWith { it.isLocked }
        .awaitFirst(RecordingSettings() to false)
    if (settingsUnavailable) return

    // the smaller of the stream and listing limits wins
    val (_, listing, stream) = options.first()
    var maxDays: Long? = stream.recordingLimits[RecordingMode.Recording]?.days
    val listingDays = listing.recordingLimits[RecordingMode.Recording]?.days
    if (maxDays == null) {
        maxDays = listingDays
    } else if (listingDays != null) {
        maxDays = min(maxDays, listingDays)
    }

    val consentConfig = options.first().stream.consentConfig
    val consentState = consentConfig?.state
    val consentAccepted = consentState != null && !consentState.isRevoked && consentState.isAccepted

    val recordingConfig =
        DcmRepositories.factory.cachedRepository().clientConfiguration(monitoringParams).awaitFirst().recordingConfig

    val hasConsent = if (consentAccepted) true else consentGiven(monitoringParams).awaitFirst(false)

    val recordingSettingsModel = RecordingSettingsModel(
        localizedString(context, ResourceIds.recording_add_headline),
        broadcastDetails.title,
        broadcastDetails.start,
        broadcastDetails.end,
        broadcastDetails.channelName,
        broadcastDetails.imageUrl,
        recordingSettings.before!!,
        recordingSettings.after!!,
        (!recordingSettings.skipDialog || forceDialog) &&
            broadcastDetails.episodeInformation.series?.id != null && !seriesAlreadyRecorded,
        recordingSettings.recordingsMode.asSeriesTimeMode(),
        recordingSettings.deletionMode.asDeleteMode(),
        recordingConfig.beforeOptions,
        recordingConfig.afterOptions,
        availableDays = maxDays,
        context = context,
        showConsentHint = !forceDialog && recordingSettings.skipDialog && hasConsent,
        consentInfo = RecordingConsentInfo(
            hasConsent,
            consentConfig?.texts?.confirmation?.title,
            consentConfig?.texts?.confirmation?.message
        )
    )

    // with saved settings the dialog is skipped unless it is forced or consent is still missing
    val result: DialogResult = if (recordingSettings.skipDialog && !forceDialog && !hasConsent) {
        ButtonResult("")
    } else {
        dialogService.show(RecordingDialogContents.addRecording, recordingSettingsModel)
            .filter { it !is CloseResult }
            .takeUntil(disposeComposable)
            .awaitFirst(DismissResult("null"))
    }
    if (result !is ButtonResult) return

    val (quality, bestListing, bestStream) = options.maxByOrNull { it.quality.sortOrder } ?: return

    if (recordingSettingsModel.seriesTimeMode == SeriesTimeMode.NoSeriesRecording) {
        CacheRepository.repository().addRecording(
            bestListing,
            recordingSettingsModel.before ?: Duration.ZERO,
            recordingSettingsModel.after ?: Duration.ZERO,
            recordingSettingsModel.deleteMode != DeleteMode.ManualOnly,
            monitoringParams
        ).onErrorComplete { error ->
            if (error is CTSQuotaFullError) {
                val title = localizedString(context, ResourceIds.recording_quota_full_title)
                val message = localizedString(context, ResourceIds.recording_quota_full_message)
                val buttons = listOf(
                    DialogButton(
                        "",
                        localizedString(context, ResourceIds.recording_quota_full_manage),
                        ButtonResult::class,
                        isPrimary = true
                    ),
                    DialogButton(
                        "close",
                        localizedString(context, ResourceIds.recording_quota_full_close),
                        CloseResult::class
                    )
                )
                dialogService.show(
                    RecordingDialogContents.quotaFull,
                    OverlayDialogModel2(title, message, buttons = buttons)
                ).doOnNext { dialogResult ->
                    if (dialogResult is ButtonResult) history.navigate(MainRouterIntent.Recordings)
                }.takeUntil(disposeComposable).subscribe()
            } else {
                notificationService.observe(
                    NotificationModel2(localizedString(context, ResourceIds.recording_add_error), NotificationType.Error)
                ).takeUntil(disposeComposable).subscribe()
                logError("unable to create Recording - $error")
            }
            true
        }.doOnNext {
            val message = if (desiredQuality != null && desiredQuality != quality) {
                formattedString(
                    context,
                    ResourceIds.recording_added_in_quality,
                    localizedString(context, quality.label)
                )
            } else {
                localizedString(context, ResourceIds.recording_added)
            }
            notificationService.observe(NotificationModel2(message, NotificationType.Info))
                .takeUntil(disposeComposable).subscribe()
        }.take(1).subscribe()
        return
    }

    val seriesId = broadcastDetails.episodeInformation.series?.id ?: return
    val seriesConfig =
        DcmRepositories.factory.cachedRepository().clientConfiguration(monitoringParams).awaitFirst().recordingConfig
    CacheRepository.repository().addSeriesRecording(
        seriesId,
        listOfNotNull(bestStream.id),
        recordingSettingsModel.before ?: Duration.ZERO,
        recordingSettingsModel.after ?: Duration.ZERO,
        recordingSettingsModel.deleteMode.numKeep,
        broadcastDetails.seriesStartTime(recordingSettingsModel.seriesTimeMode.asPvrRecordingMode(), seriesConfig),
        broadcastDetails.seriesEndTime(recordingSettingsModel.seriesTimeMode.asPvrRecordingMode(), seriesConfig),
        monitoringParams
    ).onErrorComplete { error ->
        notificationService.observe(
            NotificationModel2(localizedString(context, ResourceIds.series_recording_add_error), NotificationType.Error)
        ).takeUntil(disposeComposable).subscribe()
        logError("unable to create Series Recording - $error")
        true
    }.doOnNext {
        notificationService.observe(
            NotificationModel2(localizedString(context, ResourceIds.series_recording_added), NotificationType.Info)
        ).takeUntil(disposeComposable).subscribe()
    }.take(1).subscribe()
}

suspend fun deleteRecordingWithDialog(
    dialogService: DialogServiceApi,
    disposeComposable: Observable<Unit>,
    singleRecording: SingleRecordingItem?,
    seriesRecordingItem: ExtendedSeriesRecordingItem? = null,
    showPlayNext: Boolean? = null,
    forceSeriesDeletionWithSpecialConfirmation: RecordingConfirmationModel? = null,
    showDeleteAllOption: Boolean = true,
    skipDialog: Boolean = false,
    notificationService: NotificationService,
    context: Context,
    monitoringParams: SystemMonitoringParameter
): String? {
    if (!CacheRepository.userState(monitoringParams).map { it.isRecordingAllowed }
            .awaitFirst(false)
    ) {
        notificationService.observe(NotificationModel2(localizedString(context, ResourceIds.recording_not_allowed)))
            .subscribe()
        return null
    }

    val channels = CacheRepository.channels(params = monitoringParams).awaitFirst()
    val channel = channels.channel(singleRecording?.recordingInfo?.streamId)
    val seriesRecording = seriesRecordingItem ?: singleRecording?.loadSeriesRecording(monitoringParams)

    val result: DialogResult = if (skipDialog) {
        ConfirmationResult(
            "skipped",
            if (singleRecording != null && singleRecording.isPlanned && singleRecording.isPartOfSeriesRecordingFlag) "all" else ""
        )
    } else {
        val model = forceSeriesDeletionWithSpecialConfirmation
            ?: singleRecording?.toDeletionModel(context, channel, seriesRecording, showPlayNext, showDeleteAllOption)
            ?: throw IllegalArgumentException()
        dialogService.show(RecordingDialogContents.deleteRecording, model)
            .filter { it !is CloseResult }
            .takeUntil(disposeComposable)
            .awaitFirst(DismissResult("null"))
    }
    if (result !is ConfirmationResult) return null

    val recordingsToDelete =
        if (result.option != "all" && forceSeriesDeletionWithSpecialConfirmation == null || seriesRecording == null) {
            listOfNotNull(singleRecording)
        } else {
            seriesRecording.recordings
                .filter { !it.isDeleted }
                .filter { recording ->
                    when (recording.isPlanned) {
                        true -> seriesRecording.isActive && singleRecording != null && singleRecording.isPlanned
                        false -> singleRecording != null && !singleRecording.isPlanned &&
                            recording.isPartOfSeriesRecordingFlag != seriesRecording.isActive
                    }
                }
        }

    if (recordingsToDelete.isNotEmpty()) {
        val deletedCount = CacheRepository.repository()
            .deleteRecordings(recordingsToDelete, monitoringParams)
            .awaitFirst(0)
        notificationService.observe(
            NotificationModel2(
                when {
                    recordingsToDelete.size > deletedCount && recordingsToDelete.size > 1 ->
                        localizedString(context, ResourceIds.recordings_delete_partial_error)
                    recordingsToDelete.size > deletedCount ->
                        localizedString(context, ResourceIds.recording_delete_error)
                    recordingsToDelete.size > 1 ->
                        localizedString(context, ResourceIds.recordings_deleted)
                    else -> localizedString(context, ResourceIds.recording_deleted)
                },
                if (recordingsToDelete.size > deletedCount) NotificationType.Error else NotificationType.Info
            )
        ).subscribe()
    }

    if (seriesRecording != null &&
        (singleRecording == null || singleRecording.isPartOfSeriesRecordingFlag && singleRecording.isPlanned) &&
        (result.option == "all" || forceSeriesDeletionWithSpecialConfirmation != null)
    ) {
        CacheRepository.repository().deleteSeriesRecording(seriesRecording, monitoringParams)
            .applySchedulers()
            .onErrorComplete { error ->
                notificationService.observe(
                    NotificationModel2(
                        localizedString(context, ResourceIds.series_recording_delete_error),
                        NotificationType.Error
                    )
                ).takeUntil(disposeComposable).subscribe()
                logError("unable to delete series Recording - $error")
                true
            }.doOnNext {
                notificationService.observe(
                    NotificationModel2(
                        localizedString(context, ResourceIds.series_recording_deleted),
                        NotificationType.Info,
                        persistent = true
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
    if (!CacheRepository.userState(monitoringParams).map { it.isRecordingAllowed }
            .awaitFirst(false)
    ) {
        notificationService.observe(NotificationModel2(localizedString(context, ResourceIds.recording_not_allowed)))
            .subscribe()
        return
    }

    if (!singleRecording.isExpired) return

    if (singleRecording.isPartOfSeriesRecordingFlag) {
        // without details the broadcast is looked up via the content of the series' first past recording
        val details = broadcastDetails ?: singleRecording.loadSeriesRecording(monitoringParams)
            ?.pastRecordings?.firstOrNull()?.recordingInfo?.contentId
            ?.let { contentId ->
                (ApplicationClientVod.contentDetails(contentId, monitoringParams).awaitFirst().second as? BroadcastContent)
                    ?.data?.broadcastDetails
            }

        if (details != null) {
            val title = localizedString(context, ResourceIds.recording_edit_choice_title)
            val message = localizedString(context, ResourceIds.recording_edit_choice_message)
            val buttons = listOf(
                DialogButton(
                    "single",
                    localizedString(context, ResourceIds.recording_edit_single),
                    ButtonResult::class
                ),
                DialogButton(
                    "series",
                    localizedString(context, ResourceIds.recording_edit_series),
                    ButtonResult::class
                )
            )
            val choice = dialogService.show(
                RecordingDialogContents.editChoice,
                OverlayDialogModel2(title, message, buttons = buttons)
            ).filter { it !is CloseResult }.awaitFirst()
            if (choice is DismissResult) return
            if (choice is ButtonResult && choice.id == "series") {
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

    val channels = CacheRepository.channels(params = monitoringParams).awaitFirst()
    val channel = singleRecording.findChannel(channels)
    val stream = channel?.stream(singleRecording.recordingInfo.streamId)
    if (channel == null || stream == null || !stream.isEditable || !stream.isRecordable) return

    var availableDays: Long? = null
    val expiresAt = singleRecording.expiresAt
    if (expiresAt != null) {
        val days = ChronoUnit.DAYS.between(ZonedDateTime.now(), expiresAt)
        if (days > 0L) availableDays = days
    }

    val recordingSettingsModel = RecordingSettingsModel(
        localizedString(context, ResourceIds.recording_edit_headline),
        singleRecording.content.episodeTitle ?: singleRecording.content.title,
        singleRecording.recordingInfo.start,
        singleRecording.recordingInfo.end,
        channel.name,
        singleRecording.content.imageUrl,
        singleRecording.before,
        singleRecording.after,
        false,
        SeriesTimeMode.NoSeriesRecording,
        if (singleRecording.isKeptManually) DeleteMode.ManualOnly else DeleteMode.WhenDiskFull,
        listOf(singleRecording.before),
        listOf(singleRecording.after),
        availableDays = availableDays,
        context = context,
        isFinishedRecording = true
    )

    val result = dialogService.show(RecordingDialogContents.editFinishedRecording, recordingSettingsModel)
        .filter { it !is CloseResult }
        .takeUntil(disposeComposable)
        .awaitFirst(DismissResult("null"))

    if (result is ButtonResult) {
        val keepManually = recordingSettingsModel.deleteMode == DeleteMode.ManualOnly
        if (keepManually != singleRecording.isKeptManually) {
            CacheRepository.repository().updateRecording(
                singleRecording.recordingInfo,
                singleRecording.before,
                singleRecording.after,
                !keepManually,
                monitoringParams
            ).applySchedulers().onErrorComplete { error ->
                notificationService.observe(
                    NotificationModel2(localizedString(context, ResourceIds.recording_update_error), NotificationType.Error)
                ).takeUntil(disposeComposable).subscribe()
                logError("unable to update Recording - $error")
                true
            }.doOnNext {
                notificationService.observe(
                    NotificationModel2(localizedString(context, ResourceIds.recording_updated), NotificationType.Info)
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
    if (!CacheRepository.userState(monitoringParams).map { it.isRecordingAllowed }
            .awaitFirst(false)
    ) {
        notificationService.observe(NotificationModel2(localizedString(context, ResourceIds.recording_not_allowed)))
            .subscribe()
        return
    }

    val seriesRecording = if (singleRecording.isPartOfSeriesRecordingFlag) {
        singleRecording.loadSeriesRecording(monitoringParams)
    } else {
        null
    }
    if (singleRecording.isSeriesOnly && seriesRecording == null) return

    val id = broadcastDetails.id ?: return
    val listings = CacheRepository.listings(null, id, monitoringParams).awaitFirst().items
        .filter { it.isRecordable }
    val channels = CacheRepository.channels(params = monitoringParams).awaitFirst()
    val options = channels.toRecordingOptions(listings)

    // the smaller of the stream and listing limits wins
    var maxDays: Long? = null
    val firstOption = options.firstOrNull()
    if (firstOption != null) {
        val (_, listing, stream) = firstOption
        maxDays = stream.recordingLimits[RecordingMode.Recording]?.days
        val listingDays = listing.recordingLimits[RecordingMode.Recording]?.days
        if (maxDays == null) {
            maxDays = listingDays
        } else if (listingDays != null) {
            maxDays = min(maxDays, listingDays)
        }
    }

    val recordingConfig =
        DcmRepositories.factory.cachedRepository().clientConfiguration(monitoringParams).awaitFirst().recordingConfig

    val timeMode = if (seriesRecording?.seriesOptions?.isThisTimeframeOnly == true) {
        SeriesTimeMode.RecordThisTimeframeOnly
    } else if (seriesRecording != null) {
        SeriesTimeMode.RecordEverything
    } else {
        SeriesTimeMode.NoSeriesRecording
    }
    val deleteMode = if (seriesRecording?.seriesOptions?.keepCount == 5) {
        DeleteMode.KeepLast5Episodes
    } else if (singleRecording.isKeptManually) {
        DeleteMode.ManualOnly
    } else {
        DeleteMode.WhenDiskFull
    }
    val recordingSettingsModel = RecordingSettingsModel(
        localizedString(
            context,
            if (seriesRecording != null) ResourceIds.series_recording_edit_headline else ResourceIds.recording_edit_headline
        ),
        seriesRecording?.title ?: singleRecording.content.episodeTitle ?: singleRecording.content.title
        ?: broadcastDetails.title,
        broadcastDetails.start,
        broadcastDetails.end,
        broadcastDetails.channelName,
        broadcastDetails.imageUrl,
        seriesRecording?.seriesOptions?.before ?: singleRecording.before,
        seriesRecording?.seriesOptions?.after ?: singleRecording.after,
        broadcastDetails.episodeInformation.series?.id != null,
        timeMode,
        deleteMode,
        recordingConfig.beforeOptions,
        recordingConfig.afterOptions,
        availableDays = maxDays,
        context = context
    )

    val result = dialogService.show(RecordingDialogContents.editRecording, recordingSettingsModel)
        .filter { it !is CloseResult }
        .takeUntil(disposeComposable)
        .awaitFirst(DismissResult("null"))
    if (result !is ButtonResult) return

    val seriesConfig =
        DcmRepositories.factory.cachedRepository().clientConfiguration(monitoringParams).awaitFirst().recordingConfig
    val bestListing = options.maxByOrNull { it.quality.sortOrder }?.listing
    val bestStream = options.maxByOrNull { it.quality.sortOrder }?.stream
    val selectedTimeMode = recordingSettingsModel.seriesTimeMode ?: SeriesTimeMode.NoSeriesRecording

    // a single recording is upgraded to a series recording
    if (seriesRecording == null && selectedTimeMode != SeriesTimeMode.NoSeriesRecording) {
        val seriesId = broadcastDetails.episodeInformation.series?.id
        if (seriesId != null) {
            CacheRepository.repository().addSeriesRecording(
                seriesId,
                listOfNotNull(bestStream?.id),
                recordingSettingsModel.before ?: Duration.ZERO,
                recordingSettingsModel.after ?: Duration.ZERO,
                recordingSettingsModel.deleteMode.numKeep,
                broadcastDetails.seriesStartTime(recordingSettingsModel.seriesTimeMode.asPvrRecordingMode(), seriesConfig),
                broadcastDetails.seriesEndTime(recordingSettingsModel.seriesTimeMode.asPvrRecordingMode(), seriesConfig),
                monitoringParams
            ).applySchedulers().onErrorComplete { error ->
                notificationService.observe(
                    NotificationModel2(
                        localizedString(context, ResourceIds.series_recording_create_error),
                        NotificationType.Error
                    )
                ).takeUntil(disposeComposable).subscribe()
                logError("unable to update Recording - $error")
                true
            }.doOnNext {
                notificationService.observe(
                    NotificationModel2(localizedString(context, ResourceIds.series_recording_created), NotificationType.Info)
                ).subscribe()
            }.take(1).subscribe()
        }
        return
    }

    if (seriesRecording == null) {
        // another listing than the recorded one is re-recorded, otherwise the recording is updated in place
        val update: Observable<Unit> =
            if (bestListing != null && bestListing.id != singleRecording.recordingInfo.listingId) {
                CacheRepository.repository().deleteRecording(singleRecording, monitoringParams).switchMap {
                    CacheRepository.repository().addRecording(
                        bestListing,
                        recordingSettingsModel.before ?: Duration.ZERO,
                        recordingSettingsModel.after ?: Duration.ZERO,
                        recordingSettingsModel.deleteMode != DeleteMode.ManualOnly,
                        monitoringParams
                    )
                }
            } else {
                CacheRepository.repository().updateRecording(
                    singleRecording.recordingInfo,
                    recordingSettingsModel.before ?: Duration.ZERO,
                    recordingSettingsModel.after ?: Duration.ZERO,
                    recordingSettingsModel.deleteMode != DeleteMode.ManualOnly,
                    monitoringParams
                )
            }
        update.applySchedulers().onErrorComplete { error ->
            notificationService.observe(
                NotificationModel2(localizedString(context, ResourceIds.recording_update_error), NotificationType.Error)
            ).takeUntil(disposeComposable).subscribe()
            logError("unable to update Recording - $error")
            true
        }.doOnNext {
            notificationService.observe(
                NotificationModel2(localizedString(context, ResourceIds.recording_updated), NotificationType.Info)
            ).takeUntil(disposeComposable).subscribe()
        }.take(1).subscribe()
        return
    }

    if (selectedTimeMode != SeriesTimeMode.NoSeriesRecording) {
        CacheRepository.repository().updateSeriesRecording(
            seriesRecording,
            recordingSettingsModel.before ?: Duration.ZERO,
            recordingSettingsModel.after ?: Duration.ZERO,
            recordingSettingsModel.deleteMode.numKeep,
            broadcastDetails.seriesStartTime(recordingSettingsModel.seriesTimeMode.asPvrRecordingMode(), seriesConfig),
            broadcastDetails.seriesEndTime(recordingSettingsModel.seriesTimeMode.asPvrRecordingMode(), seriesConfig),
            monitoringParams
        ).applySchedulers().onErrorComplete { error ->
            notificationService.observe(
                NotificationModel2(
                    localizedString(context, ResourceIds.series_recording_update_error),
                    NotificationType.Error
                )
            ).takeUntil(disposeComposable).subscribe()
            logError("unable to update Recording - $error")
            true
        }.doOnNext {
            notificationService.observe(
                NotificationModel2(localizedString(context, ResourceIds.series_recording_updated), NotificationType.Info)
            ).takeUntil(disposeComposable).subscribe()
        }.take(1).subscribe()
        return
    }

    // the series recording is downgraded: delete the series, then record the planned episode on its own
    val seriesDeletion = CacheRepository.repository().deleteSeriesRecording(seriesRecording, monitoringParams)
        .applySchedulers()
        .onErrorComplete { error ->
            notificationService.observe(
                NotificationModel2(
                    localizedString(context, ResourceIds.series_recording_delete_error),
                    NotificationType.Error
                )
            ).takeUntil(disposeComposable).subscribe()
            logError("unable to update Recording - $error")
            true
        }.doOnNext {
            notificationService.observe(
                NotificationModel2(localizedString(context, ResourceIds.series_recording_deleted), NotificationType.Info)
            ).takeUntil(disposeComposable).subscribe()
        }.take(1)
    seriesDeletion.awaitFirst()

    if (singleRecording.isPlanned && bestListing != null) {
        Observable.timer(
            seriesEditDelay(seriesRecording.recordings.size).inWholeMilliseconds,
            TimeUnit.MILLISECONDS
        ).switchMap {
            CacheRepository.repository().addRecording(
                bestListing,
                recordingSettingsModel.before ?: Duration.ZERO,
                recordingSettingsModel.after ?: Duration.ZERO,
                recordingSettingsModel.deleteMode != DeleteMode.ManualOnly,
                monitoringParams
            )
        }.applySchedulers().onErrorComplete { error ->
            notificationService.observe(
                NotificationModel2(localizedString(context, ResourceIds.recording_update_error), NotificationType.Error)
            ).takeUntil(disposeComposable).subscribe()
            logError("unable to update Recording - $error")
            true
        }.doOnNext {
            notificationService.observe(
                NotificationModel2(localizedString(context, ResourceIds.recording_updated), NotificationType.Info)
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

fun ChannelList.toRecordingOptions(
    listings: List<RecordingListing>?,
    useGuestMode: Boolean = false
): List<RecordingOption> = listings.orEmpty()
    .mapNotNull { listing ->
        val stream = channel(listing.streamId)?.stream(listing.streamId)
        if (stream != null && (useGuestMode || stream.isAvailableForUser) && stream.isRecordable) {
            stream.videoFormat.asVideoQuality()?.let { quality -> RecordingOption(quality, listing, stream) }
        } else {
            null
        }
    }
    .distinctBy { it.quality }
    .sortedBy { it.quality.sortOrder }

fun BroadcastDetailsContentInformation.seriesEndTime(
    recordingMode: PvrRecordingMode,
    config: RecordingConfig
): String = when {
    recordingMode == PvrRecordingMode.SeriesThisTimeFrame -> {
        end?.plusSeconds(
            TimeUnit.MILLISECONDS.toSeconds(
                config.seriesEndOffsetMillis
            )
        )?.toInstant()?.atZone(ZoneId.of("UTC"))?.format(seriesTimeFormatter)?.let { "$it" } ?: ""
    }
    else -> ""
}

fun BroadcastDetailsContentInformation.seriesStartTime(
    recordingMode: PvrRecordingMode,
    config: RecordingConfig
): String = when {
    recordingMode == PvrRecordingMode.SeriesThisTimeFrame -> {
        start?.minusSeconds(
            TimeUnit.MILLISECONDS.toSeconds(
                config.seriesStartOffsetMillis
            )
        )?.toInstant()?.atZone(ZoneId.of("UTC"))?.format(seriesTimeFormatter)?.let { "$it" } ?: ""
    }
    else -> ""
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
    if (!CacheRepository.userState(monitoringParams).map { it.isRecordingAllowed }
            .awaitFirst(false)
    ) {
        notificationService.observe(NotificationModel2(localizedString(context, ResourceIds.recording_not_allowed)))
            .subscribe()
        return
    }

    val id = broadcastDetails.id ?: return
    val listings = CacheRepository.listings(null, id, monitoringParams).awaitFirst().items
        .filter { it.isRecordable }
    val channels = CacheRepository.channels(params = monitoringParams).awaitFirst()
    val options = channels.toRecordingOptions(listings)

    val recordingSettingsModel = RecordingSettingsModel(
        localizedString(context, ResourceIds.recording_edit_headline),
        singleRecording.content.episodeTitle ?: singleRecording.content.title ?: broadcastDetails.title,
        broadcastDetails.start,
        broadcastDetails.end,
        broadcastDetails.channelName,
        broadcastDetails.imageUrl,
        singleRecording.before,
        singleRecording.after,
        broadcastDetails.episodeInformation.series?.id != null,
        recSettings.recordingsMode.asSeriesTimeMode(),
        recSettings.deletionMode.asDeleteMode(),
        context = context
    )

    val config =
        DcmRepositories.factory.cachedRepository().clientConfiguration(monitoringParams).awaitFirst().recordingConfig
    val bestStream = options.maxByOrNull { it.quality.sortOrder }?.stream

    val seriesId = broadcastDetails.episodeInformation.series?.id
    if (seriesId != null) {
        val numKeep = recordingSettingsModel.deleteMode.numKeep
        val start = broadcastDetails.seriesStartTime(recordingSettingsModel.seriesTimeMode.asPvrRecordingMode(), config)
        val end = broadcastDetails.seriesEndTime(recordingSettingsModel.seriesTimeMode.asPvrRecordingMode(), config)
        CacheRepository.repository().addSeriesRecording(
            seriesId,
            listOfNotNull(bestStream?.id),
            recordingSettingsModel.before ?: Duration.ZERO,
            recordingSettingsModel.after ?: Duration.ZERO,
            numKeep,
            start,
            end,
            monitoringParams
        ).applySchedulers().onErrorComplete { error ->
            notificationService.observe(
                NotificationModel2(
                    localizedString(context, ResourceIds.series_recording_create_error),
                    NotificationType.Error
                )
            ).takeUntil(disposeComposable).subscribe()
            logError("unable to update Recording - $error")
            true
        }.doOnNext {
            notificationService.observe(
                NotificationModel2(localizedString(context, ResourceIds.series_recording_created), NotificationType.Info)
            ).subscribe()
        }.take(1).subscribe()
    }
}

private fun logError(message: String) {
    val sink = Logger.sink
    if (sink != null && Logger.level <= Logger.Level.ERROR) {
        sink("RecordingItem.Ext", message, null, null, null)
    }
}
