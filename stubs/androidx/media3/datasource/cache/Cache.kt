// Stand-in for androidx.media3.datasource.cache Cache / CacheDataSource (media3, Google's repository only): the
// download cache the player may read through. Nothing is cached here: reads go to the upstream source.
package androidx.media3.datasource.cache

import androidx.media3.datasource.DataSource

interface Cache

class CacheDataSource {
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
            (upstreamFactory ?: error("no upstream data source factory")).createDataSource()
    }
}
