/*
 * Turns a completion event for a batch action on recordings into a result dialog. It disposes the
 * given subscription first. index is compared with items.size: any value below the size gives an
 * error notification, and anything else gives an info notification.
 */
package de.meldalio.app.tv.pages.recordingList

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import app.navigation.ResourceIds
import app.text.getFormattedString
import app.text.getLocalizedString
import de.meldalio.android.compose.services.notification.NotificationType
import app.notification.NotificationEvent
import app.notification.NotificationModel
import recording.SingleRecordingItem

class NotificationBuilder(
    private val disposable: Disposable,
    private val component: RecordingListComponentModel,
    private val items: List<SingleRecordingItem>,
    private val index: Int,
) : Function<NotificationEvent, ObservableSource<out NotificationEvent>> {

    override fun apply(it: NotificationEvent): ObservableSource<out NotificationEvent> {
        // This is disposed before the dialog is observed, so the earlier subscription stops as
        // soon as this event arrives.
        disposable.dispose()

        return component.dialogHost.observe(
            NotificationModel(
                headline = if (items.size > index && items.size > 1) {
                    component.resources.getFormattedString(
                        ResourceIds.actionPartlyFailedMessage,
                        "$index / ${items.size}",
                    )
                } else if (items.size > index) {
                    component.resources.getFormattedString(
                        ResourceIds.actionFailedMessage,
                        "",
                    )
                } else if (items.size > 1) {
                    component.resources.getLocalizedString(ResourceIds.actionsCompletedMessage)
                } else {
                    component.resources.getLocalizedString(ResourceIds.actionCompletedMessage)
                },
                kind = if (items.size > index) NotificationType.Error else NotificationType.Info,
            ),
        )
    }
}
