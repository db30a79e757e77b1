/*
 * Ends an observe stream; takeUntil stops right after it passes.
 */
package app.notification

internal data class NotificationMessageFinal(override val id: String = "") : NotificationEvent
