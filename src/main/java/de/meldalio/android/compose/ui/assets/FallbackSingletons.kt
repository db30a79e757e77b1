/*
 * Holds two shared lambdas: one draws a loaded placeholder painter filling the width, and the
 * other shows the fallback drawable as an icon through a resource URL.
 */
package de.meldalio.android.compose.ui.assets

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import app.lane.ImageLoadState
import app.lane.resourceUrl
import app.navigation.DrawableIds
import de.meldalio.android.compose.ui.assets.Icon

internal object FallbackSingletons {
    val placeholderImageLambda: @Composable (State<ImageLoadState>) -> Unit = { imageData: State<ImageLoadState> ->
        if (imageData.value is ImageLoadState.PainterState) {
            Image(
                painter = (imageData.value as ImageLoadState.PainterState).painter,
                contentDescription = null,
                alignment = Alignment.Center,
                contentScale = ContentScale.FillWidth
            )
        }
    }

    val fallbackIconLambda: @Composable () -> Unit = { Assets.Icon(url = resourceUrl(DrawableIds.iconFallback)) }
}
