// Stand-in for androidx.tvprovider.media.tv.WatchNextProgram (androidx.tvprovider, served only by Google's
// repository): one row of the system TV provider's watch-next programs and its builder, over TvContract columns.
package androidx.tvprovider.media.tv

import android.content.ContentValues
import android.database.Cursor
import android.media.tv.TvContract.WatchNextPrograms
import android.net.Uri

class WatchNextProgram private constructor(values: ContentValues) : BasePreviewProgram(values) {
    val durationMillis: Int get() = values.getAsInteger(WatchNextPrograms.COLUMN_DURATION_MILLIS) ?: 0
    val lastPlaybackPositionMillis: Int get() = values.getAsInteger(WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS) ?: 0
    val lastEngagementTimeUtcMillis: Long get() = values.getAsLong(WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS) ?: 0L

    class Builder() {
        private val values = ContentValues()

        /** A builder that starts from the stored row's values. */
        constructor(program: WatchNextProgram) : this() { values.putAll(program.values) }

        fun setType(type: Int): Builder = apply { values.put(WatchNextPrograms.COLUMN_TYPE, type) }
        fun setWatchNextType(watchNextType: Int): Builder = apply { values.put(WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, watchNextType) }
        fun setLastEngagementTimeUtcMillis(time: Long): Builder =
            apply { values.put(WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, time) }
        fun setTitle(title: String?): Builder = apply { values.put(WatchNextPrograms.COLUMN_TITLE, title) }
        fun setDescription(description: String?): Builder = apply { values.put(WatchNextPrograms.COLUMN_SHORT_DESCRIPTION, description) }
        fun setPosterArtUri(posterArtUri: Uri?): Builder = apply { values.put(WatchNextPrograms.COLUMN_POSTER_ART_URI, posterArtUri?.toString()) }
        fun setIntentUri(intentUri: Uri?): Builder = apply { values.put(WatchNextPrograms.COLUMN_INTENT_URI, intentUri?.toString()) }
        fun setThumbnailUri(thumbnailUri: Uri?): Builder = apply { values.put(WatchNextPrograms.COLUMN_THUMBNAIL_URI, thumbnailUri?.toString()) }
        fun setEpisodeNumber(episodeNumber: Int): Builder =
            apply { values.put(WatchNextPrograms.COLUMN_EPISODE_DISPLAY_NUMBER, episodeNumber.toString()) }
        fun setDurationMillis(duration: Int): Builder = apply { values.put(WatchNextPrograms.COLUMN_DURATION_MILLIS, duration) }
        fun setLastPlaybackPositionMillis(position: Int): Builder =
            apply { values.put(WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, position) }
        fun setInternalProviderId(id: String?): Builder = apply { values.put(WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID, id) }
        fun build(): WatchNextProgram = WatchNextProgram(ContentValues(values))
    }

    companion object {
        @JvmStatic
        fun fromCursor(cursor: Cursor): WatchNextProgram = WatchNextProgram(valuesOf(cursor))
    }
}
