package de.meldalio.android.compose.ui.molecules.tile

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The sizes of a functional tile: L is a content tile's size, M the small content tile's (the
 * app-choice panel and the tile grid). Each modifier places one of the tile's parts (halved values).
 */
enum class FunctionalTileBehavior(width: Dp, height: Dp, inset: Dp, icon: Dp, image: Dp) {
    SizeL(Tiles.Constants.M_TILE_CONTENT_WIDTH, Tiles.Constants.M_TILE_CONTENT_HEIGHT, 24.dp / 2, 48.dp / 2, 60.dp / 2),
    SizeM(Tiles.Constants.M_TILE_CONTENT_WIDTH_SMALL, Tiles.Constants.M_TILE_CONTENT_HEIGHT_SMALL, 12.dp / 2, 36.dp / 2, 42.dp / 2);

    val sizeModifier: Modifier = Modifier.size(width, height)
    val topIconModifier: Modifier = Modifier.padding(top = inset / 2, end = inset / 2).height(icon).widthIn(max = width / 2)
    val painterModifier: Modifier = Modifier.padding(top = inset).size(icon)
    val imageModifier: Modifier = Modifier.padding(start = inset, bottom = inset).height(image).widthIn(max = width - inset * 2)
    val annotationsModifier: Modifier = Modifier.padding(start = inset, end = inset, bottom = inset)
    val checkedIconModifier: Modifier = Modifier.padding(top = inset / 2, end = inset / 2).size(icon)
    val iconModifier: Modifier = Modifier.padding(top = inset / 2, end = inset / 2).size(icon)
}

/** Scales the tile's picture up a little while its element holds the focus. */
fun Modifier.focusScale(focused: State<Boolean>): Modifier = graphicsLayer {
    val scale = if (focused.value) 1.05f else 1f
    scaleX = scale
    scaleY = scale
}
