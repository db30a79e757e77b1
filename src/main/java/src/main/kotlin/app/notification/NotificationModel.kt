/*
 * Describes a notification: its message, type, showAdditional flag and timeout.
 */
package app.notification

import de.meldalio.android.compose.services.notification.NotificationType

interface NotificationModel {
    val message: String
    val notificationType: NotificationType
    val showAdditional: Boolean
    val timeout: Long
}
