// Stand-in for androidx.tvprovider.media.tv.TvContractCompat (androidx.tvprovider, served only by Google's
// repository): the system TV provider's addresses, handed on to android.media.tv.TvContract.
package androidx.tvprovider.media.tv

import android.database.Cursor
import android.media.tv.TvContract
import android.net.Uri

object TvContractCompat {
    object Channels {
        @JvmField val CONTENT_URI: Uri = TvContract.Channels.CONTENT_URI
    }

    object PreviewPrograms {
        @JvmField val CONTENT_URI: Uri = TvContract.PreviewPrograms.CONTENT_URI
    }

    object WatchNextPrograms {
        @JvmField val CONTENT_URI: Uri = TvContract.WatchNextPrograms.CONTENT_URI
        const val WATCH_NEXT_TYPE_CONTINUE: Int = TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE
    }

    @JvmStatic
    fun buildWatchNextProgramUri(watchNextProgramId: Long): Uri = TvContract.buildWatchNextProgramUri(watchNextProgramId)
}

/** The value of a column the query asked for, or null when it is absent or null. */
internal fun Cursor.stringOf(column: String): String? =
    getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }?.let { getString(it) }

internal fun Cursor.longOf(column: String): Long =
    getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }?.let { getLong(it) } ?: 0L

internal fun Cursor.uriOf(column: String): Uri? = stringOf(column)?.let { Uri.parse(it) }
