/*
 * Drives a recordings confirmation flow and a storage summary dialog through the dialog and
 * notification services. showDialog either shows an Info notification right away or opens an
 * OK/Cancel dialog. A confirm result makes it load filtered recordings once, flatten them with
 * PvrListMapper and pass the list to PvrListHandler. The handler either reports that there are
 * none or hands the countRecordings result to PvrResultMapper, which shows a success or error
 * notification. showPvrDialog opens a separate summary dialog built from the current State values.
 * The nested Function objects share no state; each holds only the component and strings it was
 * built with.
 */
package app.settings.components

import androidx.compose.runtime.State
import app.dialog.DialogButton
import app.dialog.CancelMessage as DialogCancelResult
import app.dialog.ConfirmMessage as DialogConfirmResult
import app.dialog.DialogResult
import app.dialog.createDialogService
import app.guestmode.completeOnAnonymousAccess
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.DrawableIds
import app.navigation.layer.FocusRegistry as LayerChangeListener
import app.notification.NotificationEvent
import app.notification.NotificationModel
import app.notification.notificationService
import app.overlay.OverlayDialogModel2 as OverlayDialogModel
import app.recordings.CacheRepository
import app.recordings.countRecordings
import app.recordings.loadFilteredRecordings
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.services.notification.NotificationType
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import recording.ExtendedRecordingsList
import recording.SingleRecordingItem
import storage.StorageSpaceInfo
import java.time.Duration

object PvrDialogs {
    /**
     * Runs the whole flow on Layer1 and returns nothing, so the only way to stop it is for
     * disposeComposable to emit, which ends the chain through takeUntil in both branches. When
     * showNoRecordingsMessage is true, no dialog appears, and the title, message, button texts,
     * excludePlanned, successMessage and errorMessage are ignored.
     */
    fun showDialog(
        rootComponent: LayerChangeListener,
        title: String,
        message: String,
        btnOkText: String,
        btnCancelText: String,
        disposeComposable: Observable<Unit>,
        excludePlanned: Boolean,
        successMessage: String,
        errorMessage: String,
        noRecordingsMessage: String,
        showNoRecordingsMessage: Boolean,
        parameter: SystemMonitoringParameter,
    ) {
        if (!showNoRecordingsMessage) {
            // The ok button yields DialogConfirmResult and the cancel button yields
            // DialogCancelResult; cancel has autofocus, so focus starts on it.
            createDialogService(rootComponent, DialogLayer.Layer1)
                .show(
                    content = SummaryDialogContents.dialogLambda,
                    data =
                        OverlayDialogModel(
                            title = title,
                            message = message,
                            buttons =
                                listOf(
                                    DialogButton(
                                        buttonId = "ok",
                                        text = btnOkText,
                                        messageType = DialogConfirmResult::class,
                                        icon = DrawableIds.okButtonIcon,
                                    ),
                                    DialogButton(
                                        buttonId = "cancel",
                                        text = btnCancelText,
                                        messageType = DialogCancelResult::class,
                                        icon = DrawableIds.cancelButtonIcon,
                                        autofocus = true,
                                    ),
                                ),
                        ),
                ).filter { dialogResult -> DialogEventFilter.isDialogEvent(dialogResult) }
                .flatMap {
                    // Each confirm result starts a fresh load. The second argument is the inverse
                    // of excludePlanned, so excludePlanned = true passes false. take(1) keeps only
                    // the first emitted recordings list, so later cache emissions do not trigger
                    // further notifications.
                    CacheRepository
                        .getInstance()
                        .loadFilteredRecordings(
                            false,
                            !excludePlanned,
                            true,
                            parameter,
                        ).completeOnAnonymousAccess()
                        .take(1)
                        .map(PvrListMapper)
                        .flatMap(
                            PvrListHandler(
                                rootComponent = rootComponent,
                                noRecordingsMessage = noRecordingsMessage,
                                parameter = parameter,
                                successMessage = successMessage,
                                errorMessage = errorMessage,
                            ),
                        )
                }.takeUntil(disposeComposable)
                .subscribe()
        } else {
            // show "no recordings" notification
            rootComponent
                .notificationService()
                .showNotification(
                    notificationModel =
                        NotificationModel(
                            message = noRecordingsMessage,
                            notificationType = NotificationType.Info,
                        ),
                ).takeUntil(disposeComposable)
                .subscribe()
        }
    }

