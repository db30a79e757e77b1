package notifications

import app.notification.NotificationModel
import de.meldalio.android.compose.services.notification.NotificationType

/** A notification of the live player page's model: its text and kind, shown for the layer's default time. */
fun NotificationMessage(message: String, type: NotificationType) = NotificationModel(message, type)
