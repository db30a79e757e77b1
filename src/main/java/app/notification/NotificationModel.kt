package app.notification

import de.meldalio.android.compose.services.notification.NotificationType

/**
 * Data class equality lets a group merge notifications whose fields are all equal.
 */
public data class NotificationModel(
    /**
     * Message for display.
     */
    override val message: String,

    /**
     * Type for display.
     */
    override val notificationType: NotificationType = NotificationType.Info,

    /**
     * Display timeout in seconds.
     */
    override val timeout: Long = 7,

    override val showAdditional: Boolean = false
) : NotificationRequest
