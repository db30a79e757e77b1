/*
 * Holds the content lambda that ArtworkImage passes to drawImage. As a val of an object, the same
 * lambda instance is reused on every call.
 */
package de.meldalio.android.compose.ui.assets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.lane.ImageLoadState
import de.meldalio.android.compose.ui.assets.Assets.AssetSizes

internal object ArtworkSingletons {
    val artworkImageLambda: @Composable (State<ImageLoadState>) -> Unit = { imageData: State<ImageLoadState> ->
        if (imageData.value is ImageLoadState.PainterState) {
            // Fit within the same caps as ArtworkImage keeps the aspect ratio, and CenterStart
            // pins a narrower image to the left edge.
            Image(
                painter = (imageData.value as ImageLoadState.PainterState).painter,
                contentDescription = "ArtWork",
                modifier = Modifier
                    .sizeIn(
                        maxWidth = AssetSizes.artworkWidth(),
                        maxHeight = AssetSizes.artworkHeight()
                    ),
                alignment = Alignment.CenterStart,
                contentScale = ContentScale.Fit
            )
        }
    }
}
