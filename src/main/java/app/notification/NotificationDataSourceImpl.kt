/*
 * Keeps the notification groups in Compose state, starting with an empty list.
 */
package app.notification

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal class NotificationDataSourceImpl: NotificationDataSource {
    override val data: MutableState<List<NotificationGroup>> = mutableStateOf(emptyList())
}
