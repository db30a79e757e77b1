/*
 * Maintains a data source's list of notification groups. A new holder joins the first group that
 * contains it, or else starts a new group. Removal runs in two steps. Every function locks on the
 * data source, so calls on one source run one at a time.
 */
package app.notification

import de.meldalio.util.log.Logger

internal fun NotificationDataSource.mergeNotification(newData: NotificationHolder) = synchronized(this) {
    val mergedGroup = data.value.firstOrNull { group ->
        group.containsItem(newData)
    }

    // A new group is appended by assigning a new list, which makes the state change observable.
    mergedGroup?.also { it.addItem(newData) } ?: run {
        NotificationGroup(newData).also {
            data.value = data.value + it
        }
    }
}

internal fun NotificationDataSource.removeItemFinalize(
    mergedData: NotificationGroup,
    item: NotificationHolder
) = synchronized(this) {
    // The group leaves the list only when removeItem reports zero items left. The function returns
    // how many groups remain.
    val shouldRemove = mergedData.removeItem(item) == 0
    if (shouldRemove) {
        data.value = data.value - mergedData
    }
    val remainingGroups = data.value.size

    Logger.d(NotificationLayer.tag()) { "removeItemFinalize - remaining merged items $remainingGroups" }

    remainingGroups
}

internal fun NotificationDataSource.removeItemStart(
    mergedData: NotificationGroup,
    item: NotificationHolder
) = synchronized(this) {
    val remainingItems = mergedData.removeEndedItems(item)

    Logger.d(NotificationLayer.tag()) { "removeItemStart - remaining active items $remainingItems" }
    remainingItems
}
