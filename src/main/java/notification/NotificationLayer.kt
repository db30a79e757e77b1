package notification

import app.navigation.layer.FocusRegistry
import app.notification.NotificationService
import app.notification.notificationService

/** The notification layer of [this] root component, as the channel management page reaches it. */
fun FocusRegistry.notificationLayer(): NotificationService = notificationService(this)

/** The notification layer of [rootComponent], in the call form the channel management page's save uses. */
@JvmName("notificationLayerOf")
fun notificationLayer(rootComponent: FocusRegistry): NotificationService = rootComponent.notificationLayer()
