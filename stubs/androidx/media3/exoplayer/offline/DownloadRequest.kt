// Stand-in for androidx.media3.exoplayer.offline.DownloadRequest (media3, Google's repository only): what a
// finished download hands to the media item.
package androidx.media3.exoplayer.offline

import android.net.Uri
import androidx.media3.common.StreamKey

class DownloadRequest(
    @JvmField val id: String,
    @JvmField val uri: Uri,
    @JvmField val mimeType: String?,
    @JvmField val streamKeys: List<StreamKey>,
    @JvmField val keySetId: ByteArray?,
    @JvmField val customCacheKey: String?,
    @JvmField val data: ByteArray,
)
