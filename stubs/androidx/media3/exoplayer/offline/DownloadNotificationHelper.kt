// Stand-in for androidx.media3.exoplayer.offline.DownloadNotificationHelper (media3, Google's repository only):
// builds the download service's notifications on the given channel: the progress of the running downloads (or
// what they wait for), a completed and a failed notice.
package androidx.media3.exoplayer.offline

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.annotation.DrawableRes

class DownloadNotificationHelper(@Suppress("UNUSED_PARAMETER") context: Context, private val channelId: String) {

    fun buildProgressNotification(
        context: Context,
        @DrawableRes smallIcon: Int,
        contentIntent: PendingIntent?,
        message: String?,
        downloads: List<Download>,
        notMetRequirements: Int,
    ): Notification {
        val running = downloads.filter { it.state == Download.STATE_DOWNLOADING }
        val percents = running.map { it.percentDownloaded }.filter { it >= 0 }
        val title = when {
            running.isNotEmpty() -> "Downloading"
            notMetRequirements != 0 -> "Waiting for network"
            downloads.any { it.state == Download.STATE_REMOVING } -> "Removing downloads"
            else -> "Downloads queued"
        }
        return builder(context, smallIcon, contentIntent, message, title).setOngoing(true)
            .apply { if (running.isNotEmpty()) setProgress(100, percents.average().takeIf { !it.isNaN() }?.toInt() ?: 0, percents.isEmpty()) }
            .build()
    }

    fun buildDownloadCompletedNotification(context: Context, @DrawableRes smallIcon: Int, contentIntent: PendingIntent?, message: String?): Notification =
        builder(context, smallIcon, contentIntent, message, "Download completed").build()

    fun buildDownloadFailedNotification(context: Context, @DrawableRes smallIcon: Int, contentIntent: PendingIntent?, message: String?): Notification =
        builder(context, smallIcon, contentIntent, message, "Download failed").build()

    private fun builder(context: Context, smallIcon: Int, contentIntent: PendingIntent?, message: String?, title: String) =
        Notification.Builder(context, channelId).setSmallIcon(smallIcon).setContentIntent(contentIntent)
            .setContentTitle(title).setContentText(message).setShowWhen(false)
}
