/*
 * Log tag the layer passes to logOnEvents for its emitter streams.
 */
package app.notification

internal fun NotificationLayer.Companion.tag() = "NotificationService"
