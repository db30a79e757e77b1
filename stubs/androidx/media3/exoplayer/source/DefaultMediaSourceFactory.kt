// Stand-in for androidx.media3.exoplayer.source.MediaSource.Factory / DefaultMediaSourceFactory (media3, Google's
// repository only): keeps the data source factory, DRM provider and load error policy the app sets; the stand-in
// player loads a media item's manifest through it.
package androidx.media3.exoplayer.source

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.DashManifestParser
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

interface MediaSource {
    interface Factory
}

class DefaultMediaSourceFactory(private val context: Context?) : MediaSource.Factory {
    var dataSourceFactory: DataSource.Factory? = null
        private set

    constructor(dataSourceFactory: DataSource.Factory) : this(null as Context?) { this.dataSourceFactory = dataSourceFactory }
    var drmSessionManagerProvider: DefaultDrmSessionManagerProvider? = null
        private set
    var loadErrorHandlingPolicy: LoadErrorHandlingPolicy = DefaultLoadErrorHandlingPolicy()
        private set

    fun setDataSourceFactory(factory: DataSource.Factory) = apply { dataSourceFactory = factory }
    fun setDrmSessionManagerProvider(provider: DefaultDrmSessionManagerProvider) = apply { drmSessionManagerProvider = provider }
    fun setLoadErrorHandlingPolicy(policy: LoadErrorHandlingPolicy) = apply { loadErrorHandlingPolicy = policy }

    /** Loads the DASH manifest of [mediaItem], or null for other media (played with an unknown duration). */
    fun loadManifest(mediaItem: MediaItem): DashManifest? {
        val local = mediaItem.localConfiguration ?: return null
        val isDash = local.mimeType == "application/dash+xml" || local.uri.path?.endsWith(".mpd") == true
        if (!isDash) return null
        val factory = dataSourceFactory
            ?: DefaultDataSource.Factory(context!!, OkHttpDataSource.Factory(okhttp3.OkHttpClient()))
        val bytes = DataSource.readToEnd(factory.createDataSource(), DataSpec(local.uri))
        return DashManifestParser().parse(bytes.inputStream())
    }
}
