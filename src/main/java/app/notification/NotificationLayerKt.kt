package app.notification

import app.navigation.layer.FocusRegistry
import layers.findController

/**
 * Returns the notification service of the notification layer, or a fallback service if that layer is not found.
 * @receiver the current layer
 */
public fun FocusRegistry.notificationService(): NotificationService {
    // A missing controller, or one that is not a NotificationService, yields a new
    // NotificationServiceImpl.
    return findController("notificationLayer") as? NotificationService ?: NotificationServiceImpl()
}

/** The registry's notification service, in the static call form the live player service uses. */
fun createNotificationService(registry: FocusRegistry): NotificationService = registry.notificationService()

/** [notificationService] of [registry], in the function form the recording settings page calls. */
@JvmName("notificationServiceOf")
fun notificationService(registry: FocusRegistry): NotificationService = registry.notificationService()
