// Stand-in for androidx.tvprovider.media.tv.Channel (androidx.tvprovider, served only by Google's repository):
// one row of the system TV provider's channels table, read from a cursor of TvContract.Channels columns.
package androidx.tvprovider.media.tv

import android.database.Cursor
import android.media.tv.TvContract
import android.net.Uri

class Channel private constructor(
    val id: Long,
    val displayName: String?,
    val description: String?,
    val appLinkIntentUri: Uri?,
    val appLinkPosterArtUri: Uri?,
    val packageName: String,
    val internalProviderId: String?,
    val systemChannelKey: String?,
) {
    companion object {
        @JvmStatic
        fun fromCursor(cursor: Cursor): Channel = Channel(
            id = cursor.longOf(TvContract.Channels._ID),
            displayName = cursor.stringOf(TvContract.Channels.COLUMN_DISPLAY_NAME),
            description = cursor.stringOf(TvContract.Channels.COLUMN_DESCRIPTION),
            appLinkIntentUri = cursor.uriOf(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI),
            appLinkPosterArtUri = cursor.uriOf(TvContract.Channels.COLUMN_APP_LINK_POSTER_ART_URI),
            packageName = cursor.stringOf(TvContract.Channels.COLUMN_PACKAGE_NAME) ?: "",
            internalProviderId = cursor.stringOf(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID),
            systemChannelKey = cursor.stringOf("system_channel_key"),
        )
    }
}
