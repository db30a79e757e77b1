// Stand-in for androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider (media3, Google's repository only):
// keeps the data source factory for licence requests. The stand-in player decrypts nothing.
package androidx.media3.exoplayer.drm

import androidx.media3.datasource.DataSource

class DefaultDrmSessionManagerProvider {
    var drmHttpDataSourceFactory: DataSource.Factory? = null
        private set

    fun setDrmHttpDataSourceFactory(factory: DataSource.Factory?) {
        drmHttpDataSourceFactory = factory
    }
}
