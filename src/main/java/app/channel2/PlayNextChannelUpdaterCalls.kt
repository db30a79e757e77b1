package app.channel2

import android.content.Context
import cts.model.Bookmark
import de.meldalio.tv.vod.model.ImageTypeTVHS
import de.meldalio.tv.vod.model.tvhs.VodDetailsContent
import de.meldalio.tv.vod.model.tvhs.VodDetailsContentInformation

/** The Play Next channel update in the form the VOD player's progress steps call it: a missing title changes nothing. */
object PlayNextChannelUpdater {
    fun updatePlayNextChannelWithItem(context: Context, content: VodDetailsContent?, bookmark: Bookmark?) {
        content?.let { context.updatePlayNextChannelWithItem(it, bookmark) }
    }
}

// The title's fields as the Play Next entry reads them: its type, a landscape image as the thumbnail
// (else any image), and the saved bookmark's data (position and duration).
internal val VodDetailsContentInformation.contentType get() = type
internal val VodDetailsContentInformation.thumbnailUrl get() = image?.takeIf { it.imageType != ImageTypeTVHS.Poster }?.href
internal val VodDetailsContentInformation.fallbackUrl get() = image?.href
internal fun Bookmark.duration() = bookmark

/** The scaled image URL of resolveImageUrls' answer (its first part; the second is the colour URL). */
internal val Pair<String, String?>.url get() = first
