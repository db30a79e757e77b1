// Stand-in for androidx.media3.datasource.cache Cache / SimpleCache / NoOpCacheEvictor / CacheDataSource (media3,
// Google's repository only): the download cache on disk. SimpleCache keeps one file per cache key in its folder and
// the keys in the database provider's table; downloads write whole resources into it. A CacheDataSource reads a
// resource from its cache when the cache holds it (keyed by the URI), and from the upstream source otherwise.
package androidx.media3.datasource.cache

import android.content.ContentValues
import android.net.Uri
import androidx.media3.database.DatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.security.MessageDigest

interface Cache

interface CacheEvictor

/** Keeps everything: downloads are removed only when they are removed. */
class NoOpCacheEvictor : CacheEvictor

class SimpleCache(
    private val cacheDir: File,
    @Suppress("unused") private val evictor: CacheEvictor,
    private val databaseProvider: DatabaseProvider,
) : Cache {
    init {
        cacheDir.mkdirs()
        databaseProvider.getWritableDatabase()
            .execSQL("CREATE TABLE IF NOT EXISTS cached_content (key TEXT PRIMARY KEY, file TEXT NOT NULL, length INTEGER NOT NULL)")
    }

    private fun fileName(key: String) =
        MessageDigest.getInstance("SHA-256").digest(key.toByteArray()).joinToString("") { "%02x".format(it) } + ".exo"

    /** A file to write [key]'s bytes to; it holds them once [commitFile] is called. */
    fun startFile(key: String): File = File(cacheDir, fileName(key) + ".part")

    @Synchronized
    fun commitFile(key: String, file: File) {
        val target = File(cacheDir, fileName(key))
        check(file.renameTo(target)) { "cannot commit $file" }
        databaseProvider.getWritableDatabase().insertWithOnConflict("cached_content", null, ContentValues().apply {
            put("key", key); put("file", target.name); put("length", target.length())
        }, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** The file holding [key]'s bytes, or null when they are not cached. */
    @Synchronized
    fun getCachedFile(key: String): File? =
        databaseProvider.getReadableDatabase().rawQuery("SELECT file FROM cached_content WHERE key = ?", arrayOf(key))
            .use { if (it.moveToFirst()) File(cacheDir, it.getString(0)).takeIf(File::exists) else null }

    @Synchronized
    fun removeResource(key: String) {
        getCachedFile(key)?.delete()
        startFile(key).delete()
        databaseProvider.getWritableDatabase().delete("cached_content", "key = ?", arrayOf(key))
    }
}

class CacheDataSource private constructor(private val cache: Cache?, private val upstream: DataSource) : DataSource {
    private var stream: InputStream? = null
    override var uri: Uri? = null
        private set

    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        val file = (cache as? SimpleCache)?.getCachedFile(dataSpec.uri.toString()) ?: return upstream.open(dataSpec)
        stream = FileInputStream(file)
        return file.length()
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
        stream?.read(buffer, offset, length) ?: upstream.read(buffer, offset, length)

    override fun close() {
        val cached = stream
        if (cached != null) cached.close().also { stream = null } else upstream.close()
    }

    class Factory : DataSource.Factory {
        private var cache: Cache? = null
        private var upstreamFactory: DataSource.Factory? = null
        private var cacheWriteEnabled = true
        private var flags = 0

        fun setCache(cache: Cache) = apply { this.cache = cache }
        fun setUpstreamDataSourceFactory(factory: DataSource.Factory?) = apply { upstreamFactory = factory }

        /** A null sink factory makes the cache read-only. */
        fun setCacheWriteDataSinkFactory(sinkFactory: Any?) = apply { cacheWriteEnabled = sinkFactory != null }
        fun setFlags(flags: Int) = apply { this.flags = flags }

        override fun createDataSource(): DataSource =
            CacheDataSource(cache, (upstreamFactory ?: error("no upstream data source factory")).createDataSource())
    }

    companion object {
        const val FLAG_IGNORE_CACHE_ON_ERROR: Int = 2
    }
}
