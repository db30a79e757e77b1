package app.notification

import Gc.g_2

/**
 * Returns a stream of events for the given model.
 */
interface NotificationService {
    fun observe(model: NotificationModel): g_2<NotificationEvent>
}
