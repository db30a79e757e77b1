/*
 * Handles a click on a recording function button: it logs the click, then shows an info
 * notification whose text comes from the resources of the given context. The result of show is
 * bounded by takeUntil on stopSignal and subscribed with no handlers, so anything it emits is
 * ignored.
 */
package app.tv.teaser

import android.content.Context
import app.navigation.ResourceIds
import app.navigation.layer.FocusRegistry
import app.notification.NotificationModel as NotificationModel2
import app.notification.notificationService
import app.notification.show
import app.text.getString2
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.util.log.Logger
import events.Observable
import tvhs.model.RecordingFunctionButton

internal fun clickNotify(focusRegistry: FocusRegistry, context: Context, stopSignal: Observable<Unit>, contestItem: RecordingFunctionButton) {
    val tag = DetailMapper.TAG
    val sink = Logger.output
    // Builds and writes the message only when an output sink is set and debug level is enabled.
    if (sink != null && Logger.minLevel <= Logger.Level.DEBUG) {
        sink(tag, "onClick: $contestItem", null, null, null)
    }
    val notification = focusRegistry.notificationService().show(NotificationModel2(getString2(context, ResourceIds.clickNotificationText), NotificationType.Info));
    val untilStopped = notification.takeUntil(stopSignal);
    untilStopped.subscribe()
}
