// Stand-in for androidx.media3.common.MediaItem / MediaMetadata / StreamKey (media3, Google's repository only):
// what the app builds and reads of a media item.
package androidx.media3.common

import android.net.Uri
import android.os.Bundle
import java.util.UUID

class MediaItem private constructor(
    @JvmField val mediaId: String,
    @JvmField val localConfiguration: LocalConfiguration?,
    @JvmField val liveConfiguration: LiveConfiguration,
    @JvmField val mediaMetadata: MediaMetadata,
) {
    class LocalConfiguration internal constructor(
        @JvmField val uri: Uri,
        @JvmField val mimeType: String?,
        @JvmField val drmConfiguration: DrmConfiguration?,
        @JvmField val streamKeys: List<StreamKey>,
        @JvmField val customCacheKey: String?,
    )

    class DrmConfiguration private constructor(
        @JvmField val scheme: UUID,
        @JvmField val licenseUri: Uri?,
        @JvmField val multiSession: Boolean,
        @JvmField val playClearContentWithoutKey: Boolean,
        private val keySet: ByteArray?,
    ) {
        val keySetId: ByteArray? get() = keySet?.copyOf()
        fun buildUpon() = Builder(scheme).setLicenseUri(licenseUri).setMultiSession(multiSession)
            .setPlayClearContentWithoutKey(playClearContentWithoutKey).setKeySetId(keySetId)

        class Builder(private val scheme: UUID) {
            private var licenseUri: Uri? = null
            private var multiSession = false
            private var playClearContentWithoutKey = false
            private var keySetId: ByteArray? = null
            fun setLicenseUri(licenseUri: Uri?) = apply { this.licenseUri = licenseUri }
            fun setMultiSession(multiSession: Boolean) = apply { this.multiSession = multiSession }
            fun setPlayClearContentWithoutKey(play: Boolean) = apply { playClearContentWithoutKey = play }
            fun setKeySetId(keySetId: ByteArray?) = apply { this.keySetId = keySetId?.copyOf() }
            fun build() = DrmConfiguration(scheme, licenseUri, multiSession, playClearContentWithoutKey, keySetId)
        }
    }

    class LiveConfiguration private constructor(
        @JvmField val targetOffsetMs: Long,
        @JvmField val minOffsetMs: Long,
        @JvmField val maxOffsetMs: Long,
        @JvmField val minPlaybackSpeed: Float,
        @JvmField val maxPlaybackSpeed: Float,
    ) {
        class Builder {
            private var targetOffsetMs = C.TIME_UNSET
            private var minOffsetMs = C.TIME_UNSET
            private var maxOffsetMs = C.TIME_UNSET
            private var minPlaybackSpeed = -Float.MAX_VALUE
            private var maxPlaybackSpeed = -Float.MAX_VALUE
            fun setTargetOffsetMs(ms: Long) = apply { targetOffsetMs = ms }
            fun setMinOffsetMs(ms: Long) = apply { minOffsetMs = ms }
            fun setMaxOffsetMs(ms: Long) = apply { maxOffsetMs = ms }
            fun setMinPlaybackSpeed(speed: Float) = apply { minPlaybackSpeed = speed }
            fun setMaxPlaybackSpeed(speed: Float) = apply { maxPlaybackSpeed = speed }
            fun build() = LiveConfiguration(targetOffsetMs, minOffsetMs, maxOffsetMs, minPlaybackSpeed, maxPlaybackSpeed)
        }

        companion object {
            @JvmField
            val UNSET: LiveConfiguration = Builder().build()
        }
    }

    fun buildUpon(): Builder = Builder().setMediaId(mediaId).setMediaMetadata(mediaMetadata)
        .setLiveConfiguration(liveConfiguration).also { b ->
            localConfiguration?.let {
                b.setUri(it.uri).setMimeType(it.mimeType).setDrmConfiguration(it.drmConfiguration)
                    .setStreamKeys(it.streamKeys).setCustomCacheKey(it.customCacheKey)
            }
        }

    class Builder {
        private var mediaId: String? = null
        private var uri: Uri? = null
        private var mimeType: String? = null
        private var drmConfiguration: DrmConfiguration? = null
        private var streamKeys: List<StreamKey> = emptyList()
        private var customCacheKey: String? = null
        private var liveConfiguration = LiveConfiguration.UNSET
        private var mediaMetadata = MediaMetadata.EMPTY
        fun setMediaId(mediaId: String) = apply { this.mediaId = mediaId }
        fun setUri(uri: Uri?) = apply { this.uri = uri }
        fun setMimeType(mimeType: String?) = apply { this.mimeType = mimeType }
        fun setDrmConfiguration(drm: DrmConfiguration?) = apply { drmConfiguration = drm }
        fun setStreamKeys(streamKeys: List<StreamKey>?) = apply { this.streamKeys = streamKeys.orEmpty() }
        fun setCustomCacheKey(key: String?) = apply { customCacheKey = key }
        fun setLiveConfiguration(live: LiveConfiguration) = apply { liveConfiguration = live }
        fun setMediaMetadata(metadata: MediaMetadata) = apply { mediaMetadata = metadata }
        fun build(): MediaItem = MediaItem(
            mediaId ?: "",
            uri?.let { LocalConfiguration(it, mimeType, drmConfiguration, streamKeys, customCacheKey) },
            liveConfiguration,
            mediaMetadata,
        )
    }

    companion object {
        @JvmStatic
        fun fromUri(uri: Uri): MediaItem = Builder().setUri(uri).build()
    }
}

class MediaMetadata private constructor(@JvmField val extras: Bundle?) {
    class Builder {
        private var extras: Bundle? = null
        /** Nothing here reads the title back. */
        fun setTitle(@Suppress("UNUSED_PARAMETER") title: CharSequence?) = this
        fun setExtras(extras: Bundle?) = apply { this.extras = extras }
        fun build() = MediaMetadata(extras)
    }

    companion object {
        @JvmField
        val EMPTY: MediaMetadata = Builder().build()
    }
}

/** Picks one stream of a period's group, as the downloads name them. */
data class StreamKey(@JvmField val periodIndex: Int, @JvmField val groupIndex: Int, @JvmField val streamIndex: Int)
