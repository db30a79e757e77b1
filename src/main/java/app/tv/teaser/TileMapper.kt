/*
 * Builds a functional tile and a one-item preview stream for an UnlockPconItem. Both pick the same
 * label: unlock_pcon_title_count formatted with lockedItems when that is non-null, otherwise
 * unlock_pcon_title.
 */
package app.tv.teaser

import io.reactivex.rxjava3.core.Observable
import android.content.Context
import app.lane.resourceUrl
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.text.getFormattedString
import app.text.getString2
import bbcode.FormattedText
import bbcode.appendRegular
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.tvhs.UnlockPconItem
import tvhs.model.GridItem

/**
 * text wraps the label as regular FormattedText while contentDescription keeps it plain; all three
 * callbacks receive the item itself, and the image is the ic_unlock_pcon drawable's resource URL.
 */
fun UnlockPconItem.toTile(
    context: Context,
    onClick: ((GridItem) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onUpdateRequested: ((GridItem) -> Unit)?
): Tiles.FunctionalTile<GridItem> = Tiles.FunctionalTile(
    extraData = this,
    text = lockedItems?.let { nonNullLockedItems ->
        FormattedText.Builder().appendRegular(
            context.getFormattedString(ResourceIds.unlock_pcon_title_count, nonNullLockedItems)
        ).toFormattedString()
    } ?: FormattedText.Builder().appendRegular(context.getString2(ResourceIds.unlock_pcon_title)).toFormattedString(),
    contentDescription = lockedItems?.let { nonNullLockedItems ->
        context.getFormattedString(ResourceIds.unlock_pcon_title_count, nonNullLockedItems)
    } ?: context.getString2(ResourceIds.unlock_pcon_title),
    onClick = { onClick?.invoke(this) },
    onFocusIn = { onFocusIn?.invoke(this@toTile) },
    onUpdateRequested = { onUpdateRequested?.invoke(this) },
    imageUrl = resourceUrl(DrawableIds.ic_unlock_pcon)
)

/**
 * Observable.just emits this single Mini state and then completes; the label is its third
 * argument, an empty string the fourth, and the rest are null.
 */
fun UnlockPconItem.toPreview(
    context: Context
): Observable<Previews.PreviewState> = Observable.just(
    Previews.PreviewState.Mini(
        null,
        null,
        lockedItems?.let { nonNullLockedItems ->
            context.getFormattedString(ResourceIds.unlock_pcon_title_count, nonNullLockedItems)
        } ?: context.getString2(ResourceIds.unlock_pcon_title),
        "",
        null,
        null
    )
)
