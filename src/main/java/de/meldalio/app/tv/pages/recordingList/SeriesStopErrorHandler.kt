/*
 * Handles a failed stop of a series recording. test shows an error notification through the
 * model's dialog host, then logs the failure with the series title. It returns true for every
 * input it receives.
 */
package de.meldalio.app.tv.pages.recordingList

import io.reactivex.rxjava3.functions.Predicate

import app.navigation.ResourceIds
import app.notification.NotificationModel as NotificationModel2
import app.text.getString2

import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.util.log.Logger

import recording.ExtendedSeriesRecordingItem

class SeriesStopErrorHandler<T : Any>(
    private val model: RecordingListComponentModel,
    private val series: ExtendedSeriesRecordingItem
) : Predicate<T>{

    override fun test(t: T): Boolean {
        // Any input that is not a Throwable makes this cast throw ClassCastException before
        // anything is shown or logged.
        val throwable = t as Throwable
        // The notification stream is cut off once model.disposeSignal emits, so it does not keep
        // running after the model is disposed.
        model.dialogHost.showNotification(
            NotificationModel2(
                model.context.getString2(ResourceIds.stopSeriesRecordingError),
                showAdditional = true,
                type = NotificationType.Error
            )
        )
            .takeUntil(model.disposeSignal)
            .subscribe()
        val tag = RecordingListComponentModel.TAG
        val writer = Logger.writer
        // Logs only when a writer is installed and the configured level admits ERROR entries;
        // otherwise nothing is written.
        if (writer != null && Logger.level <= Logger.Level.ERROR) {
            writer(
                tag,
                "unable to stop Series-Recording ${series.title} - $throwable",
                null,
                null,
                null
            )
        }
        // Returning true marks the error as accepted regardless of its type or message.
        return true
    }
}
