/*
 * Turns launcher channel items into UI models: a focusable content tile whose click launches the
 * item's stored intent, and a mini preview. Only fields present on the item are carried over, with
 * empty strings standing in for a missing title or description.
 */
package app.channel2

import android.content.Context
import android.content.Intent
import android.os.Build
import app.image.ImageUri
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import deeplink.ATVChannelItem as AtvChannelItem
import io.reactivex.rxjava3.core.Observable
import app.navigation.layer.FocusComponent

/**
 * A null background image URL leaves the tile without an image, and both focus callbacks are
 * passed through unchanged.
 */
fun AtvChannelItem.toTile(
    context: Context,
    onFocusIn: (FocusComponent) -> Unit,
    onUpdateRequested: (FocusComponent) -> Unit
): Tiles.ContentTile<AtvChannelItem> = Tiles.ContentTile(
    model = this,
    title = title.orEmpty(),
    imageURI = backgroundImageUrl?.let { ImageUri.fromUrl(it) },
    progressIndicatorInFraction = progress,
    channelLogo = channelLogo,
    onFocusIn = onFocusIn,
    onClick = {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs only on API 26 and above and only when intentUri is set. Otherwise
            // a click does nothing.
            intentUri?.let { uri ->
                context.startActivity(
                    Intent.parseUri(
                        uri.toString(),
                        Intent.URI_ANDROID_APP_SCHEME
                    ).apply {
                        // Assigning with = replaces any flags parsed from the URI. NEW_TASK is
                        // needed because the context may not be an Activity.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }, null
                )
            }
        }
    },
    onUpdateRequested = onUpdateRequested
)

/**
 * The preview is built right away and emitted once by Observable.just, which then completes.
 */
fun AtvChannelItem.toPreview(): Observable<Previews.PreviewState.Mini> {
    val preview = Previews.PreviewState.Mini(
        title = title.orEmpty(),
        subtitle = description.orEmpty(),
        imageURI = backgroundImageUrl?.let { ImageUri.fromUrl(it) },
    )
    return Observable.just(preview)
}
