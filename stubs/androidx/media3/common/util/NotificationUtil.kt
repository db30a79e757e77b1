// Stand-in for androidx.media3.common.util.NotificationUtil (media3, Google's repository only): notification
// channels and notifications through the platform's NotificationManager.
package androidx.media3.common.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

object NotificationUtil {
    /** A description resource of 0 leaves the channel without one. */
    @JvmStatic
    fun createNotificationChannel(context: Context, id: String, nameResourceId: Int, descriptionResourceId: Int, importance: Int) {
        val channel = NotificationChannel(id, context.getString(nameResourceId), importance)
        if (descriptionResourceId != 0) channel.description = context.getString(descriptionResourceId)
        context.getSystemService(NotificationManager::class.java)!!.createNotificationChannel(channel)
    }

    /** Posts [notification] under [id], or cancels the one posted under it when null. */
    @JvmStatic
    fun setNotification(context: Context, id: Int, notification: Notification?) {
        val manager = context.getSystemService(NotificationManager::class.java)!!
        if (notification != null) manager.notify(id, notification) else manager.cancel(id)
    }
}
