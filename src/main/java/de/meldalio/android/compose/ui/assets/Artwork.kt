/*
 * Draws artwork loaded from a URL through drawImage. It caps the caller's modifier at the artwork
 * size and passes the shared ArtworkSingletons lambda to render the loaded image.
 */
package de.meldalio.android.compose.ui.assets

import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.lane.drawImage
import de.meldalio.android.compose.ui.assets.Assets.AssetSizes

@Composable
fun Assets.ArtworkImage(modifier: Modifier = Modifier, artworkUrl: String) {
    drawImage(
        modifier = modifier.sizeIn(
            maxWidth = AssetSizes.artworkWidth(),
            maxHeight = AssetSizes.artworkHeight()
        ),
        url = artworkUrl,
        content = ArtworkSingletons.artworkImageLambda
    )
}

/**
 * 849 / 2 gives 424.5 dp wide, and 225 / 2 gives 112.5 dp high.
 */
fun Assets.AssetSizes.artworkWidth(): Dp = 849.dp / 2
fun Assets.AssetSizes.artworkHeight(): Dp = 225.dp / 2
