package app.notification

/**
 * Notification layer events
 */
internal data class NotificationMessageStart(override val id: String = "") : NotificationEvent
