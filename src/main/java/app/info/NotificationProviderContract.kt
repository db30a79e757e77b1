/*
 * Holds the content URI of the notifications table in the TV notifications provider and the column
 * names read from it.
 */
package app.info

import android.net.Uri

object NotificationProviderContract {
    private val tableName = "notifications"
    private val authority = "com.android.tv.notifications.NotificationContentProvider"
    val contentUri: Uri = Uri.parse("content://" + authority + "/" + tableName)
    val keyColumn = "sbn_key"
    val titleColumn = "title"
    val tagColumn = "tag"
}
