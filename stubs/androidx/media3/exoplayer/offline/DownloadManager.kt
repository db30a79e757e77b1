// Stand-in for androidx.media3.exoplayer.offline Download / DownloadIndex / DownloadCursor / DownloadManager (media3,
// Google's repository only). The manager keeps each download in an index (a table of the database provider) and
// moves it QUEUED -> DOWNLOADING -> COMPLETED, or FAILED after more than minRetryCount failed attempts; REMOVING
// until its bytes are gone from the cache. Queued downloads start, up to maxParallelDownloads at once on the given
// executor, while the network meets the requirements. A download reads its request's URI (for DASH the manifest;
// the MPD stand-in reads no segment addresses, so no segments are fetched) through the upstream data source into
// the SimpleCache. Listeners hear each change on the looper the manager was created on.
package androidx.media3.exoplayer.offline

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.StreamKey
import androidx.media3.database.DatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.scheduler.Requirements
import java.io.Closeable
import java.io.FileOutputStream
import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

data class Download(
    @JvmField val request: DownloadRequest,
    @JvmField val state: Int,
    @JvmField val startTimeMs: Long,
    @JvmField val updateTimeMs: Long,
    @JvmField val contentLength: Long,
    @JvmField val bytesDownloaded: Long,
) {
    /** 0 to 100, or -1 while the length is unknown. */
    val percentDownloaded: Float
        get() = when {
            state == STATE_COMPLETED -> 100f
            contentLength > 0 -> bytesDownloaded * 100f / contentLength
            else -> -1f
        }

    companion object {
        const val STATE_QUEUED = 0
        const val STATE_DOWNLOADING = 2
        const val STATE_COMPLETED = 3
        const val STATE_FAILED = 4
        const val STATE_REMOVING = 5
    }
}

interface DownloadCursor : Closeable {
    fun moveToNext(): Boolean
    val download: Download
}

interface DownloadIndex {
    fun getDownload(id: String): Download?
    val downloads: DownloadCursor
}

private class DatabaseDownloadIndex(private val databaseProvider: DatabaseProvider) : DownloadIndex {
    init {
        databaseProvider.getWritableDatabase().execSQL(
            "CREATE TABLE IF NOT EXISTS downloads (id TEXT PRIMARY KEY, uri TEXT NOT NULL, mime_type TEXT, " +
                "stream_keys TEXT NOT NULL, key_set_id BLOB, custom_cache_key TEXT, data BLOB NOT NULL, state INTEGER NOT NULL, " +
                "start_time_ms INTEGER NOT NULL, update_time_ms INTEGER NOT NULL, content_length INTEGER NOT NULL, bytes_downloaded INTEGER NOT NULL)"
        )
    }

    private fun query(selection: String?, args: Array<String>?): Cursor =
        databaseProvider.getReadableDatabase().query("downloads", null, selection, args, null, null, "start_time_ms")

    private fun Cursor.read(): Download {
        fun col(name: String) = getColumnIndexOrThrow(name)
        val keys = getString(col("stream_keys")).split(',').filter { it.isNotEmpty() }
            .map { k -> k.split('.').map(String::toInt).let { StreamKey(it[0], it[1], it[2]) } }
        val request = DownloadRequest(
            getString(col("id")), Uri.parse(getString(col("uri"))), getString(col("mime_type")), keys,
            getBlob(col("key_set_id")), getString(col("custom_cache_key")), getBlob(col("data")),
        )
        return Download(request, getInt(col("state")), getLong(col("start_time_ms")), getLong(col("update_time_ms")),
            getLong(col("content_length")), getLong(col("bytes_downloaded")))
    }

    override fun getDownload(id: String): Download? =
        query("id = ?", arrayOf(id)).use { if (it.moveToFirst()) it.read() else null }

    override val downloads: DownloadCursor
        get() = query(null, null).let { cursor ->
            object : DownloadCursor {
                override fun moveToNext() = cursor.moveToNext()
                override val download get() = cursor.read()
                override fun close() = cursor.close()
            }
        }

    fun all(): List<Download> = downloads.use { buildList { while (it.moveToNext()) add(it.download) } }

