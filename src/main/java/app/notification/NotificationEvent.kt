/*
 * Sealed root of notification events, each carrying a string id.
 */
package app.notification

sealed interface NotificationEvent {
    val id: String
}
