package app.compose

import android.content.Context
import app.dialog.DialogServiceApi
import app.monitoring.context.SystemMonitoringParameter
import app.notification.NotificationService
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsContentInformation
import io.reactivex.rxjava3.core.Observable
import recording.SingleRecordingItem

/** The detail page's call forms of the recording dialogs (app.tv.teaser's button coroutines). */
suspend fun BroadcastDetailsContentInformation.addRecordingWithDialog(
    withConfirmation: Boolean,
    context: Context,
    router: RouterComponent<MainRouterIntent>,
    dialogService: DialogServiceApi,
    notificationService: NotificationService,
    snackbarEvents: Observable<Unit>,
    monitoringParameter: SystemMonitoringParameter,
) = addRecordingWithDialog(this, null, withConfirmation, context, router, dialogService, notificationService, snackbarEvents, monitoringParameter)

suspend fun BroadcastDetailsContentInformation.editRecordingWithDialog(
    context: Context,
    recordingItem: SingleRecordingItem,
    dialogService: DialogServiceApi,
    notificationService: NotificationService,
    snackbarEvents: Observable<Unit>,
    monitoringParameter: SystemMonitoringParameter,
) = editRecordingWithDialog(this, recordingItem, context, dialogService, notificationService, snackbarEvents, monitoringParameter)

suspend fun deleteRecordingWithDialog(
    dialogService: DialogServiceApi,
    snackbarEvents: Observable<Unit>,
    recordingItem: SingleRecordingItem,
    context: Context,
    monitoringParameter: SystemMonitoringParameter,
    notificationService: NotificationService,
) = deleteRecordingWithDialog(dialogService, snackbarEvents, recordingItem, notificationService = notificationService, context = context, monitoringParams = monitoringParameter)

suspend fun BroadcastDetailsContentInformation.editFinishedRecordingWithDialog(
    context: Context,
    recordingItem: SingleRecordingItem,
    dialogService: DialogServiceApi,
    notificationService: NotificationService,
    snackbarEvents: Observable<Unit>,
    monitoringParameter: SystemMonitoringParameter,
) = editFinishedRecordingWithDialog(this, recordingItem, context, dialogService, notificationService, snackbarEvents, monitoringParameter)
