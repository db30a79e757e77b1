// Stand-in for androidx.media3.exoplayer.offline.DownloadRequest (media3, Google's repository only): what a
// download fetches, as the download service's intents carry it (Parcelable) and a finished download hands it to
// the media item.
package androidx.media3.exoplayer.offline

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.media3.common.StreamKey

class DownloadRequest(
    @JvmField val id: String,
    @JvmField val uri: Uri,
    @JvmField val mimeType: String?,
    @JvmField val streamKeys: List<StreamKey>,
    @JvmField val keySetId: ByteArray?,
    @JvmField val customCacheKey: String?,
    @JvmField val data: ByteArray,
) : Parcelable {
    fun copyWithKeySetId(keySetId: ByteArray?) = DownloadRequest(id, uri, mimeType, streamKeys, keySetId, customCacheKey, data)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(uri.toString())
        dest.writeString(mimeType)
        dest.writeInt(streamKeys.size)
        streamKeys.forEach { dest.writeInt(it.periodIndex); dest.writeInt(it.groupIndex); dest.writeInt(it.streamIndex) }
        dest.writeByteArray(keySetId)
        dest.writeString(customCacheKey)
        dest.writeByteArray(data)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DownloadRequest> {
            override fun createFromParcel(p: Parcel) = DownloadRequest(
                p.readString()!!, Uri.parse(p.readString()), p.readString(),
                List(p.readInt()) { StreamKey(p.readInt(), p.readInt(), p.readInt()) },
                p.createByteArray(), p.readString(), p.createByteArray()!!,
            )

            override fun newArray(size: Int) = arrayOfNulls<DownloadRequest>(size)
        }
    }
}
