/*
 * Posts a notification when a download reaches the completed or failed state, using the request's
 * data bytes decoded as UTF-8 as the text. Other state changes post nothing.
 */
package app.download

import androidx.media3.common.util.NotificationUtil
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import android.app.Notification
import android.content.Context
import app.navigation.DrawableIds

class DownloadNotifier(
    private val context: Context,
    private val notificationHelper: DownloadNotificationHelper,
    firstNotificationId: Int
) : DownloadManager.Listener {

    init {
        // notificationId lives in the companion, so all notifiers share one counter, and each new
        // notifier resets it to its start value.
        notificationId = firstNotificationId
    }

    @Suppress("TOO_LONG_FUNCTION")
    override fun onDownloadChanged(
        downloadManager: DownloadManager,
        download: Download,
        finalException: Exception?
    ) {
        var notification: Notification? = null
        if (download.state == Download.STATE_COMPLETED) {
            notification = notificationHelper.buildDownloadCompletedNotification(
                context, DrawableIds.COMPLETED_ICON, /* contentIntent= */
                null, Util.fromUtf8Bytes(download.request.data)
            )
        } else if (download.state == Download.STATE_FAILED) {
            notification = notificationHelper.buildDownloadFailedNotification(
                context, DrawableIds.COMPLETED_ICON, /* contentIntent= */
                null, Util.fromUtf8Bytes(download.request.data)
            )
        }
        if (notification != null) {
            // Post-increment gives each notification a new id, so earlier ones are not replaced.
            NotificationUtil.setNotification(context, notificationId++, notification)
        }
    }

    companion object {
        private var notificationId = 0
    }
}
