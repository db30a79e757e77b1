/*
 * Gives NotificationClient's companion the fixed log tag its logOnEvents calls use.
 */
package app.info

internal val NotificationClient.Companion.TAG get() = "AndroidSystemNotificationClient"
