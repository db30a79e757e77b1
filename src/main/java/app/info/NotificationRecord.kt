/*
 * Maps rows of the TV notifications provider into records of key, title and tag.
 */
package app.info

import android.database.Cursor

class NotificationRecord(val notificationKey: String, private val title: String, val tag: String?) {

    companion object {
        val PROJECTION: Array<String> = arrayOf(
            NotificationProviderContract.keyColumn,
            NotificationProviderContract.titleColumn,
            NotificationProviderContract.tagColumn
        )

        /**
         * Converts a Cursor of notifications data to a NotificationRecord.
         */
        fun fromCursor(cursor: Cursor): NotificationRecord {
            // Columns are read by position, so the cursor must be queried with PROJECTION, whose
            // order is key, title, tag.
            val notificationKey = cursor.getString(0)
            val title = cursor.getString(1)
            val tag = cursor.getString(2)
            return NotificationRecord(notificationKey, title, tag)
        }
    }
}
