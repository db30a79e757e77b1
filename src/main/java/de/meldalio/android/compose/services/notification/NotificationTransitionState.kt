/*
 * Tells whether a notification is in its active or inactive transition state.
 */
package de.meldalio.android.compose.services.notification

enum class NotificationTransitionState {
    Active,
    InActive
}
