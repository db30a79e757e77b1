/*
 * Turns a bookmark into a continue-watching request item, or returns null when its extra data
 * carries no partner id.
 */
package app.compose

import cts.model.Bookmark
import tvhs.model.ContinueWatchingRequestItem

fun Bookmark.toChannelInfo(): ContinueWatchingRequestItem? = extraData?.partnerId?.let { partnerId ->
    ContinueWatchingRequestItem(
        id = bookmark.subjectId,
        partnerId = partnerId,
    )
}
