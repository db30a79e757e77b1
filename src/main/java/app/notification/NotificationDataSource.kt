/*
 * Exposes the replaceable, observable list of notification groups.
 */
package app.notification

import androidx.compose.runtime.MutableState

internal interface NotificationDataSource {
    val data: MutableState<List<NotificationGroup>>
}
