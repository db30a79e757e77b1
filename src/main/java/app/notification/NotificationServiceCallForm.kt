package app.notification

import app.navigation.layer.FocusRegistry

/** The registry's notification service, in the extension call form of the VOD detail page. */
fun FocusRegistry.createNotificationService(): NotificationService = notificationService()
