/*
 * Runs Media3 downloads in a foreground service whose progress notification uses id 1 on the
 * "download_channel" channel. It takes the shared manager and notification helper from
 * DownloadComponents with their default settings. The platform job scheduler resumes downloads
 * when requirements are met.
 */
package app.download

import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService as DownloadServiceBase
import androidx.media3.exoplayer.scheduler.PlatformScheduler
import androidx.media3.exoplayer.scheduler.Scheduler
import android.app.Notification
import app.navigation.DrawableIds
import app.navigation.R

class DownloadService : DownloadServiceBase(
    FOREGROUND_NOTIFICATION_ID,
    DownloadServiceBase.DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    "download_channel",
    R.string.exo_download_notification_channel_name,
    /* channelDescriptionResourceId= */ 0
) {

    override fun getDownloadManager(): DownloadManager {
        val downloadManager = DownloadComponents.createDownloadManager(this)
        val notificationHelper = DownloadComponents.createNotificationHelper(this)
        // Completion and failure notices start at id 2, so they never replace the foreground
        // notification.
        downloadManager.addListener(
            DownloadNotifier(this, notificationHelper, FOREGROUND_NOTIFICATION_ID + 1)
        )
        return downloadManager
    }

    /**
     * JOB_ID identifies the JobScheduler job that restarts downloads once network requirements are
     * met.
     */
    override fun getScheduler(): Scheduler? = PlatformScheduler(this, JOB_ID)

    override fun getForegroundNotification(
        downloads: List<Download>, notMetRequirements: Int
    ): Notification = DownloadComponents.createNotificationHelper(this).buildProgressNotification(
        this,
        DrawableIds.DOWNLOAD_ICON, /* contentIntent= */
        null, /* message= */
        null,
        downloads,
        notMetRequirements
    )

    companion object {
        private const val JOB_ID = 1
        private const val FOREGROUND_NOTIFICATION_ID = 1
    }
}
