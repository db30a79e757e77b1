/*
 * Starts the timeout after which the layer emits an Abort.
 */
package app.notification

internal data class NotificationMessageShow(override val id: String = "") : NotificationEvent