    fun put(download: Download) {
        val r = download.request
        databaseProvider.getWritableDatabase().insertWithOnConflict("downloads", null, ContentValues().apply {
            put("id", r.id); put("uri", r.uri.toString()); put("mime_type", r.mimeType)
            put("stream_keys", r.streamKeys.joinToString(",") { "${it.periodIndex}.${it.groupIndex}.${it.streamIndex}" })
            put("key_set_id", r.keySetId); put("custom_cache_key", r.customCacheKey); put("data", r.data)
            put("state", download.state); put("start_time_ms", download.startTimeMs); put("update_time_ms", download.updateTimeMs)
            put("content_length", download.contentLength); put("bytes_downloaded", download.bytesDownloaded)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun remove(id: String) {
        databaseProvider.getWritableDatabase().delete("downloads", "id = ?", arrayOf(id))
    }
}

class DownloadManager(
    context: Context,
    databaseProvider: DatabaseProvider,
    private val cache: Cache,
    private val upstreamFactory: DataSource.Factory,
    private val executor: Executor,
) {
    interface Listener {
        fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {}
        fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {}
    }

    private val appContext = context.applicationContext
    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<Listener>()
    private val index = DatabaseDownloadIndex(databaseProvider)
    private val tasks = mutableMapOf<String, Task>()

    val downloadIndex: DownloadIndex get() = index

    var requirements = Requirements(Requirements.NETWORK)
        set(value) { field = value; resumeDownloads() }
    var maxParallelDownloads = 3
        set(value) { field = value; resumeDownloads() }
    var minRetryCount = 5

    /** The downloads that are neither completed nor failed. */
    val currentDownloads: List<Download>
        get() = index.all().filter { it.state != Download.STATE_COMPLETED && it.state != Download.STATE_FAILED }

    /** The requirements that the network does not meet now (0 when all are met). */
    val notMetRequirements: Int get() = requirements.checkRequirements(appContext)

    init {
        // A download that was running when the process ended starts again.
        index.all().filter { it.state == Download.STATE_DOWNLOADING }.forEach { index.put(it.copy(state = Download.STATE_QUEUED)) }
    }

    fun addListener(listener: Listener) { listeners += listener }

    fun removeListener(listener: Listener) { listeners -= listener }

    /** A request for a stored download replaces it and downloads it again. */
    @Synchronized
    fun addDownload(request: DownloadRequest) {
        val now = System.currentTimeMillis()
        tasks.remove(request.id)?.canceled = true
        update(Download(request, Download.STATE_QUEUED, index.getDownload(request.id)?.startTimeMs ?: now, now, -1, 0), null)
        resumeDownloads()
    }

    @Synchronized
    fun removeDownload(id: String) {
        val download = index.getDownload(id)?.takeIf { it.state != Download.STATE_REMOVING } ?: return
        tasks.remove(id)?.canceled = true
        val removing = download.copy(state = Download.STATE_REMOVING, updateTimeMs = System.currentTimeMillis())
        update(removing, null)
        executor.execute {
            (cache as? SimpleCache)?.removeResource(download.request.cacheKey())
            index.remove(id)
            handler.post { listeners.forEach { it.onDownloadRemoved(this, removing) } }
        }
    }

    fun removeAllDownloads() = index.all().forEach { removeDownload(it.request.id) }

    /** Starts the queued downloads, as many as may run at once, when the requirements are met. */
    @Synchronized
    fun resumeDownloads() {
        if (notMetRequirements != 0) return
        index.all().filter { it.state == Download.STATE_QUEUED && it.request.id !in tasks }
            .take((maxParallelDownloads - tasks.size).coerceAtLeast(0))
            .forEach { download -> Task(download).also { tasks[download.request.id] = it; executor.execute(it) } }
    }

    private fun update(download: Download, finalException: Exception?) {
        index.put(download)
        handler.post { listeners.forEach { it.onDownloadChanged(this, download, finalException) } }
    }

    private fun DownloadRequest.cacheKey() = customCacheKey ?: uri.toString()

    @Synchronized
    private fun progress(task: Task, download: Download, finalException: Exception? = null): Boolean {
        if (task.canceled || tasks[download.request.id] !== task) return false
        update(download, finalException)
        if (download.state == Download.STATE_COMPLETED || download.state == Download.STATE_FAILED) {
            tasks.remove(download.request.id)
            resumeDownloads()
        }
        return true
    }

    private inner class Task(private var download: Download) : Runnable {
        @Volatile
        var canceled = false

        override fun run() {
            var errors = 0
            while (true) {
                try {
                    fetch()
                    progress(this, download.copy(state = Download.STATE_COMPLETED, updateTimeMs = System.currentTimeMillis()))
                    return
                } catch (e: IOException) {
                    if (canceled) return
                    if (++errors > minRetryCount) {
                        progress(this, download.copy(state = Download.STATE_FAILED, updateTimeMs = System.currentTimeMillis()), e)
                        return
                    }
                    Thread.sleep(minOf(errors * 1000L, 5000L))
                }
            }
        }

        private fun fetch() {
            val key = download.request.cacheKey()
            val source = upstreamFactory.createDataSource()
            val file = (cache as SimpleCache).startFile(key)
            try {
                val length = source.open(DataSpec(download.request.uri))
                var bytes = 0L
                step(length, bytes)
                FileOutputStream(file).use { out ->
                    val buffer = ByteArray(16 * 1024)
                    while (true) {
                        val read = source.read(buffer, 0, buffer.size)
                        if (read < 0) break
                        if (canceled) throw InterruptedIOException("download canceled")
                        out.write(buffer, 0, read)
                        bytes += read
                        step(length, bytes)
                    }
                }
            } finally {
                source.close()
            }
            cache.commitFile(key, file)
        }

        /** Stores the progress at each whole percent (or each start when the length is unknown). */
        private fun step(length: Long, bytes: Long) {
            val next = download.copy(state = Download.STATE_DOWNLOADING, contentLength = length, bytesDownloaded = bytes,
                updateTimeMs = System.currentTimeMillis())
            if (download.state != Download.STATE_DOWNLOADING || next.percentDownloaded.toInt() != download.percentDownloaded.toInt()) {
                if (!progress(this, next)) throw InterruptedIOException("download canceled")
            }
            download = next
        }
    }
}
