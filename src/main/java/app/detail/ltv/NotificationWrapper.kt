/*
 * Wraps one notification model, imported under an alias, in its own class.
 */
package app.detail.ltv

import app.notification.NotificationModel as NotificationModel2

class NotificationWrapper(val notification: NotificationModel2)
