/*
 * Emitted in place of a Show when its timeout elapses.
 */
package app.notification

internal data class NotificationMessageAbort(override val id: String = "") : NotificationEvent
