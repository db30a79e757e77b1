/*
 * Draws the GarbeLor text logo from a drawable resource at a fixed size.
 */
package de.meldalio.android.compose.ui.assets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.navigation.DrawableIds
import de.meldalio.android.compose.ui.assets.Assets.AssetSizes

@Composable
fun Assets.GarbeLorLogo(
    modifier: Modifier = Modifier
) {
    Image(
        painter = painterResource(DrawableIds.garbeLorText),
        contentDescription = null,
        modifier = modifier.size(width = AssetSizes.garbeLorTextWidth(), height = AssetSizes.garbeLorTextHeight())
    )
}

/**
 * 25 / 2 gives 12.5 dp high, and 195 / 2 gives 97.5 dp wide.
 */
fun Assets.AssetSizes.garbeLorTextHeight(): Dp = 25.dp / 2
fun Assets.AssetSizes.garbeLorTextWidth(): Dp = 195.dp / 2
