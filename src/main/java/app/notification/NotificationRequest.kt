package app.notification

import de.meldalio.android.compose.services.notification.NotificationType

/** What a notification asks for: its text and type, how long it stays, and whether it joins others. */
interface NotificationRequest {
    val message: String
    val notificationType: NotificationType
    val timeout: Long
    val showAdditional: Boolean

    /** The text shown: the message, unless the model changes it while shown. */
    val text: String get() = message
}

/** A notification as the layer holds it. */
data class NotificationProps(val model: NotificationRequest)
