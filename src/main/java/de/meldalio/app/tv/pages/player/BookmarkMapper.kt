/*
 * Merges stored bookmarks into the playback request. It looks up the media bookmark by subject id
 * and, for episodes with a series id, the series bookmark. It then sends the
 * end-of-bookmark-loading event and returns a copy of PlayVodData with position, progress,
 * language and subtitle. The player must already be set on playVodData, because its metadata is
 * read with a non-null assertion.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function
import app.playback.state.PlayVodData
import cts.model.ExtendedBookmarkIndex
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendStreamPlaybackEvent
import de.meldalio.tv.vod.model.tvhs.VodAssetType

class BookmarkMapper(
    private val subjectId: String,
    private val playVodData: PlayVodData,
) : Function<ExtendedBookmarkIndex, PlayVodData> {

    override fun apply(allBookmarks: ExtendedBookmarkIndex): PlayVodData {
        val mediaBookmark = allBookmarks.getBySubjectId(subjectId)
        val seriesBookmark = with (playVodData.player!!.content.metadata) {
            if (assetType == VodAssetType.Episode.id && seriesId != null) allBookmarks.getBySeriesId(seriesId)
            else null
        }
        // A position already on the request wins: 120 on the request with a stored 300 stays 120.
        // The stored position is used only when the request has none.
        val bookmarkPosition = playVodData.bookmarkPosition ?: mediaBookmark?.position
        SystemMonitoringEvents.sendStreamPlaybackEvent(SystemMonitoring.StartStreamPlaybackEventSubType.END_LOADING_BOOKMARK,
            details = listOf("bookmarkPosition: $bookmarkPosition"))
        // Language and subtitle prefer the series bookmark, and progress always comes from the
        // media bookmark.
        return playVodData.copy(
            bookmarkPosition = bookmarkPosition,
            bookmarkProgress = mediaBookmark?.fraction,
            bookmarkLanguage = seriesBookmark?.extraDataId ?: mediaBookmark?.extraDataId,
            bookmarkSubtitle = seriesBookmark?.extraDataTitle ?: mediaBookmark?.extraDataTitle
        )
    }
}
