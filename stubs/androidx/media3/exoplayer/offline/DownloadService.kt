// Stand-in for androidx.media3.exoplayer.offline.DownloadService (media3, Google's repository only): the service
// that runs a DownloadManager. The send* helpers start it with an intent that adds or removes downloads or sets the
// requirements; while downloads run it stays in the foreground with the subclass's progress notification, renewed
// every update interval; when the network does not meet the requirements it stops and has its scheduler start it
// again once it does.
package androidx.media3.exoplayer.offline

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.media3.common.util.NotificationUtil
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.media3.exoplayer.scheduler.Scheduler

abstract class DownloadService protected constructor(
    private val foregroundNotificationId: Int,
    private val foregroundNotificationUpdateInterval: Long,
    private val channelId: String?,
    private val channelNameResourceId: Int,
    private val channelDescriptionResourceId: Int,
) : Service() {
    private lateinit var downloadManager: DownloadManager
    private var scheduler: Scheduler? = null
    private val handler = Handler(Looper.getMainLooper())
    private val updateRunnable = Runnable { update() }
    private val listener = object : DownloadManager.Listener {
        override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) = update()
        override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) = update()
    }

    protected abstract fun getDownloadManager(): DownloadManager

    protected abstract fun getScheduler(): Scheduler?

    protected abstract fun getForegroundNotification(downloads: List<Download>, notMetRequirements: Int): Notification

    override fun onCreate() {
        channelId?.let {
            NotificationUtil.createNotificationChannel(this, it, channelNameResourceId, channelDescriptionResourceId, NotificationManager.IMPORTANCE_LOW)
        }
        downloadManager = getDownloadManager()
        scheduler = getScheduler()
        downloadManager.addListener(listener)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_ADD_DOWNLOAD ->
                downloadManager.addDownload(checkNotNull(intent.getParcelableExtra(KEY_DOWNLOAD_REQUEST, DownloadRequest::class.java)))
            ACTION_REMOVE_DOWNLOAD -> downloadManager.removeDownload(checkNotNull(intent.getStringExtra(KEY_CONTENT_ID)))
            ACTION_REMOVE_ALL_DOWNLOADS -> downloadManager.removeAllDownloads()
            ACTION_SET_REQUIREMENTS -> downloadManager.requirements = Requirements(intent.getIntExtra(KEY_REQUIREMENTS, 0))
            else -> downloadManager.resumeDownloads()
        }
        update()
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        handler.removeCallbacks(updateRunnable)
        downloadManager.removeListener(listener)
    }

    private fun update() {
        handler.removeCallbacks(updateRunnable)
        val downloads = downloadManager.currentDownloads
        val notMet = downloadManager.notMetRequirements
        if (downloads.isNotEmpty() && notMet == 0) {
            scheduler?.cancel()
            startForeground(foregroundNotificationId, getForegroundNotification(downloads, notMet))
            handler.postDelayed(updateRunnable, foregroundNotificationUpdateInterval)
        } else {
            if (downloads.isNotEmpty()) scheduler?.schedule(downloadManager.requirements, javaClass.name, ACTION_RESTART)
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }

    companion object {
        const val DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL = 1000L
        const val ACTION_RESTART = "androidx.media3.exoplayer.offline.RESTART"
        private const val ACTION_ADD_DOWNLOAD = "androidx.media3.exoplayer.offline.ADD_DOWNLOAD"
        private const val ACTION_REMOVE_DOWNLOAD = "androidx.media3.exoplayer.offline.REMOVE_DOWNLOAD"
        private const val ACTION_REMOVE_ALL_DOWNLOADS = "androidx.media3.exoplayer.offline.REMOVE_ALL_DOWNLOADS"
        private const val ACTION_SET_REQUIREMENTS = "androidx.media3.exoplayer.offline.SET_REQUIREMENTS"
        private const val KEY_DOWNLOAD_REQUEST = "download_request"
        private const val KEY_CONTENT_ID = "content_id"
        private const val KEY_REQUIREMENTS = "requirements"

        @JvmStatic
        fun sendAddDownload(context: Context, clazz: Class<out DownloadService>, downloadRequest: DownloadRequest, foreground: Boolean) =
            start(context, Intent(context, clazz).setAction(ACTION_ADD_DOWNLOAD).putExtra(KEY_DOWNLOAD_REQUEST, downloadRequest), foreground)

        @JvmStatic
        fun sendRemoveDownload(context: Context, clazz: Class<out DownloadService>, id: String, foreground: Boolean) =
            start(context, Intent(context, clazz).setAction(ACTION_REMOVE_DOWNLOAD).putExtra(KEY_CONTENT_ID, id), foreground)

        @JvmStatic
        fun sendRemoveAllDownloads(context: Context, clazz: Class<out DownloadService>, foreground: Boolean) =
            start(context, Intent(context, clazz).setAction(ACTION_REMOVE_ALL_DOWNLOADS), foreground)

        @JvmStatic
        fun sendSetRequirements(context: Context, clazz: Class<out DownloadService>, requirements: Requirements, foreground: Boolean) =
            start(context, Intent(context, clazz).setAction(ACTION_SET_REQUIREMENTS).putExtra(KEY_REQUIREMENTS, requirements.requirements), foreground)

        private fun start(context: Context, intent: Intent, foreground: Boolean) {
            if (foreground) context.startForegroundService(intent) else context.startService(intent)
        }
    }
}
