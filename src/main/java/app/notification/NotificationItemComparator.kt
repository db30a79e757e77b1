/*
 * Orders notification groups by ascending processId.
 */
package app.notification

import java.util.Comparator

internal class NotificationItemComparator : Comparator<NotificationGroup> {

    override fun compare(x: NotificationGroup, y: NotificationGroup): Int {
        return compareValues(x.processId, y.processId)
    }
}
