/*
 * Draws the square GarbeLor logo through TVImage at a fixed square size, loading the drawable by a
 * URL built with resourceUrl.
 */
package de.meldalio.android.compose.ui.assets

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.lane.TVImage
import app.lane.resourceUrl
import app.navigation.DrawableIds
import de.meldalio.android.compose.ui.assets.Assets.AssetSizes

@Composable
fun Assets.GarbeLorSquare(modifier: Modifier = Modifier) {
    TVImage(modifier.size(AssetSizes.garbeLorSquareSize()), resourceUrl(DrawableIds.garbeLorSquare))
}

/**
 * 87 / 2 gives 43.5 dp per side.
 */
fun Assets.AssetSizes.garbeLorSquareSize(): Dp = 87.dp / 2