    /**
     * Reads each State's value once at call time, so the dialog shows a snapshot and later changes
     * to the states do not reach it. A null storage value becomes a StorageSpaceInfo of three zero
     * durations. The subscription is not tied to any dispose signal.
     */
    fun showPvrDialog(
        rootComponent: LayerChangeListener,
        space: State<StorageSpaceInfo?>,
        numberOfFinishedOrRunningPVRs: State<Int>,
        numberOfPlannedPVRs: State<Int>,
        numberOfFailedPVRs: State<Int>,
    ) {
        val dialogService = createDialogService(rootComponent, DialogLayer.Layer1)
        dialogService
            .show(
                content = SummaryDialogContents.footerLambda,
                data =
                    CloudStorageInfoProps(
                        space = space.value ?: StorageSpaceInfo(Duration.ZERO, Duration.ZERO, Duration.ZERO),
                        numberOfFinishedOrRunningPVRs = numberOfFinishedOrRunningPVRs.value,
                        numberOfPlannedPVRs = numberOfPlannedPVRs.value,
                        numberOfFailedPVRs = numberOfFailedPVRs.value,
                    ),
            ).subscribe()
    }

    object DialogEventFilter {
        /**
         * Filter that ensures we only process DialogConfirmResult events
         * and ignore other types of dialog results
         */
        fun isDialogEvent(dialogResult: DialogResult): Boolean = dialogResult is DialogConfirmResult
    }

    /**
     * Flattens the loaded result to its allRecordings, so PvrListHandler can check emptiness and
     * size on a plain list.
     */
    object PvrListMapper : Function<ExtendedRecordingsList, List<SingleRecordingItem>> {
        override fun apply(t: ExtendedRecordingsList): List<SingleRecordingItem> = t.allRecordings
    }

    class PvrListHandler(
        private val rootComponent: LayerChangeListener,
        private val noRecordingsMessage: String,
        private val parameter: SystemMonitoringParameter,
        private val successMessage: String,
        private val errorMessage: String,
    ) : Function<List<SingleRecordingItem>, Observable<out NotificationEvent>> {
        /**
         * An empty list gives the same Info notification with noRecordingsMessage that showDialog
         * shows up front when showNoRecordingsMessage is set. Otherwise countRecordings is called
         * with the whole list, and PvrResultMapper judges its Int result.
         */
        override fun apply(pvrList: List<SingleRecordingItem>): Observable<out NotificationEvent> =
            if (pvrList.isEmpty()) {
                rootComponent.notificationService().showNotification(
                    notificationModel =
                        NotificationModel(
                            message = noRecordingsMessage,
                            notificationType = NotificationType.Info,
                        ),
                )
            } else {
                CacheRepository
                    .getInstance()
                    .countRecordings(pvrList, parameter)
                    .flatMap(PvrResultMapper(rootComponent, pvrList, successMessage, errorMessage))
            }

        /**
         * Keeps the original list so the Int result can be compared against its size.
         */
        class PvrResultMapper(
            private val rootComponent: LayerChangeListener,
            private val pvrList: List<SingleRecordingItem>,
            private val successMessage: String,
            private val errorMessage: String,
        ) : Function<Int, Observable<out NotificationEvent>> {
            override fun apply(deleteResult: Int): Observable<out NotificationEvent> {
                // Success needs an exact match. With three recordings, a result of 3 shows
                // successMessage as a Success notification, while 2 or 4 shows errorMessage as an
                // Error notification.
                val isSuccess = deleteResult == pvrList.size
                val message = if (isSuccess) successMessage else errorMessage

                return rootComponent
                    .notificationService()
                    .showNotification(
                        notificationModel =
                            NotificationModel(
                                message = message,
                                notificationType = if (isSuccess) NotificationType.Success else NotificationType.Error,
                            ),
                    )
            }
        }
    }
}
