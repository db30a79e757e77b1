/*
 * Maps a search result into the two UI models used for a teaser: a preview emitted as a one-item
 * stream, and a content tile. Both take their image from the thumbnail picker below. The tile
 * hands the same result item back to whichever optional callbacks the caller supplies.
 */
package app.tv.teaser

import android.content.Context
import app.navigation.layer.KeyFilter
import app.navigation.layer.Key as KeyWithLongPress
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import io.reactivex.rxjava3.core.Observable
import youtube.model.ResultItem

// Best available thumbnail URL: high, then medium, then default.
fun ResultItem.resolveTitle(): String? {
    // Each safe call short-circuits, so a missing snippet or thumbnail set skips to the next size;
    // the result is null only when no size has a URL.
    return snippet?.thumbnails?.high?.url ?: snippet?.thumbnails?.medium?.url ?: snippet?.thumbnails?.defaultThumbnail?.url
}

fun ResultItem.toPreviewModel(): Observable<Previews.PreviewState.Mini> {
    // Observable.just emits this single state and then completes. A missing title or description
    // becomes an empty string, so the preview never receives null text.
    return Observable.just(Previews.PreviewState.Mini(
            title = this.snippet?.getTitle ?: "",
            description = this.snippet?.getDescription ?: "",
            backgroundImage = resolveTitle()
    ))
}


fun ResultItem.toTile(
        context: Context,
        onClick: ((ResultItem) -> Unit)? = null,
        onAction: ((ResultItem, KeyCodeConfig) -> Unit)? = null,
        onFocusIn: ((ResultItem) -> Unit)? = null,
        onUpdateRequested: ((ResultItem) -> Unit)? = null
): Tiles.ContentTile<ResultItem> {
    // Every lambda captures the receiver, so callers get this result item back, not the tile. A
    // null callback makes that event a no-op.
    return Tiles.ContentTile<ResultItem>(
            extraData = this,
            text = this.snippet?.getTitle,
            contentDescription = this.snippet?.getTitle ?: "",
            onFocusIn = { onFocusIn?.invoke(this) },
            onClick = { onClick?.invoke(this) },
            onUpdateRequested = { onUpdateRequested?.invoke(this)},
            backgroundImageUrl = resolveTitle(),
            content = { LayerScope.KeyWithLongPress(
                            filter = KeyFilter(listOf(KeyCodeConfig.PAUSEPLAY_KEY, KeyCodeConfig.PLAY_KEY)),
                            onKey = { onAction?.invoke(this, it.virtualKey) },
                            onKeyUp = {  },
                            onLongKey = {  onAction?.invoke(this, it.virtualKey) })
            }
    )
}
